/*
 * Checks the app's start screen on an empty database. It also checks that the GreetingPreview
 * composable renders its greeting when set as the activity's content.
 */
package at.alledor.ledger

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Test

class MainActivityTest : LedgerTest() {
    @Test
    fun startsOnHomeScreen() {
        composeRule.onNodeWithText("Balance").assertIsDisplayed()
        // An empty database gives a balance of 0.00.
        composeRule.onNodeWithText("0.00").assertIsDisplayed()
        composeRule.onNodeWithText("Add Transaction").assertIsDisplayed()
        // the README's start command shows the screen through this
        println(composeRule.onRoot().printToString())
    }

    @Test
    fun greetingPreviewSaysHelloAndroid() {
        // Replaces the launched screen's content with the preview alone.
        composeRule.activity.setContent { GreetingPreview() }
        composeRule.onNodeWithText("Hello Android!").assertIsDisplayed()
    }
}
