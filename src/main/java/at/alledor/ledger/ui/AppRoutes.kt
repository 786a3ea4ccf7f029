/*
 * Lists each screen's navigation route; braces mark path arguments such as entryId.
 */
package at.alledor.ledger.ui

enum class AppRoutes(val route: String) {
    Home("home"),
    Add("add"),
    Edit("edit/{entryId}"),
    Category("category"),
    AddCategory("category/add"),
    EditCategory("categoryEdit/{categoryId}")
}
