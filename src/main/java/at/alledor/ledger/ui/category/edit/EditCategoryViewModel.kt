package at.alledor.ledger.ui.category.edit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.alledor.ledger.data.EntryRepository
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.ui.category.add.CategoryUIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class EditCategoryViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val repository: EntryRepository
) : ViewModel() {
    /**
     * checkNotNull throws IllegalStateException when the "categoryId" argument is missing, so the
     * screen cannot open without an id.
     */
    private val categoryId: Int = checkNotNull(savedStateHandle["categoryId"])

    var categoryUi by mutableStateOf(CategoryUIState())
        private set

    // true when a transaction uses the category: EditCategory then shows why it can't be deleted
    var categoryInUse = false
        private set
    val deleteStarted = false

    private val _redirect = MutableStateFlow(false)
    val redirect: StateFlow<Boolean> = _redirect

    init {
        viewModelScope.launch {
            // The lookup runs off the main thread. If no category has this id, categoryUi keeps
            // its default state.
            withContext(Dispatchers.IO) { repository.findCategoryById(categoryId) }?.let { categoryUi = CategoryUIState(it) }
        }
    }

    fun updateCategory(category: CategoryEntity) {
        categoryUi = CategoryUIState(category)
    }

    fun saveCategory() {
        viewModelScope.launch {
            // This writes whatever categoryUi holds when saveCategory is called, so edits must
            // reach updateCategory first.
            withContext(Dispatchers.IO) { repository.updateCategory(categoryUi.category) }
        }
    }

    /**
     * Deletes the category unless a transaction uses it, then redirects. EditCategory reads [categoryInUse]
     * right after this call, and the DAO query is blocking, which Room refuses on the main thread:
     * so the query runs on the IO dispatcher while this call waits for it.
     */
    fun findEntryByCategoryId() {
        // Any nonzero result counts as in use, and then nothing is deleted.
        categoryInUse = runBlocking(Dispatchers.IO) { repository.findEntryByCategoryId(categoryId) } != 0
        if (!categoryInUse) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) { repository.deleteCategory(categoryUi.category) }
                // redirect is set only after the delete returns, so the next screen never lists
                // the deleted category.
                _redirect.value = true
            }
        }
    }
}
