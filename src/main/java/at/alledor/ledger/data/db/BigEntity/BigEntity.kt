/*
 * Flat result row for the entries-categories join query, one field per column alias.
 */
package at.alledor.ledger.data.db.BigEntity

import androidx.room.Entity

@Entity
data class BigEntity(
    val entryId : Int,
    val name : String,
    val amount: Float,
    val date : Long,
    val categoryID : Int,
    val categoryName : String,
    val icon : Int
)
