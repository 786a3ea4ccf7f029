/*
 * Room access interface for entries and categories. Flow queries emit a fresh list each time their
 * tables change, while suspend methods do single reads and writes. Because entries reference
 * categories by foreign key, a category must exist before entries that use it, and can only be
 * deleted once those entries are gone.
 */
package at.alledor.ledger.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import at.alledor.ledger.data.db.BigEntity.BigEntity
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.data.db.Entry.EntryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface LedgerDao {

    //get all Entries
    @Query("SELECT * FROM entries")
    fun getAllEntries(): Flow<List<EntryEntity>>

    //return all Entries with recognized categories
    @Query("""
        SELECT entries.id AS entryId, 
               entries.name AS name, 
               entries.amount AS amount, 
               entries.time AS date, 
               entries.category_ID AS categoryID, 
               categories.name AS categoryName, 
               categories.icon AS icon
        FROM entries
        JOIN categories ON entries.category_ID = categories.id
        ORDER BY entries.time DESC
    """)
    /**
     * The inner join keeps only entries with a matching category. Rows come newest first and are
     * mapped onto BigEntity by the column aliases.
     */
    fun getAllBigEntries(): Flow<List<BigEntity>>

    @Query("SELECT * FROM categories")
    fun getAllCategory(): Flow<List<CategoryEntity>>

    // Kalkulation der aktuellen Budget Daten
    @Query("SELECT SUM(amount) FROM entries")
    suspend fun calculateBalance() : Float?

    // Suche die einträge mit einer übergebenen Category ID
    @Query("SELECT * FROM entries WHERE category_ID = :categoryID")
    suspend fun getEntryWithCategoryID(categoryID: String) : List<EntryCategoryRelation>

    // Suche nach Entry über übergebene ID
    @Query("SELECT * FROM entries WHERE id = :id")
    suspend fun findEntryById(id: Int) : EntryEntity?

    // finde Category über übergebene ID
    @Query("SELECT * FROM categories WHERE id = :id")
    suspend fun findCategoryById(id: Int) : CategoryEntity?

    // suche nach Entry über übergebene Kategory ID
    @Query("SELECT id FROM entries WHERE category_ID = :id")
    fun findEntryByCategoryId(id: Int) : Int

    /**
     * REPLACE overwrites a row with the same id instead of failing. A category passed with id 0
     * becomes a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addCategory(category: CategoryEntity)

    /**
     * Rows are matched by primary key, so the passed _id selects the row. Nothing changes if no
     * row has that id.
     */
    @Update
    suspend fun updateCategory(category: CategoryEntity)

    /**
     * Rejected by the foreign key while any entry still references this category.
     */
    @Delete
    suspend fun deleteCategory(category: CategoryEntity)

    /**
     * categoryID must name an existing category, or the foreign key rejects the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addEntry(entry: EntryEntity)

    @Update
    suspend fun updateEntry(entry: EntryEntity)

    /**
     * Rows are matched by entryId only; the other fields of the passed object do not select the
     * row.
     */
    @Delete
    suspend fun deleteEntry(entry: EntryEntity)

}
