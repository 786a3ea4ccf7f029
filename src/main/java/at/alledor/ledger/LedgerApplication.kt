/*
 * Holds one app-wide entry repository, created on first access from the database's DAO.
 */
package at.alledor.ledger

import android.app.Application

import at.alledor.ledger.data.EntryRepository
import at.alledor.ledger.data.db.LedgerDatabase

class LedgerApplication : Application() {
    val entryRepository by lazy { EntryRepository(LedgerDatabase.getDatabase(this).ledgerDao()) }
}
