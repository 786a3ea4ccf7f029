/*
 * Shows a screen of categories taken from the view model's flow, with a title, a scrolling list of
 * cards and an add button at the bottom. The flow is collected as Compose state, so each new
 * emission redraws the list. Card taps pass an Int up through onCardClick, and the button calls
 * onButtonClick, so the caller decides what happens next.
 */
package at.alledor.ledger.ui.category.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import at.alledor.ledger.ui.AppViewModelProvider
import at.alledor.ledger.ui.ButtonSuccess

@Composable
fun CategoryOverview(
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    onCardClick: (Int) -> Unit,
    categoryViewModel: OverviewCategoryViewModel = viewModel(factory = AppViewModelProvider.Factory)
) {
    // Starts as an empty list until the flow emits, so the screen shows no cards instead of
    // waiting for data.
    val categories by categoryViewModel.categoryUiState.categories.collectAsState(listOf())

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Your Categories",
            modifier = Modifier
                .padding(vertical = 16.dp)
                .align(Alignment.Start),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        // weight(1f) gives the list only the space left after the title and button, so a long list
        // scrolls and the button stays on screen.
        LazyColumn(Modifier.weight(1f)) {
            items(
                items = categories,
                itemContent = {category ->
                    CategoryCard(
                        modifier,
                        category,
                        onCardClick
                    )
                }
            )
        }
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            ButtonSuccess(
                onClick = { onButtonClick() },
                text = "Add Category",
                modifier = Modifier
            )
        }
    }
}
