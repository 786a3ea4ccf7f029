/*
 * Draws the icon stored at a category's index in the shared icon list.
 */
package at.alledor.ledger.ui.entry.add

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import at.alledor.ledger.ui.category.icons

@Composable
fun SelectedCategoryIcon(index: Int) {
    Icon(icons[index], contentDescription = null)
}
