package com.velnetro.broker.ui.partnership

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Starts the collectors of the referral screen: paging data, state, effects and load states.
 */
class ReferralScreenLauncher(private val fragment: YourRefFrag) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = PagingDataCollector(fragment))
        scope.launch(block = StateCollector(fragment))
        scope.launch(block = EffectCollector(fragment))
        scope.launch {
            fragment.adapter.loadStateFlow.collectLatest(LoadStateHandlerRef(fragment))
        }
    }
}
