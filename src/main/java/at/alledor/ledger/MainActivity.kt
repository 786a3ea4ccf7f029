/*
 * Hosts the whole Compose UI in one activity: a themed scaffold wrapping a navigation host that
 * starts on the home screen. Each screen receives only callbacks, and this file turns them into
 * navigation calls, so screens get no reference to the controller. Entry and category edit routes
 * carry an integer ID in the path, and add and edit screens return by popping the back stack.
 */
package at.alledor.ledger

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import at.alledor.ledger.ui.AppRoutes
import at.alledor.ledger.ui.category.add.AddCategory
import at.alledor.ledger.ui.category.edit.EditCategory
import at.alledor.ledger.ui.category.overview.CategoryOverview
import at.alledor.ledger.ui.entry.add.Add
import at.alledor.ledger.ui.entry.edit.Edit
import at.alledor.ledger.ui.home.Home
import at.alledor.ledger.ui.theme.LedgerTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the window draws behind the system bars, and the Scaffold's
        // innerPadding applied to NavHost keeps content clear of them.
        enableEdgeToEdge()
        setContent {
            LedgerTheme {
                // Remembered so the same controller and back stack survive recomposition, and
                // every lambda below closes over it.
                val navController = rememberNavController()
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    NavHost(
                        navController = navController,
                        startDestination = AppRoutes.Home.route,
                        modifier = Modifier.padding(innerPadding)
                    ) {
                        composable(AppRoutes.Home.route) {
                            // Tapping an entry builds the path from its ID, so ID 7 gives
                            // "edit/7", which must fit the Edit route pattern.
                            Home(
                                onCardClick = { entryId -> navController.navigate("edit/$entryId") },
                                onButtonClick = { navController.navigate(AppRoutes.Add.route) },
                                onCatButtonClick = { navController.navigate(AppRoutes.Category.route) }
                            )
                        }
                        composable(AppRoutes.Add.route) {
                            // Popping returns to whichever screen opened Add instead of stacking a
                            // second home destination.
                            Add(onCardClick = { navController.popBackStack() })
                        }
                        // IntType makes navigation parse the entryId path segment as an integer,
                        // and the name must equal the placeholder in the route.
                        composable(
                            AppRoutes.Edit.route,
                            arguments = listOf(navArgument("entryId") { type = NavType.IntType })
                        ) {
                            // Edit is passed no ID here, so entryId is reachable only through this
                            // destination's arguments.
                            Edit(onCardClick = { navController.popBackStack() })
                        }
                        composable(AppRoutes.Category.route) {
                            // Same pattern as Home: categoryId 3 becomes "categoryEdit/3".
                            CategoryOverview(
                                onButtonClick = { navController.navigate(AppRoutes.AddCategory.route) },
                                onCardClick = { categoryId -> navController.navigate("categoryEdit/$categoryId") }
                            )
                        }
                        composable(AppRoutes.AddCategory.route) {
                            AddCategory(onButtonClick = { navController.popBackStack() })
                        }
                        composable(
                            AppRoutes.EditCategory.route,
                            arguments = listOf(navArgument("categoryId") { type = NavType.IntType })
                        ) {
                            EditCategory(onButtonClick = { navController.popBackStack() })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Passes the modifier through so the caller controls layout.
 */
@Composable
fun Greeting(name: String, modifier: Modifier = Modifier) {
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

/**
 * Wrapped in the app theme so the preview uses its colors and typography.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    LedgerTheme {
        Greeting("Android")
    }
}
