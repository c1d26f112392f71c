/*
 * Sends the chat fragment's message whenever a collected boolean flow emits.
 */
package com.velnetro.broker.ui.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class FlagCollector(
    private val fragment: RalsaLiaLiveChatFragment,
) : FlowCollector<Boolean> {
    /**
     * True and false both trigger a send.
     */
    override suspend fun emit(value: Boolean) {
        fragment.sendMessage()
    }
}
