/*
 * Passes every screen state a flow emits straight to the activity for rendering.
 */
package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector(val activity: FundReviewAct) :
    FlowCollector<FundDetailsViewModel.ScreenState?> {

    override suspend fun emit(value: FundDetailsViewModel.ScreenState?) {
        // Null states are forwarded unchanged.
        activity.vsRender(value)
    }
}
