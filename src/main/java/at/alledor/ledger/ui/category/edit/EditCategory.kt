/*
 * Compose screen for editing one category's name and icon, backed by EditCategoryViewModel. Each
 * edit is pushed into the view model as it happens, and Done saves and then calls onButtonClick.
 * Delete sets a local flag that runs an entry lookup; if the view model then reports the category
 * in use, an error dialog appears, and closing it clears both flags. Separately, whenever the view
 * model's redirect value becomes true, onButtonClick is called. The icon picker keeps a local
 * index that mirrors the category's icon field and indexes the parallel iconNames and icons lists.
 */
package at.alledor.ledger.ui.category.edit

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import at.alledor.ledger.ui.AppViewModelProvider
import at.alledor.ledger.ui.ButtonDanger
import at.alledor.ledger.ui.ButtonSuccess
import at.alledor.ledger.ui.category.iconNames
import at.alledor.ledger.ui.category.icons

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditCategory(
	onButtonClick: () -> Unit,
	modifier: Modifier = Modifier,
	editCategoryViewModel: EditCategoryViewModel = viewModel(factory = AppViewModelProvider.Factory),
) {
	val category = editCategoryViewModel.categoryUi.category
	// Seeded from the view model only once; after that it changes only through the delete effect
	// and the dialog's buttons.
	var showError by remember { mutableStateOf(editCategoryViewModel.categoryInUse) }
	val redirect by editCategoryViewModel.redirect.collectAsState()
	var deleteStarted by remember { mutableStateOf(editCategoryViewModel.deleteStarted) }
	var expanded by remember { mutableStateOf(false) }
	// Local copy of category.icon so the dropdown shows a new choice at once; it must be a valid
	// index into both iconNames and icons.
	var selectedIconIndex by remember { mutableIntStateOf(category.icon) }

	// Keyed on the whole category, so any new copy (a loaded category or an edited name) reruns
	// this and resyncs the index.
	LaunchedEffect(category) {
		selectedIconIndex = category.icon
	}

	// Reruns on every change of deleteStarted but acts only on true; since the dialog resets it to
	// false, the next Delete press flips it again and reruns the lookup.
	LaunchedEffect(deleteStarted) {
		if (deleteStarted) {
			editCategoryViewModel.findEntryByCategoryId()
			// Reads categoryInUse right after the lookup call returns; the dialog opens only if
			// the flag is true by then.
			showError = editCategoryViewModel.categoryInUse
		}
	}

	// Fires on first composition and on every change of the collected value, navigating only for
	// true.
	LaunchedEffect(redirect) {
		Log.w("lolo", "EditCategory: $redirect")
		if (redirect) onButtonClick()
	}

	// Both ways of closing the dialog also reset deleteStarted, so a later Delete press changes
	// the effect key again.
	if (showError) {
		AlertDialog(
			onDismissRequest = {
				deleteStarted = false
				showError = false
			},
			confirmButton = {
				TextButton(onClick = {
						deleteStarted = false
						showError = false
					}
				) { Text("ok") }
			},
			text = { Text(text = "Category can't be deleted because there is an entry with that category.") },
			title = { Text(text = "Error") },
			icon = {
				Icon(
					Icons.Filled.Info,
					contentDescription = "warning"
				)
			}
		)
	}

	Column(
		modifier = modifier
			.fillMaxSize()
			.padding(horizontal = 16.dp, vertical = 0.dp),
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// Name and icon fields
		Column(
			modifier = Modifier.weight(1f),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			OutlinedTextField(
				value = category.categoryName,
				onValueChange = {
					editCategoryViewModel.updateCategory(category.copy(
						categoryName = it
					))
				},
				modifier = Modifier
					.fillMaxWidth()
					.verticalScroll(rememberScrollState()),
				label = { Text("Name") },
				maxLines = 3
			)
			ExposedDropdownMenuBox(
				expanded = expanded,
				onExpandedChange = { expanded = it }
			) {
				// Read-only anchor: tapping it toggles the menu through onExpandedChange. For
				// example, index 2 shows iconNames[2] with icons[2].
				OutlinedTextField(
					value = iconNames[selectedIconIndex],
					onValueChange = {},
					modifier = Modifier
						.menuAnchor()
						.fillMaxWidth(),
					readOnly = true,
					label = { Text("Icon") },
					leadingIcon = {
						Icon(
							imageVector = icons[selectedIconIndex],
							contentDescription = null
						)
					},
					trailingIcon = {
						ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
					}
				)
				ExposedDropdownMenu(
					expanded = expanded,
					onDismissRequest = { expanded = false }
				) {
					// The position in iconNames is what gets stored as the category's icon, so
					// iconNames and icons must stay in the same order.
					iconNames.forEachIndexed { index, name ->
						DropdownMenuItem(
							text = { Text(name) },
							onClick = {
								selectedIconIndex = index
								editCategoryViewModel.updateCategory(category.copy(icon = index))
								expanded = false
							}
						)
					}
				}
			}
		}

		// Button Area
		Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
			// Sets deleteStarted, which triggers the lookup effect above, and also calls the
			// lookup directly.
			ButtonDanger(
				modifier = Modifier.padding(bottom = 8.dp),
				text = "Delete",
				onClick = {
					deleteStarted = true
					editCategoryViewModel.findEntryByCategoryId()
				}
			)

			// Navigates right after saveCategory returns, without waiting for redirect.
			ButtonSuccess(
				modifier = Modifier,
				text = "Done",
				onClick = {
					editCategoryViewModel.saveCategory()
					onButtonClick()
				}
			)
		}
	}
}
