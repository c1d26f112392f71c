package com.velnetro.broker.ui.partnership

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Feeds the paging data of the view model into the referral list adapter.
 */
class ReferralListLauncher(private val fragment: YourRefFrag) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.viewModel.pagingData.collectLatest { value ->
                fragment.adapter.submitData(value)
            }
        }
    }
}
