/*
 * Drives the category screens through MainActivity on an emptied database and checks both what
 * they show and what the DAO then holds. Seeds come from the base class helpers and screens are
 * reached by clicking their labels. Every database check waits first, because saves and deletes
 * run in coroutines after the click returns.
 */
package at.alledor.ledger

import android.database.sqlite.SQLiteConstraintException
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import at.alledor.ledger.data.db.Category.CategoryEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CategoryTest : LedgerTest() {
    // the edit screen names the icon once the category is loaded
    private fun openCategory(name: String, iconName: String) {
        click("Categories")
        click(name)
        waitFor(iconName)
    }

    @Test
    fun addsCategoryWithNameAndIcon() {
        click("Categories")
        click("Add Category")
        composeRule.onNodeWithText("Enter category name").performTextInput("Groceries")
        click("Select an icon")
        click("ShoppingCart")
        click("Add Category")

        waitFor("Your Categories")
        waitFor("Groceries")
        // The id is read back from the stored row because the database assigns it, and picking
        // ShoppingCart stores icon index 3.
        assertEquals(listOf(CategoryEntity(categories().single()._id, "Groceries", 3)), categories())
    }

    @Test
    fun blankNameShowsDialogAndSavesNothing() {
        click("Categories")
        click("Add Category")
        // Two spaces are rejected just like an empty name.
        composeRule.onNodeWithText("Enter category name").performTextInput("  ")
        click("Select an icon")
        click("Home")
        click("Add Category")

        composeRule.onNodeWithText("All fields must be completed and valid").assertIsDisplayed()
        // Idling first means a save that had been launched would already show in the table.
        composeRule.waitForIdle()
        assertEquals(emptyList<CategoryEntity>(), categories())
    }

    @Test
    fun listsCategoriesAndOpensOneForEditing() {
        addCategory("Travel", 5)
        addCategory("Phone", 0)
        click("Categories")
        waitFor("Phone")
        composeRule.onNodeWithText("Your Categories").assertIsDisplayed()
        click("Travel")
        // Icon index 5 shows as LocationOn, and waiting for it keeps the name check from reading
        // the field before it is loaded.
        waitFor("LocationOn")
        composeRule.onNodeWithText("Name").assertTextContains("Travel")
    }

    @Test
    fun editsNameAndIcon() {
        val id = addCategory("Car", 2)
        openCategory("Car", "Build")
        composeRule.onNodeWithText("Car").performTextReplacement("Bike")
        click("Build")
        // Swapping Build (index 2) for Home makes the stored icon index 1, as asserted below.
        click("Home")
        click("Done")

        // Done saves in a coroutine, so the row is polled until the new name lands.
        composeRule.waitUntil(5000) { categories().single().categoryName == "Bike" }
        assertEquals(CategoryEntity(id, "Bike", 1), categories().single())
    }

    @Test
    fun deletesUnusedCategoryAndGoesBack() {
        addCategory("Old", 1)
        openCategory("Old", "Home")
        // No entry uses this category, so Delete removes it and the screen returns to the category
        // list.
        click("Delete")

        waitFor("Your Categories")
        composeRule.waitUntil(5000) { categories().isEmpty() }
    }

    @Test
    fun categoryInUseCannotBeDeleted() {
        val id = addCategory("Food", 3)
        addEntry("Bread", -3f, 1000L, id)
        openCategory("Food", "ShoppingCart")
        click("Delete")

        composeRule.onNodeWithText("Category can't be deleted because there is an entry with that category.").assertIsDisplayed()
        // Dismissing the dialog leaves the user on the edit screen with the category unchanged.
        click("ok")
        composeRule.onNodeWithText("Done").assertIsDisplayed()
        assertEquals(listOf("Food"), categories().map { it.categoryName })
        // the foreign key restricts the delete below the screen too
        assertThrows(SQLiteConstraintException::class.java) { runBlocking { dao.deleteCategory(categories().single()) } }
    }
}
