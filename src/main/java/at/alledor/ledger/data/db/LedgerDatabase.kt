/*
 * Room database holding the entries and categories tables. One instance is built per process and
 * shared, and callers get the DAO from it.
 */
package at.alledor.ledger.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.data.db.Entry.EntryEntity

@Database( entities = [EntryEntity::class, CategoryEntity::class], version = 1, exportSchema = false)
abstract class LedgerDatabase : RoomDatabase() {
    abstract fun ledgerDao(): LedgerDao

    companion object{
        /**
         * Volatile so a database built inside the lock is visible to threads reading Instance
         * outside it.
         */
        @Volatile
        private var Instance: LedgerDatabase? = null

        fun getDatabase(context: Context): LedgerDatabase {
            //if Instance is not null then return it, if it is null ten create the database
            return Instance ?: synchronized(this) {
                // The application context keeps the shared instance from holding a shorter-lived
                // context. The destructive fallback drops all data when the version changes
                // without a migration.
                Room.databaseBuilder(context.applicationContext, LedgerDatabase::class.java, "ledger_database")
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { Instance = it }
            }
        }
    }
}
