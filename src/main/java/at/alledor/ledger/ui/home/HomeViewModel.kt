package at.alledor.ledger.ui.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.alledor.ledger.data.EntryRepository
import kotlinx.coroutines.launch

class HomeViewModel(private val repository: EntryRepository) : ViewModel() {
    // all transactions, newest first, each with its category's name and icon
    val entryUIState = HomeUIState(repository.allBigEntries)

    var balance by mutableFloatStateOf(0f)
        private set

    init {
        // the balance follows every change of the transactions, also those made on other screens
        viewModelScope.launch { repository.allBigEntries.collect { calculateBalance() } }
    }

    fun calculateBalance() {
        viewModelScope.launch {
            balance = repository.calculateBalance()
        }
    }
}
