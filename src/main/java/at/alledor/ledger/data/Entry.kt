/*
 * One ledger entry with its amount, date value and category reference.
 */
package at.alledor.ledger.data

data class Entry(
    val id: Int,
    val name: String,
    val amount: Float,
    val date: Long,
    val categoryID: Int
          )
