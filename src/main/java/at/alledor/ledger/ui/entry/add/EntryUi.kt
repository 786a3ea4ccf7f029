/*
 * Holds the UI's entry stream, which by default is a cold flow emitting one empty list.
 */
package at.alledor.ledger.ui.entry.add

import at.alledor.ledger.data.Entry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class EntryUi(
    val entries: Flow<List<Entry>> = flow { emit(emptyList<Entry>()) }
)
