/*
 * Compose form for creating a category from a typed name and an icon picked from a dropdown. The
 * dropdown reads two lists, iconNames and icons, by the same index, so the two must line up. The
 * chosen index, the name, the menu's open state and the error flag are remembered local state.
 * Pressing the button checks both fields. If they pass, it builds a CategoryEntity, hands it to
 * the view model and then calls onButtonClick; otherwise it raises the error dialog.
 */
package at.alledor.ledger.ui.category.add

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import at.alledor.ledger.ui.AppViewModelProvider
import at.alledor.ledger.ui.ButtonSuccess
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.ui.category.iconNames
import at.alledor.ledger.ui.category.icons
import kotlin.text.isBlank

/**
 * Unless a caller passes a view model, one is obtained through the app's shared factory. The
 * caller's modifier applies only to the outer column.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCategory(
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    categoryViewModel: AddCategoryViewModel = viewModel(factory = AppViewModelProvider.Factory)
) {
    var name by remember { mutableStateOf("") }
    // The value -1 means no icon has been chosen yet. The field text, the leading icon and the
    // button's check all test for it before indexing the lists.
    var selectedIconIndex by remember { mutableStateOf(-1) }
    var expanded by remember { mutableStateOf(false) }
    // While true, the alert below is composed. Both dismissing it and pressing OK reset the flag,
    // which hides it again.
    var parsingError by remember { mutableStateOf(false) }

    if (parsingError) {
        AlertDialog(
            onDismissRequest = {
                parsingError = false
            },
            confirmButton = {
                TextButton(
                    onClick = { parsingError = false }
                ) {
                    Text("OK")
                }
            },
            title = { Text("Error") },
            text = { Text("All fields must be completed and valid") },
            icon = { Icon(Icons.Default.Warning, contentDescription = null) }
        )
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp, 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives this column all the height left after the button box, which keeps the
        // button at the bottom of the screen.
        Column(
            modifier = Modifier
                .weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // With maxLines set to 3, the vertical scroll lets the user scroll back to earlier
            // lines of a longer name.
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                label = { Text("Enter category name") },
                maxLines = 3
            )

            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = { expanded = it }
            ) {
                // The field is read-only and ignores typed input, so its text only changes when a
                // menu item sets selectedIconIndex. menuAnchor positions the menu against this
                // field.
                OutlinedTextField(
                    value = if (selectedIconIndex == -1) "" else iconNames[selectedIconIndex],
                    onValueChange = {},
                    modifier = Modifier
                        .menuAnchor()
                        .fillMaxWidth(),
                    readOnly = true,
                    label = { Text("Select an icon") },
                    leadingIcon = {
                        if (selectedIconIndex != -1) {
                            Icon(
                                icons[selectedIconIndex],
                                contentDescription = null
                            )
                        }
                    },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
                )
                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false }
                ) {
                    // Choosing an item stores its position and closes the menu. The item that is
                    // currently selected shows a check mark in place of its own icon.
                    iconNames.forEachIndexed { index, label ->
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = {
                                selectedIconIndex = index
                                expanded = false
                            },
                            leadingIcon = {
                                if (selectedIconIndex == index) {
                                    Icon(
                                        Icons.Default.CheckCircle,
                                        contentDescription = null
                                    )
                                } else {
                                    Icon(icons[index], contentDescription = null)
                                }
                            }
                        )
                    }
                }
            }
        }

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            ButtonSuccess(
                modifier = Modifier,
                text = "Add Category",
                onClick = {
                    if (!name.isBlank() && selectedIconIndex != -1) {
                        // The icon is saved as its position in the lists rather than as a name,
                        // and 0 is passed as the first argument. The name is passed exactly as
                        // typed, without trimming.
                        val newCategory = CategoryEntity(
                            0,
                            categoryName = name,
                            icon = selectedIconIndex
                        )
                        categoryViewModel.addCategory(newCategory)
                        // This runs only after addCategory has been called, so the caller's action
                        // follows the save request.
                        onButtonClick()
                    } else {
                        parsingError = true
                    }
                },
            )
        }
    }
}
