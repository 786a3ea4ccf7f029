/*
 * Home screen pieces: a header row with the balance to two decimals and a Categories button, and
 * one clickable card per entry showing its icon, name, category, UTC date and amount. Clicks hand
 * the entry id to the caller.
 */
package at.alledor.ledger.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import at.alledor.ledger.data.db.BigEntity.BigEntity
import at.alledor.ledger.ui.ButtonSuccess
import at.alledor.ledger.ui.category.icons
import at.alledor.ledger.ui.formatDate

@Composable
fun HomeHeader(modifier: Modifier, balance: Float, onCatButtonClick: () -> Unit, columnScope: ColumnScope) {
    // The ColumnScope is passed in because align(CenterHorizontally) below exists only inside a
    // Column's scope.
    with(columnScope) {
        Surface(modifier = modifier.fillMaxWidth().align(Alignment.CenterHorizontally)) {
            Row(
                modifier = Modifier.padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) lets the label column take all free width, which pushes the button to
                // the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text("Balance", style = MaterialTheme.typography.labelLarge)
                    // Rounds to two decimals in the default locale: 1234.567 gives 1234.57, or
                    // 1234,57 where the locale uses a decimal comma.
                    Text("%.2f".format(balance), fontSize = 28.sp, fontWeight = FontWeight.Bold)
                }
                ButtonSuccess(text = "Categories", onClick = onCatButtonClick)
            }
        }
    }
}

@Composable
fun HomeItem(item: BigEntity, modifier: Modifier, onCardClick: (Int) -> Unit) {
    Card(
        onClick = { onCardClick(item.entryId) },
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Screen readers describe the icon by the category name.
            Icon(icons[item.icon], contentDescription = item.categoryName)
            Column(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                Text(item.name, fontWeight = FontWeight.Bold)
                Text("${item.categoryName} · ${formatDate(item.date)}", style = MaterialTheme.typography.bodySmall)
            }
            // Same two-decimal, default-locale format as the balance.
            Text("%.2f".format(item.amount))
        }
    }
}
