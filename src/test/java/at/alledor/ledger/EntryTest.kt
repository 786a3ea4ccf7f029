/*
 * Exercises the transaction screens end to end: the home list and balance, and adding, rejecting,
 * editing and deleting an entry. Each test seeds categories and entries through the base class
 * helpers and drives the screens by their labels. It then compares the DAO's rows with exact
 * entities, so the sign of an amount and the stored date are checked as saved, not only as shown.
 */
package at.alledor.ledger

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import at.alledor.ledger.data.db.Entry.EntryEntity
import at.alledor.ledger.ui.formatDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EntryTest : LedgerTest() {
    /**
     * Two fixed epoch-millisecond times used only for their order: older sorts below newer.
     */
    private val older = 1_700_000_000_000L
    private val newer = 1_750_000_000_000L

    /**
     * Gives the top edge, in root coordinates, of the single node whose text contains the given
     * text; a smaller value means higher on screen.
     */
    private fun top(text: String) =
        composeRule.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun homeListsTransactionsNewestFirstWithCategoryAndBalance() {
        val food = addCategory("Food", 3)
        addEntry("Groceries", -20.5f, older, food)
        addEntry("Salary", 100f, newer, food)

        waitFor("Groceries")
        // The balance is -20.5 + 100 = 79.50, shown with two decimals.
        waitFor("79.50")
        assertTrue(top("Salary") < top("Groceries"))
        // Each row shows its category name and its formatted date joined by a middle dot.
        composeRule.onNodeWithText("Food · ${formatDate(newer)}").assertIsDisplayed()
        composeRule.onNodeWithText("-20.50").assertIsDisplayed()
    }

    @Test
    fun addsTransactionWithCategoryDateAndExpenseSign() {
        val rent = addCategory("Housing", 1)
        click("Add Transaction")
        composeRule.onNodeWithText("Entry Name").performTextInput("Rent")
        composeRule.onNodeWithText("Amount").performTextInput("12.5")
        click("Category")
        click("Housing")

        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Uses day 1 of this month, or day 2 when today is the 1st, so the picked day is never
        // today.
        utc.set(Calendar.DAY_OF_MONTH, if (utc.get(Calendar.DAY_OF_MONTH) == 1) 2 else 1)
        // Midnight UTC of that day is what the saved date must equal in the assertion below.
        utc.set(Calendar.HOUR_OF_DAY, 0); utc.set(Calendar.MINUTE, 0); utc.set(Calendar.SECOND, 0); utc.set(Calendar.MILLISECOND, 0)
        // The day cell is matched as a substring by its US-format date in UTC.
        val day = SimpleDateFormat("MMMM d, yyyy", Locale.US).apply { timeZone = utc.timeZone }.format(utc.time)
        composeRule.onNodeWithContentDescription("Open date picker").performClick()
        composeRule.onNodeWithText(day, substring = true).performClick()
        composeRule.onNodeWithText("Date").assertTextContains(formatDate(utc.timeInMillis))

        // the switch re-signs the amount, and an amount typed after it is still an expense
        composeRule.onNode(isToggleable()).performClick()
        composeRule.onNodeWithText("Amount").assertTextContains("-12.5")
        // Retyping the positive amount after the switch still saves -12.5.
        composeRule.onNodeWithText("Amount").performTextReplacement("12.5")
        click("Add Transaction")

        waitFor("Rent")
        waitFor("-12.50")
        assertEquals(listOf(EntryEntity(entries().single().entryId, "Rent", -12.5f, utc.timeInMillis, rent)), entries())
    }

    @Test
    fun invalidTransactionShowsInputErrorAndSavesNothing() {
        addCategory("Housing", 1)
        click("Add Transaction")
        composeRule.onNodeWithText("Entry Name").performTextInput("Rent")
        composeRule.onNodeWithText("Amount").performTextInput("12")
        // Name and amount are filled but no category is picked, and the form is refused.
        click("Add Transaction")

        composeRule.onNodeWithText("Input Error").assertIsDisplayed()
        composeRule.waitForIdle()
        assertEquals(emptyList<EntryEntity>(), entries())
    }

    @Test
    fun editsTransactionFilledWithItsEntry() {
        val food = addCategory("Food", 3)
        val fun_ = addCategory("Fun", 4)
        addEntry("Lunch", 8f, older, food)
        click("Lunch")

        waitFor("Food")
        composeRule.onNodeWithText("Date").assertTextContains(formatDate(older))
        composeRule.onNodeWithText("Lunch").performTextReplacement("Cinema")
        composeRule.onNodeWithText("Amount").performTextReplacement("5")
        composeRule.onNode(isToggleable()).performClick()
        // Toggling an amount of 5 shows -5.0, the amount printed as a float.
        composeRule.onNodeWithText("Amount").assertTextContains("-5.0")
        composeRule.onNodeWithText("Amount").performTextReplacement("-7")
        click("Category")
        click("Fun")
        click("Done")

        // Done saves in a coroutine, so the row is polled until the new name appears.
        composeRule.waitUntil(5000) { entries().single().name == "Cinema" }
        assertEquals(EntryEntity(entries().single().entryId, "Cinema", -7f, older, fun_), entries().single())
        waitFor("-7.00")
    }

    @Test
    fun deletesTransactionAndBalanceFollows() {
        val food = addCategory("Food", 3)
        addEntry("Lunch", -8f, older, food)
        addEntry("Dinner", -2f, newer, food)
        addEntry("Snack", -1f, newer, food)
        // The balance is -8 - 2 - 1 = -11.00, and after Lunch is deleted it becomes -3.00.
        waitFor("-11.00")
        click("Lunch")
        waitFor("Food")
        click("Delete")

        waitFor("-3.00")
        composeRule.onNodeWithText("Lunch").assertDoesNotExist()
        assertEquals(listOf("Dinner", "Snack"), entries().map { it.name })
    }
}
