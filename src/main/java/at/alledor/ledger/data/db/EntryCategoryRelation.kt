/*
 * Pairs an entry with its category. Room fills the entry's columns directly, then loads the
 * category whose id equals the entry's category_ID.
 */
package at.alledor.ledger.data.db

import androidx.room.Embedded
import androidx.room.Relation
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.data.db.Entry.EntryEntity

data class EntryCategoryRelation(
    @Embedded
    val entry: EntryEntity,
    @Relation(
        parentColumn = "category_ID",
        entityColumn = "id"
    )
    val category: CategoryEntity
)
