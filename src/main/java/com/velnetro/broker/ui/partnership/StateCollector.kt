package com.velnetro.broker.ui.partnership

import kotlinx.coroutines.CoroutineScope

// Renders every view state emitted by the view model
internal class StateCollector(
    private val frag: YourRefFrag
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        frag.viewModel.getFilters().collect(frag::vsRender)
    }
}
