/*
 * Keeps Compose-observable state for adding a category and inserts new categories through the
 * repository. The insert runs on the IO dispatcher inside viewModelScope.
 */
package at.alledor.ledger.ui.category.add

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import at.alledor.ledger.data.EntryRepository
import at.alledor.ledger.data.db.Category.CategoryEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddCategoryViewModel(private val savedStateHandle: SavedStateHandle,
                           private val repository: EntryRepository) :
    ViewModel() {

    /**
     * This field is publicly settable. It holds a Flow rather than a list, so readers must collect
     * it.
     */
    var categoryUiState by mutableStateOf(CategoryListUIState())

    /**
     * Only this class can replace this state.
     */
    var categoryUi by mutableStateOf(CategoryUIState())
        private set

    /**
     * Returns at once with no result. The coroutine is cancelled along with the ViewModel.
     */
    fun addCategory(category: CategoryEntity) {
        viewModelScope.launch {
            try {
                // Moves the repository call off the main thread. An exception leaves both state
                // fields unchanged.
                withContext(Dispatchers.IO) {
                    repository.insertCategory(category)
                }

            } catch (e: Exception) {
                // Insert failures are silently ignored.
            }
        }
    }


}
