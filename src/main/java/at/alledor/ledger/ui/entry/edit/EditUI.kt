package at.alledor.ledger.ui.entry.edit

import at.alledor.ledger.data.Entry

data class EditUI(
    val entry: Entry = Entry(
        id = 0,
        description = "AS",
        amount = 0f,
        date = 0,
        categoryId = 0
    )
)
