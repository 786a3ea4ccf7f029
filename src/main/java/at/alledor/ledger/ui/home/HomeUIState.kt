/*
 * Holds the home list's entry flow, by default one empty list.
 */
package at.alledor.ledger.ui.home

import at.alledor.ledger.data.db.BigEntity.BigEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

data class HomeUIState(
    val entry: Flow<List<BigEntity>> = flowOf(emptyList())
)
