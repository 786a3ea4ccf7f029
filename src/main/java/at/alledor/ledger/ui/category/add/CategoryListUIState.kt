/*
 * Carries a Flow of category lists, which by default emits one empty list.
 */
package at.alledor.ledger.ui.category.add

import at.alledor.ledger.data.db.Category.CategoryEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

data class CategoryListUIState(val categories: Flow<List<CategoryEntity>> = flowOf(emptyList()))
