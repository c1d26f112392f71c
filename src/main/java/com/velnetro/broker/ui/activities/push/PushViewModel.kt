/*
 * Provides a paged list of stored push messages for display and lets a message be marked read. A
 * Pager loads pages of ten from the message DAO, MappedFlow turns each page into list items, and
 * cachedIn shares the loaded pages within the view model scope. markRead runs a lookup on the IO
 * dispatcher and saves a copy with the read flag set.
 */
package com.velnetro.broker.ui.activities.push

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.map
import com.velnetro.broker.data.room.config.PushMessageDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import entity.PushMessage

class PushViewModel(
    private val bd: PushMessageDb,
    private val app: Context
) : ViewModel() {

    /**
     * Caching lets a new collector reuse already loaded pages instead of starting a fresh load.
     */
    val items: Flow<PagingData<PushItem>> =
        MappedFlow(
            Pager(
                config = PagingConfig(pageSize = 10, enablePlaceholders = false),
                pagingSourceFactory = { bd.pushMessageDao.getAll() as PagingSource<Int, PushMessage> }
            ).flow
        ).cachedIn(viewModelScope)

    // Converts every page of stored messages into list items.
    private class MappedFlow(
        private val delegate: Flow<PagingData<PushMessage>>
    ) : Flow<PagingData<PushItem>> {
        // Each collection starts a new collection of the pager flow, passing pages through the
        // wrapping collector.
        override suspend fun collect(collector: FlowCollector<PagingData<PushItem>>) {
            delegate.collect(MappedCollector(collector))
        }

        private class MappedCollector(
            private val collector: FlowCollector<PagingData<PushItem>>
        ) : FlowCollector<PagingData<PushMessage>> {
            /**
             * PagingData.map converts items as each page arrives, not all at once.
             */
            override suspend fun emit(value: PagingData<PushMessage>) {
                collector.emit(
                    value.map { it.toModel() }
                )
            }
        }
    }

    /**
     * Returns at once without waiting for the save, and writes nothing when no message matches.
     */
    fun markRead(id: String) {
        // Runs in its own scope so the update is not tied to the view model's lifetime.
        CoroutineScope(Dispatchers.IO).launch {
            // the DAO finds a message by its link; it is saved again as read
            val message = bd.pushMessageDao.findByUrl(id) as PushMessage?
            message?.let { m -> bd.pushMessageDao.save(m.copy(isRead = true)) }
        }
    }
}
