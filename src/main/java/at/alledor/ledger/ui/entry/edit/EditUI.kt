/*
 * Renders a form for editing one ledger entry: name, amount, category dropdown, date and an
 * income/expense switch, with Delete and Done buttons at the bottom. Entry fields are read from
 * the view model's editUiState, and each edit is sent straight back through updateEntry, so the
 * view model holds the current entry. The category choice, its icon and the income flag live in
 * local remembered state instead. That state is seeded from categoryUi and resynced by a
 * LaunchedEffect when that category changes. The chosen category id reaches the entry only when
 * Done is pressed, just before saveEntry and then onCardClick.
 */
package at.alledor.ledger.ui.entry.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import at.alledor.ledger.data.Entry
import at.alledor.ledger.ui.AppViewModelProvider
import at.alledor.ledger.ui.ButtonDanger
import at.alledor.ledger.ui.ButtonSuccess
import at.alledor.ledger.ui.DatePickerDocked

/**
 * Holds one entry as UI state; the default is a placeholder entry with zero id, amount, date and
 * category id.
 */
data class EditUI(
    val entry: Entry = Entry(
        id = 0,
        name = "AS",
        amount = 0f,
        date = 0,
        categoryID = 0
    )
)

/**
 * The view model comes from the app's factory by default; onCardClick runs only after deleteEntry
 * or saveEntry has been called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Edit(
    modifier: Modifier = Modifier,
    onCardClick: () -> Unit,
    editViewModel: EditViewModel = viewModel(factory = AppViewModelProvider.Factory),
    onValueChange: (Entry) -> Unit = {},
){
    // Read directly, not copied into local state, so the text fields show the view model's values
    // rather than their own.
    val entry = editViewModel.editUiState.entry
    val category = editViewModel.categoryUi.category

    // Starts with an empty list until the flow's first emission, so the dropdown can briefly have
    // no items.
    val categories by editViewModel.categoryListUiState.categories.collectAsState(listOf())

    // These remember blocks have no keys, so they use category only on first composition; later
    // changes are copied in by the LaunchedEffect below.
    var selectedIconIndex by remember { mutableStateOf(category.icon) }
    var selectedCategoryName by remember { mutableStateOf(category.categoryName) }
    var selectedCategory by remember { mutableIntStateOf(category._id) }
    var expanded by remember { mutableStateOf(false) }
    // The amount's sign decides the mode and zero counts as income: 0f gives true, -12.5f gives
    // false.
    var isIncome by remember { mutableStateOf(entry.amount >= 0) }

    // Keyed on category, so it reruns when the view model supplies a different category,
    // overwriting any unsaved dropdown pick and re-deriving isIncome from the entry.
    LaunchedEffect(category) {
        selectedIconIndex = category.icon
        selectedCategoryName = category.categoryName
        selectedCategory = category._id
        isIncome = entry.amount >= 0
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each keystroke sends a copy of the entry with the new name to updateEntry; with no
            // local text state, typed text appears only once the view model's entry changes.
            OutlinedTextField(
                value = entry.name,
                onValueChange = { newValue ->
                    editViewModel.updateEntry(entry.copy(name = newValue))
                                },
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                label = { Text("Name") },
                maxLines = 3,
            )

            // The field shows the float's toString, so a stored 5f appears as 5.0. A lone "-" or
            // "." passes the pattern but fails parsing, so it is dropped and the old value stays.
            OutlinedTextField(
                value = entry.amount.toString(),
                onValueChange = { newValue ->
                    // optional minus, up to 7 integer digits and up to 2 decimals
                    val isValidSpending = newValue.matches(Regex("^-?(\\d{0,7})(\\.\\d{0,2})?$"))
                    val parsedAmount = newValue.toFloatOrNull()
                    if(isValidSpending && parsedAmount != null) {
                        // In expense mode the value is forced negative whatever was typed, so
                        // 12.50 becomes -12.5. In income mode it is kept as parsed, so a typed -3
                        // stays negative.
                        val amount = if(isIncome) {
                            parsedAmount
                        } else {
                            -kotlin.math.abs(parsedAmount)
                        }
                        editViewModel.updateEntry(entry.copy(amount = amount) )}
                    },
                modifier = Modifier
                    .fillMaxWidth(),
                label = { Text("Amount") },
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number
                )
            )
            // Picking an item only changes local state; the entry itself is not touched until
            // Done.
            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { expanded = it },
            ) {
                // A read-only anchor showing the picked name, with the numeric icon value printed
                // as text in the leading slot.
                OutlinedTextField(
                    value = selectedCategoryName,
                    onValueChange = {},
                    modifier = Modifier
                        .menuAnchor()
                        .fillMaxWidth(),
                    readOnly = true,
                    label = { Text("Category") },
                    leadingIcon = { Text(selectedIconIndex.toString()) },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) }
                )

                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // The lambda parameter shadows the outer category; a click copies this row's
                    // icon, name and id into the local selection and closes the menu.
                    categories.forEach { category ->
                        DropdownMenuItem(
                            text = { Text(category.categoryName) },
                            onClick = {
                                selectedIconIndex = category.icon
                                selectedCategoryName = category.categoryName
                                selectedCategory = category._id
                                expanded = false
                            }
                        )
                    }
                }
            }

            // The new date is copied into the entry and sent to updateEntry right away.
            DatePickerDocked(
                date = entry,
                onDateChange = { newDateMilis ->
                    editViewModel.updateEntry(entry.copy(date = newDateMilis))
                }
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(if (isIncome) "Income" else "Expense")

                // Flipping the switch rewrites the sign of the stored amount at once: with 7.5
                // stored, switching to expense sends -7.5, and switching back sends 7.5.
                Switch(
                    checked = isIncome,
                    onCheckedChange = { isChecked ->
                        isIncome = isChecked
                        if (isIncome) {
                            editViewModel.updateEntry(entry.copy(amount = kotlin.math.abs(entry.amount)))
                        } else {
                            editViewModel.updateEntry(entry.copy(amount = -kotlin.math.abs(entry.amount)))
                        }
                    },
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Asks the view model to delete, then runs onCardClick; no result is awaited here.
            ButtonDanger(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                text = "Delete",
                onClick = {
                    editViewModel.deleteEntry()
                    onCardClick()
                },
            )
            // The local category id is written into the entry only here, so a dropdown pick is
            // lost if the screen is left another way. updateEntry comes before saveEntry because
            // saveEntry takes no argument and this call is the only place the id is set.
            ButtonSuccess(
                modifier = Modifier
                    .fillMaxWidth(),
                text = "Done",
                onClick = {
                    editViewModel.updateEntry(entry.copy(categoryID = selectedCategory))
                    editViewModel.saveEntry()
                    onCardClick()
                }
            )
        }
    }
}
