/*
 * Wraps one category entity as UI state, with a placeholder entity as default.
 */
package at.alledor.ledger.ui.entry.edit

import at.alledor.ledger.data.db.Category.CategoryEntity

data class CategoryUIState(
    val category: CategoryEntity = CategoryEntity(0, "", 0)
)
