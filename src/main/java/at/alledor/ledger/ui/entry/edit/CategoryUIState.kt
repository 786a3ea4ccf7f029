package at.alledor.ledger.ui.entry.edit

import at.alledor.ledger.data.db.Category.CategoryEntity

data class CategoryUIState(
    val category: CategoryEntity = CategoryEntity(id = 0, name = "", budget = 0)
)
