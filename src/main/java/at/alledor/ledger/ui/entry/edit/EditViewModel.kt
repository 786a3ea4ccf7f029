/*
 * Loads the entry chosen by the navigation argument entryId, plus its category, into Compose
 * state, and on request writes the current entry back or deletes it, with repository calls on the
 * IO dispatcher.
 */
package at.alledor.ledger.ui.entry.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.alledor.ledger.data.Entry
import at.alledor.ledger.data.EntryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: EntryRepository,
) : ViewModel() {
    /**
     * Throws IllegalStateException when the key is absent, so the ViewModel cannot be built
     * without it.
     */
    private val entryId: Int = checkNotNull(savedStateHandle["entryId"])

    var editUiState by mutableStateOf(EditUI())
        private set
    var categoryUi by mutableStateOf(CategoryUIState())
        private set
    val categoryListUiState = CategoryListUIState(repository.allCategories)

    init {
        viewModelScope.launch {
            // A missing entry ends the load early, leaving the default EditUI and CategoryUIState
            // in place.
            val entry = withContext(Dispatchers.IO) { repository.findEntryById(entryId) } ?: return@launch
            editUiState = EditUI(entry)
            withContext(Dispatchers.IO) { repository.findCategoryById(entry.categoryID) }?.let { categoryUi = CategoryUIState(it) }
        }
    }

    fun updateEntry(entry: Entry) {
        editUiState = EditUI(entry)
    }

    fun saveEntry() {
        viewModelScope.launch {
            // Saves whatever editUiState holds when this block runs, so edits must reach
            // updateEntry first.
            withContext(Dispatchers.IO) { repository.updateEntry(editUiState.entry) }
        }
    }

    fun deleteEntry() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { repository.deleteEntry(editUiState.entry) }
        }
    }
}
