package com.velnetro.broker.ui.partnership

import androidx.paging.CombinedLoadStates

// Adapts YourRefFrag.loadStateHandler to a suspending load state callback
internal class LoadStateHandlerRef(
    private val receiver: Any
) : suspend (CombinedLoadStates) -> Unit {

    override suspend fun invoke(loadStates: CombinedLoadStates) {
        (receiver as YourRefFrag).loadStateHandler(loadStates)
    }
}
