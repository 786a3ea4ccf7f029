/*
 * Builds one shared factory that constructs every screen's ViewModel from the lifecycle library's
 * creation extras. Each initializer takes the application from those extras, casts it to
 * LedgerApplication and passes its entryRepository, so all screens share that one repository.
 * Every ViewModel except HomeViewModel also receives a SavedStateHandle built from the same
 * extras.
 */
package at.alledor.ledger.ui

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import at.alledor.ledger.LedgerApplication
import at.alledor.ledger.ui.category.add.AddCategoryViewModel
import at.alledor.ledger.ui.category.edit.EditCategoryViewModel
import at.alledor.ledger.ui.category.overview.OverviewCategoryViewModel
import at.alledor.ledger.ui.entry.add.AddViewModel
import at.alledor.ledger.ui.entry.edit.EditViewModel
import at.alledor.ledger.ui.home.HomeViewModel

/**
 * Provides Factory to create instance of ViewModels for the entire Ledger app
 */
object AppViewModelProvider {
    /**
     * Initializers are matched by the ViewModel class they return, so each class may appear only
     * once here.
     */
    val Factory = viewModelFactory {
        // Creates a HomeViewModel instance
        initializer {
            // The cast throws ClassCastException if the application object is not a
            // LedgerApplication.
            HomeViewModel(
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as LedgerApplication).entryRepository
            )
        }

        // Creates an AddViewModel instance that uses a SavedStateHandle to retrieve navigation arguments
        initializer {
            AddViewModel(
                this.createSavedStateHandle(),
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as LedgerApplication).entryRepository
            )
        }

        // The handle carries the destination's navigation arguments, such as entryId from the
        // edit/{entryId} route.
        initializer {
            EditViewModel(
                this.createSavedStateHandle(),
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as LedgerApplication).entryRepository
            )
        }

        initializer {
            OverviewCategoryViewModel(
                this.createSavedStateHandle(),
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as LedgerApplication).entryRepository
            )
        }
        // Category screens also receive entryRepository; no separate category repository is
        // passed.
        initializer {
            EditCategoryViewModel(
                this.createSavedStateHandle(),
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as LedgerApplication).entryRepository
            )
        }
        initializer {
            AddCategoryViewModel(
                this.createSavedStateHandle(),
                (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as LedgerApplication).entryRepository
            )
        }
    }
}
