/*
 * Renders a form for creating a ledger entry, keeping every field's value in remembered Compose
 * state and reading the category list from the view model's flow. The amount field filters
 * keystrokes with a regex, and the income/expense switch rewrites the amount's sign in place. When
 * the button is pressed, all fields are validated together. Valid input becomes an Entry that is
 * passed to addEntryToDB, after which onCardClick runs. Invalid input raises an error dialog and
 * leaves the fields untouched.
 */
package at.alledor.ledger.ui.entry.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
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
import at.alledor.ledger.ui.ButtonSuccess
import at.alledor.ledger.ui.DatePickerDocked
import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Add(
    modifier: Modifier = Modifier,
    onCardClick: () -> Unit,
    addViewModel: AddViewModel = viewModel(factory = AppViewModelProvider.Factory)
) {
    var name by remember { mutableStateOf("") }
    var spending by remember { mutableStateOf("") }
    var selectedDate by remember { mutableLongStateOf(System.currentTimeMillis()) }
    var expanded by remember { mutableStateOf(false) }
    var selectedIconIndex by remember { mutableStateOf(0) }
    var selectedCategoryName by remember { mutableStateOf("") }
    // -1 marks that no category has been picked, and the submit check refuses it; a menu item
    // replaces it with the chosen category's _id.
    var selectedCategory by remember { mutableIntStateOf(-1) }
    var parsingError by remember { mutableStateOf(false) }
    var isIncome by remember { mutableStateOf(true) }

    // The empty initial list means the dropdown shows no items until the flow emits its first
    // value.
    val categories = addViewModel.categoryUiState.categories.collectAsState(initial = emptyList()).value

    // The dialog stays shown while the flag is true, and both the OK button and dismissing it
    // clear the flag.
    if (parsingError) {
        AlertDialog(
            onDismissRequest = { parsingError = false },
            confirmButton = {
                TextButton(
                    onClick = { parsingError = false }
                ) {
                    Text("OK")
                }
            },
            icon = {
                Icon(
                    imageVector = Icons.Default.Error,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.error
                )
            },
            title = {
                Text("Input Error")
            },
            text = {
                Text("Please ensure all fields are filled out correctly.")
            }
        )
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = 0.dp, horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) makes this inner column take the height left over, which pins the button box
        // below it to the bottom of the outer column.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            OutlinedTextField(
                value = name,
                onValueChange = { name = it},
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                label = { Text("Entry Name") },
                maxLines = 3,
            )

            OutlinedTextField(
                value = spending,
                onValueChange = {
                    val isValidSpending = it.matches(Regex("^-?(\\d{0,7})(\\.\\d{0,2})?$"))

                    if (isValidSpending)
                        spending = it

                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Amount") },
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
            )

            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { expanded = it }
            ) {
                // Read-only, so the text only changes through a menu selection; menuAnchor ties
                // the dropdown's position to this field.
                OutlinedTextField(
                    value = selectedCategoryName,
                    onValueChange = {},
                    modifier = Modifier
                        .menuAnchor()
                        .fillMaxWidth(),
                    readOnly = true,
                    label = { Text("Category") },
                    leadingIcon = {
                        SelectedCategoryIcon(selectedIconIndex)
                    },
                    trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded)
                    }
                )

                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // Each item, when clicked, copies the category's icon, name and _id into state
                    // together, then closes the menu.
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

            // The date starts at the current time in milliseconds and is replaced by whatever
            // value the picker reports.
            DatePickerDocked { selectedDate = it}

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = if (isIncome) "Income" else "Expense"
                )

                Switch(
                    checked = isIncome,
                    onCheckedChange = {
                        isIncome = it
                        // Only re-sign the amount when it is a parsable number
                        val amount = spending.toFloatOrNull()
                        if (amount != null) {
                            // Rewriting through Float.toString normalises the text; for example,
                            // "12.5" becomes "-12.5" when switched to expense, and "5" becomes
                            // "5.0" when switched to income. Text that does not parse, such as ""
                            // or "-", is left as it is.
                            if (isIncome)
                                spending = abs(amount).toString()
                            else
                                spending = (abs(amount) * -1.0f).toString()
                        }
                    },
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 0.dp),
                )
            }
        }

        // Add Button
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // This regex has no integer-digit limit. The toFloatOrNull check is needed separately
            // because the regex still accepts non-numbers such as "" and "-". All five conditions
            // must hold before anything is saved.
            ButtonSuccess(Modifier, text = "Add Transaction", onClick = {
                val isValidSpending = spending.matches(Regex("^-?\\d*(\\.\\d{0,2})?$"))

                if (name.isNotBlank()
                    && isValidSpending
                    && spending.toFloatOrNull() != null
                    && selectedDate != 0L
                    && selectedCategory != -1) {
                    // For an expense the amount is forced negative with -abs, so both "7" and "-7"
                    // store -7.0. For income the parsed value is passed as typed. The first
                    // constructor argument is 0.
                    val newEntry = Entry(0, name, if (isIncome) spending.toFloat() else -abs(spending.toFloat()), selectedDate, selectedCategory)
                    addViewModel.addEntryToDB(newEntry)

                    // Runs right after addEntryToDB is called, regardless of what that call does
                    // afterward.
                    onCardClick()
                } else {
                    // Leaves every field unchanged, so the user can correct the input and press
                    // the button again.
                    parsingError = true
                }
            })
        }
    }
}
