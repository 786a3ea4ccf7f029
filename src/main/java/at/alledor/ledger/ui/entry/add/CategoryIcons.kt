package at.alledor.ledger.ui.entry.add

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import at.alledor.ledger.ui.category.icons

@Composable
fun SelectedCategoryIcon(index: Int) {
    Icon(icons[index], contentDescription = null)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpandArrow(expanded: Boolean) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
}
