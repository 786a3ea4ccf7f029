/*
 * Room table of categories, whose generated id is the key that entries point to.
 */
package at.alledor.ledger.data.db.Category

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving _id at 0 lets Room assign the key on insert.
 */
@Entity( tableName = "categories")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true)
    @androidx.room.ColumnInfo(name = "id")
    val _id : Int = 0,
    @androidx.room.ColumnInfo(name = "name")
    val categoryName : String,
    val icon : Int


)
