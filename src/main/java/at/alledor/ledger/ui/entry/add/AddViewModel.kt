/*
 * Holds Compose state for the screen that adds entries and passes new entries to the repository.
 * Construction starts a category load that reads repository.allCategories on the IO dispatcher and
 * then replaces categoryUiState. addEntryToDB launches an insert on the same dispatcher and
 * returns at once, so callers get no result.
 */
package at.alledor.ledger.ui.entry.add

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

class AddViewModel(
    private val savedStateHandle: SavedStateHandle,
    val repository: EntryRepository,
) : ViewModel() {
    var addUiState by mutableStateOf(EntryUi())
    var categoryUiState by mutableStateOf(CategoryListUIState())

    init {
        getAllCategories()
    }

    fun addEntryToDB(entry: Entry) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) { repository.insertEntry(entry) }
            } catch (e: Exception) {
                // Database errors are ignored
            }
        }
    }


    fun getAllCategories() {
        viewModelScope.launch {
            val categories = withContext(Dispatchers.IO) {
               repository.allCategories
            }
          // Assigning a new object rather than changing the old one lets Compose readers of this
          // state recompose.
          categoryUiState = CategoryListUIState(categories = categories)

        }
    }

}
