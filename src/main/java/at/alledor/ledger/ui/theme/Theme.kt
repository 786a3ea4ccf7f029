/*
 * Wraps content in MaterialTheme using its default colors and typography.
 */
package at.alledor.ledger.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun LedgerTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}
