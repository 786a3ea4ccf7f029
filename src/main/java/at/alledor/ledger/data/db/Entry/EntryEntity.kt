/*
 * Room table of ledger entries. Each row belongs to exactly one category through a foreign key on
 * category_ID.
 */
package at.alledor.ledger.data.db.Entry

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import at.alledor.ledger.data.db.Category.CategoryEntity

/**
 * RESTRICT makes deleting a category fail while any entry still points at it. CASCADE rewrites the
 * entries' category_ID when a category's id changes.
 */
@Entity( tableName = "entries",
    foreignKeys = [
        ForeignKey(
            entity = CategoryEntity::class,
            parentColumns = ["id"],
            childColumns = ["category_ID"],
            onDelete = ForeignKey.RESTRICT,
            onUpdate = ForeignKey.CASCADE
        )
    ])
/**
 * An entryId of 0 lets Room generate the key. date is stored in the column time, which the joined
 * DAO query sorts by.
 */
data class EntryEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val entryId : Int = 0,
    val name : String,
    val amount : Float,
    @ColumnInfo("time")
    val date : Long,

    @ColumnInfo(name = "category_ID")
    val categoryID : Int
)
