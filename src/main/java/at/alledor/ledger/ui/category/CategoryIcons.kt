/*
 * Holds two parallel top-level lists that pair Material filled icons with plain string names. An
 * icon and its name share the same list index.
 */
package at.alledor.ledger.ui.category

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Warning

/**
 * The order matters, because index i here pairs with index i in iconNames. Inserting, removing or
 * reordering an entry in only one list shifts every later pair. Both lists currently hold 13
 * entries.
 */
val icons = listOf(
    Icons.Filled.Call,
    Icons.Filled.Home,
    Icons.Filled.Build,
    Icons.Filled.ShoppingCart,
    Icons.Filled.Notifications,
    Icons.Filled.LocationOn,
    Icons.Filled.Delete,
    Icons.Filled.Lock,
    Icons.Filled.Info,
    Icons.Filled.Warning,
    Icons.Filled.Check,
    Icons.Filled.Close,
    Icons.Filled.AccountBox
)
/**
 * Each string matches the icon's property name in Icons.Filled. For example, index 3 is
 * ShoppingCart in both lists.
 */
val iconNames = listOf(
    "Call",
    "Home",
    "Build",
    "ShoppingCart",
    "Notifications",
    "LocationOn",
    "Delete",
    "Lock",
    "Info",
    "Warning",
    "Check",
    "Close",
    "AccountBox"
)
