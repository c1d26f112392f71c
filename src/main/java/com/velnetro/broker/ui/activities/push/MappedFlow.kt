/*
 * Adapts a flow of paged push messages into paged list items: collecting it collects the source
 * through a collector that converts each emitted PagingData.
 */
package com.velnetro.broker.ui.activities.push

import androidx.paging.PagingData
import androidx.paging.map
import entity.PushMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Converts every page of stored push messages into list items. */
class MappedFlow(
    private val source: Flow<PagingData<PushMessage>>
) : Flow<PagingData<MessageItem>> {
    override suspend fun collect(collector: FlowCollector<PagingData<MessageItem>>) {
        source.collect(MappedCollector(collector))
    }

    class MappedCollector(
        private val collector: FlowCollector<PagingData<MessageItem>>
    ) : FlowCollector<PagingData<PushMessage>> {
        override suspend fun emit(value: PagingData<PushMessage>) {
            // PagingData.map converts items as pages load, not all at once here.
            collector.emit(value.map { it.toMessageItem() })
        }
    }
}
