/*
 * Draws one category as a full-width clickable card with its icon and name, and passes the
 * category's _id to the caller on click.
 */
package at.alledor.ledger.ui.category.overview

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.ui.category.icons

@Composable
fun CategoryCard(modifier: Modifier, category: CategoryEntity, onCardClick: (Int) -> Unit) {
    Card(
        onClick = { onCardClick(category._id) },
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is looked up in icons by category.icon and has no content description,
            // since the name beside it is the readable label.
            Icon(icons[category.icon], contentDescription = null)
            Text(category.categoryName, modifier = Modifier.padding(start = 16.dp))
        }
    }
}
