package com.velnetro.broker.ui.partnership

import kotlinx.coroutines.CoroutineScope

// Passes every one-shot effect of the view model to the fragment
internal class EffectCollector(
    private val frag: YourRefFrag
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        frag.viewModel.getEvents().collect(frag::effectHandler)
    }
}
