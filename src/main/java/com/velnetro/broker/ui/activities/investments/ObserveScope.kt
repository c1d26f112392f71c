package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts one collector per view model stream and forwards each emission to the activity.
 */
internal class ObserveScope(
    private val act: FundReviewAct,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        scope.launch { act.viewModel.details.collect(StateCollector(act)) }
        scope.launch { act.viewModel.status.collect(act::setChartData) }
        scope.launch { act.viewModel.actions.collect(act::handleEffect) }
    }
}
