/*
 * Exposes a paged list of investment accounts and reports the account the user picks as a one-off
 * effect. Pages come from a paging source created by the API contract, and picks go out through
 * the event flow.
 */
package com.velnetro.broker.ui.activities.investments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.velnetro.broker.data.model.InvestAccountItem
import com.velnetro.broker.data.web.XchiefApiContr
import effects.Effects
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class InvestmentsViewModel() : ViewModel() {

    class AccountSelectedEvent(
        val investmentAccount: InvestAccountItem
    ) : Effects

    /**
     * With no replay, a selection emitted while nothing is collecting never reaches the screen.
     */
    private val _events = MutableSharedFlow<Effects>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<Effects> = _events.asSharedFlow()

    /**
     * cachedIn keeps loaded pages in viewModelScope, so a collector that resubscribes gets them
     * without a reload. The factory builds a fresh paging source each time the old one is
     * invalidated.
     */
    val accountsFlow =
        Pager(
            config = PagingConfig(
                pageSize = 20, // размер страницы
            ),
            pagingSourceFactory = { XchiefApiContr.InvAccountsPagingSource() }
        ).flow
            .cachedIn(viewModelScope)

    fun selectAccount(invAcc: InvestAccountItem) {
        viewModelScope.launch {
            _events.emit(AccountSelectedEvent(invAcc))
        }
    }


}
