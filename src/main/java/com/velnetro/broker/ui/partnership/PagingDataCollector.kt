package com.velnetro.broker.ui.partnership

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Feeds the view model's paging data into the referrals list adapter
internal class PagingDataCollector(
    private val frag: YourRefFrag
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        frag.viewModel.pagingData.collectLatest { pagingData ->
            frag.adapter.submitData(pagingData)
        }
    }
}
