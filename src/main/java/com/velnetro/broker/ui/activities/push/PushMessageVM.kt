/*
 * Exposes the stored push messages as a paged, cached flow of list items and marks single messages
 * read in the database on a background dispatcher.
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
import com.velnetro.broker.data.room.config.PushMessageDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import entity.PushMessage

class PushMessageVM(
    private val db: PushMessageDb,
    private val app: Context,
) : ViewModel() {

    /**
     * Pages hold ten items without placeholders; the factory builds a new source for each paging
     * generation, and cachedIn keeps loaded pages in viewModelScope so later collectors reuse
     * them.
     */
    val messFlow: Flow<PagingData<MessageItem>> =
        MappedFlow(
            Pager(
                PagingConfig(pageSize = 10, enablePlaceholders = false),
                pagingSourceFactory = {
                    db.pushMessageDao.getAll() as PagingSource<Int, PushMessage>
                }
            ).flow
        ).cachedIn(viewModelScope)

    fun messRead(id: String) {
        // Database work runs on the IO dispatcher; if no message matches, nothing is saved.
        CoroutineScope(Dispatchers.IO).launch {
            // the DAO finds a message by its link; it is saved again as read
            val message = db.pushMessageDao.findByUrl(id) as PushMessage?
            message?.let { m -> db.pushMessageDao.save(m.copy(isRead = true)) }
        }
    }

}
