/*
 * Exposes category and balance state to Compose. Construction starts loading categories into
 * categoryUiState, and calculateBalance refreshes balance only when called. Both launch in
 * viewModelScope, so their work is cancelled when the ViewModel is cleared.
 */
package at.alledor.ledger.ui.category.overview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.alledor.ledger.data.EntryRepository
import at.alledor.ledger.ui.category.add.CategoryListUIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OverviewCategoryViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: EntryRepository
) : ViewModel() {
    var categoryUiState by mutableStateOf(CategoryListUIState())
        private set

    var balance by mutableFloatStateOf(0f)
        private set

    init {
        getAllCategories()
    }

    fun getAllCategories() {
        viewModelScope.launch {
            // Reads allCategories on the IO dispatcher, then sets the state back on
            // viewModelScope's main dispatcher.
            val categories = withContext(Dispatchers.IO) {
                repository.allCategories
            }
            categoryUiState = CategoryListUIState(categories)
        }
    }

    /**
     * balance stays 0 until this is called; this coroutine starts on the main dispatcher with no
     * IO switch here.
     */
    fun calculateBalance() {
        viewModelScope.launch {
            balance = repository.calculateBalance()
        }
    }
}
