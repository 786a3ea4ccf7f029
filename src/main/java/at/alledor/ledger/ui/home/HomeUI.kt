/*
 * Renders the home screen: a scrolling list of entries under a sticky header that shows the
 * balance, with an add button pinned below. Entries come from a view model flow collected as
 * Compose state, and the balance is recalculated on each recomposition before it is read. Click
 * callbacks are passed through to the header, the items and the button.
 */
package at.alledor.ledger.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import at.alledor.ledger.ui.AppViewModelProvider
import at.alledor.ledger.ui.ButtonSuccess

/**
 * The opt-in is required because stickyHeader is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Home(
    modifier: Modifier = Modifier,
    onCardClick: (Int) -> Unit,
    onButtonClick: () -> Unit,
    onCatButtonClick: () -> Unit,
    homeViewModel: HomeViewModel = viewModel(factory = AppViewModelProvider.Factory)
) {
    // Starts from an empty list until the flow emits, so the list first renders with no items.
    val uiState by homeViewModel.entryUIState.entry.collectAsState(listOf())
    // Runs on every recomposition, not only when entries change, and must come before balance is
    // read.
    homeViewModel.calculateBalance()
    val balance = homeViewModel.balance

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        LazyColumn(

            modifier = Modifier
                .weight(1f)
        ){

            stickyHeader{

                // this@Column passes the outer Column scope, because inside stickyHeader the
                // receiver is the lazy item scope.
                HomeHeader(modifier, balance, onCatButtonClick, this@Column)
            }
            items(uiState){ item ->
                HomeItem(item, modifier, onCardClick = onCardClick)
            }

        }
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ){
            ButtonSuccess(
                text = "Add Transaction",
                modifier = Modifier,
                onClick = { onButtonClick() })
        }
    }
}
