/*
 * Wraps one CategoryEntity, by default built with arguments 0, "" and 0.
 */
package at.alledor.ledger.ui.category.add

import at.alledor.ledger.data.db.Category.CategoryEntity

data class CategoryUIState(
    val category: CategoryEntity = CategoryEntity(0, "", 0)
)
