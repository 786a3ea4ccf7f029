/*
 * Shared Compose building blocks: two colored buttons, a UTC day formatter and a read-only date
 * field whose trailing icon toggles a picker popup. The field shows formatDate of either the
 * passed entry's date or a locally remembered pick. Opening the picker creates fresh picker state.
 * A collector then turns the user's next selection into a stored pick, a callback call and a
 * close, and closing drops that state again.
 */
package at.alledor.ledger.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import at.alledor.ledger.data.Entry
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun ButtonSuccess(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // Fixed green container with white text, set apart from the theme's colors.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2E7D32), contentColor = Color.White)
    ) {
        Text(text)
    }
}

@Composable
fun ButtonDanger(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // Takes its colors from whatever colorScheme the enclosing theme supplies.
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.error,
            contentColor = MaterialTheme.colorScheme.onError
        )
    ) {
        Text(text)
    }
}

// The picked day comes as UTC midnight, so days are shown in UTC
fun formatDate(millis: Long): String =
    SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(millis)

/**
 * A date field with a date picker docked below it. Shows the date of [date] (the Edit screen) or else
 * the last picked one, and hands each day the user picks to [onDateChange] as milliseconds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDocked(date: Entry? = null, onDateChange: (Long) -> Unit) {
    // Starts at the current time, so a field without an entry shows today; this start value
    // reaches onDateChange only if the user actually picks a day.
    var pickedDate by remember { mutableLongStateOf(System.currentTimeMillis()) }
    var showDatePicker by remember { mutableStateOf(false) }
    // A non-null entry's date wins over pickedDate, so with an entry the field keeps showing that
    // entry's date until the caller passes one with another date.
    val shownDate = date?.date ?: pickedDate
    // Lets the long-running collector below call the newest callback without restarting its
    // LaunchedEffect whenever the caller passes a new lambda.
    val currentOnDateChange by rememberUpdatedState(onDateChange)

    Box(modifier = Modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = formatDate(shownDate),
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text("Date") },
            trailingIcon = {
                IconButton(onClick = { showDatePicker = !showDatePicker }) {
                    Icon(Icons.Filled.DateRange, contentDescription = "Open date picker")
                }
            }
        )
        if (showDatePicker) {
            // made when the picker opens, so that it starts from the date shown then
            val datePickerState = rememberDatePickerState(initialSelectedDateMillis = shownDate)
            LaunchedEffect(datePickerState) {
                // drop(1) skips the first emission, which is just the start selection, and
                // filterNotNull skips a cleared selection. Example: opened on day A, the flow
                // first emits A, which is dropped; tapping day B emits B, which is stored,
                // reported and closes the picker. Tapping A again emits nothing, because
                // snapshotFlow does not repeat equal values.
                snapshotFlow { datePickerState.selectedDateMillis }.drop(1).filterNotNull().collect {
                    pickedDate = it
                    currentOnDateChange(it)
                    // Closing removes this branch from composition, which cancels this effect and
                    // forgets datePickerState.
                    showDatePicker = false
                }
            }
            // With default Popup properties a tap outside or a back press closes it; the offset
            // below shifts the picker 64.dp down from the top of the Box.
            Popup(onDismissRequest = { showDatePicker = false }, alignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = 64.dp)
                        .shadow(4.dp)
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(16.dp)
                ) {
                    // Without the mode toggle the user cannot switch to text input and can only
                    // pick from the calendar.
                    DatePicker(state = datePickerState, showModeToggle = false)
                }
            }
        }
    }
}
