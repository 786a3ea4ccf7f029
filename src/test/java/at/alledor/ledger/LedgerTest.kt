/*
 * Holds the shared setup and helpers for the screen tests. It provides a rule that empties the
 * database before each test and the rule that launches MainActivity. It also provides blocking
 * helpers that seed and read the DAO and that wait for or click text.
 */
package at.alledor.ledger

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import at.alledor.ledger.data.db.Category.CategoryEntity
import at.alledor.ledger.data.db.Entry.EntryEntity
import at.alledor.ledger.data.db.LedgerDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts MainActivity on an empty database: the database instance outlives a test, so each test empties it first. */
@RunWith(RobolectricTestRunner::class)
abstract class LedgerTest {
    /**
     * Order 0 runs before the activity rule, so the activity starts on empty tables.
     */
    @get:Rule(order = 0)
    val emptyDatabase = object : ExternalResource() {
        // Room refuses clearAllTables on the main thread, hence the IO dispatcher.
        override fun before() = runBlocking(Dispatchers.IO) {
            LedgerDatabase.getDatabase(ApplicationProvider.getApplicationContext()).clearAllTables()
        }
    }

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    val dao get() = LedgerDatabase.getDatabase(composeRule.activity).ledgerDao()

    /**
     * first() takes the current list from the DAO flow.
     */
    fun entries() = runBlocking { dao.getAllEntries().first() }
    fun categories() = runBlocking { dao.getAllCategory().first() }

    fun addCategory(name: String, icon: Int): Int = runBlocking {
        dao.addCategory(CategoryEntity(categoryName = name, icon = icon))
        // Returns the generated id; single throws if the name is missing or not unique.
        categories().single { it.categoryName == name }._id
    }

    fun addEntry(name: String, amount: Float, date: Long, categoryId: Int) = runBlocking {
        dao.addEntry(EntryEntity(name = name, amount = amount, date = date, categoryID = categoryId))
    }

    @OptIn(ExperimentalTestApi::class)
    fun waitFor(text: String) = composeRule.waitUntilAtLeastOneExists(hasText(text), 5000)

    /**
     * Waits first because screens fill asynchronously, and onNodeWithText then needs exactly one
     * match.
     */
    fun click(text: String) {
        waitFor(text)
        composeRule.onNodeWithText(text).performClick()
    }
}
