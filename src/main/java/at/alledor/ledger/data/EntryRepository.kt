/*
 * Wraps the DAO and converts between its row types and the Entry and CategoryEntity objects
 * callers use. The two Flow properties re-map every emitted list into new objects. Lookups return
 * null when the DAO finds nothing and otherwise copy the row's fields. Writes build a fresh row
 * from the caller's object: inserts always pass id 0, while updates and deletes carry the caller's
 * id. The repository holds no state besides the DAO.
 */
package at.alledor.ledger.data

import at.alledor.ledger.data.db.BigEntity.BigEntity
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.data.db.Entry.EntryEntity
import at.alledor.ledger.data.db.LedgerDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class EntryRepository(private val ledgerDao: LedgerDao) {
  /**
   * The getter calls the DAO on every access, so each read of this property returns a new Flow
   * rather than a shared one.
   */
  val allBigEntries: Flow<List<BigEntity>>
    get() = ledgerDao.getAllBigEntries().map { items -> items.map { BigEntity(it.entryId, it.name, it.amount, it.date, it.categoryID,it.categoryName,it.icon) } }
  val allCategories : Flow<List<CategoryEntity>>
    get() = ledgerDao.getAllCategory().map{items-> items.map { CategoryEntity(it._id,it.categoryName,it.icon) } }

  suspend fun findEntryByCategoryId(id:Int) : Int {
    return ledgerDao.findEntryByCategoryId(id)
  }
  suspend fun calculateBalance() : Float {
    // A null result from the DAO is reported as a balance of 0f.
    return ledgerDao.calculateBalance() ?: 0f
  }
  suspend fun findEntryById(id:Int) : Entry? {
    val item = ledgerDao.findEntryById(id) ?: return null
    return Entry(item.entryId,item.name, item.amount, item.date, item.categoryID)
  }
  suspend fun findCategoryById(id:Int) : CategoryEntity? {
    val item = ledgerDao.findCategoryById(id) ?: return null
    return CategoryEntity(item._id,item.categoryName,item.icon)
  }
  suspend fun insertEntry(entry: Entry) {

    // entryId is forced to 0, so whatever id the caller's Entry holds is discarded here.
    ledgerDao.addEntry(EntryEntity(entryId = 0, name = entry.name, amount = entry.amount, date = entry.date, categoryID = entry.categoryID))
  }
  suspend fun insertCategory(category: CategoryEntity) {
    ledgerDao.addCategory(CategoryEntity(_id = 0, categoryName = category.categoryName, icon = category.icon))
  }
  suspend fun updateEntry(entry: Entry) {
    // entry.id becomes entryId, so the update only reaches the row whose id matches the caller's
    // Entry.
    ledgerDao.updateEntry(EntryEntity(entryId = entry.id, name = entry.name, amount = entry.amount, date = entry.date, categoryID = entry.categoryID))
  }
  suspend fun updateCategory(category: CategoryEntity) {
    ledgerDao.updateCategory(CategoryEntity(_id = category._id, categoryName = category.categoryName, icon = category.icon))
  }
  suspend fun deleteEntry(entry: Entry)
  {
    ledgerDao.deleteEntry(EntryEntity(entryId = entry.id, name = entry.name, amount = entry.amount, date = entry.date, categoryID = entry.categoryID))
  }
  suspend fun deleteCategory(category: CategoryEntity)
  {
    ledgerDao.deleteCategory(CategoryEntity(_id = category._id, categoryName = category.categoryName, icon = category.icon))
  }
}
