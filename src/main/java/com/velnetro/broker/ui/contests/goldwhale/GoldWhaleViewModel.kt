/*
 * Loads the user's Gold Whale contests into a list of display rows and opens a contest's web page,
 * both driven through handleAction. A Refresh runs the fetch on the IO dispatcher and emits
 * ShowProgress, then HideProgress, before it handles the response. On success, whales is replaced
 * with each GoldWhale mapped by toWhale. On failure, the list is kept and a NetworkErrorEffect
 * goes to effects.
 */
package com.velnetro.broker.ui.contests.goldwhale

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.gwhale.GoldWhale
import com.velnetro.broker.models.gwhale.getReadableDateTime
import com.velnetro.broker.models.gwhale.stringIdOfReadableStatus
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.CoroutineDispatchers
import effects.Effects
import effects.NetworkErrorEffect
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import links.SupportLinks

/**
 * The Gold Whale contests (GET contests/whale): each contest with its period, the user's place, turnover, comment
 * and status, and what the user can do with it (see [Badge]).
 */
class GoldWhaleViewModel(
    private val corDispatchers: CoroutineDispatchers,
    private val cntx: Context
) : ViewModel() {

    private val _whales = MutableStateFlow<List<Whale>>(emptyList())
    val whales: StateFlow<List<Whale>> = _whales.asStateFlow()

    /**
     * Has no replay and uses DROP_OLDEST, so emit never suspends; with no collector, effects are
     * lost, and a slow collector sees only the newest pending one.
     */
    private val _effects = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val effects: SharedFlow<Effects> = _effects.asSharedFlow()

    fun handleAction(action: Action) {
        when (action) {
            Action.Refresh -> loadWhales()
            is Action.OpenWhale -> openWhale(action.id, action.name)
        }
    }

    private fun loadWhales() {
        viewModelScope.launch(corDispatchers.io) {
            _effects.emit(ShowProgress)
            val response = XchiefApiContr.fetchWhaleTitles()
            // Runs before the when, so progress is hidden on success and on failure alike.
            _effects.emit(HideProgress)
            when (response) {
                is XchiefApiContr.ApiResponse.Success -> _whales.value = response.value.map(::toWhale)
                is XchiefApiContr.ApiResponse.Failure ->
                    _effects.emit(NetworkErrorEffect.from(XchiefApiContr.mapError(response)))
            }
        }
    }

    // The contest's page on the broker's site, for the account taking part in it
    private fun openWhale(id: String, account: String) {
        val url = SupportLinks.siteUrl(AppUtils.getCurrentLanguage()) + "contests/gold-whale/?id=$id&account=$account"
        // cntx is a plain Context, and starting an activity from outside an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        cntx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun toWhale(whale: GoldWhale): Whale {
        // Dates are in seconds, compared with the current time. With now = 1000, startDate = 1000
        // counts as started, while endDate = 1000 is not yet ended, because that check uses a
        // strict >.
        val started = System.currentTimeMillis() / 1000 >= whale.startDate
        // A contest is over either by its STATUS_EXPIRED code or by its end date, whichever comes
        // first.
        val ended = whale.status == STATUS_EXPIRED || System.currentTimeMillis() / 1000 > whale.endDate
        val account = whale.account
        // For a started, unfinished contest with no account, this gives [New, Top]; with account
        // "123" it gives [New, Hot]. Hot and Top never appear together.
        val badges = buildList {
            if (started) add(Badge.New)
            if (!account.isNullOrBlank()) add(Badge.Hot)
            if (account.isNullOrBlank() && !ended) add(Badge.Top)
        }
        // A missing position or turnover becomes an empty string, but note and name stay nullable.
        return Whale(
            id = whale.contestId.toString(),
            title = "${getReadableDateTime(whale.startDate)} - ${getReadableDateTime(whale.endDate)}",
            rank = whale.position.orEmpty(),
            profit = whale.turnover.orEmpty(),
            note = whale.comment,
            status = cntx.getString(whale.stringIdOfReadableStatus),
            statusColor = statusColor(whale.status),
            name = account,
            badges = badges
        )
    }

    /**
     * STATUS_EXPIRED returns the same value as any unknown code.
     */
    private fun statusColor(status: Int): String = when (status) {
        9001, 9004 -> "#1565C0"
        9002 -> "#EF6C00"
        9003 -> "#2E7D32"
        STATUS_EXPIRED -> "#757575"
        else -> "#757575"
    }

    sealed interface Action {
        object Refresh : Action
        /**
         * name becomes the account query parameter in the page URL.
         */
        class OpenWhale(val id: String, val name: String) : Action
    }

    /**
     * What a contest offers: [New] its rating (the contest has started), [Hot] the page of the user's account in it
     * (the user takes part), [Top] the registration (the user does not take part and the contest is not over).
     */
    enum class Badge { New, Hot, Top }

    data class Whale(
        val id: String,
        val title: String,
        val rank: String,
        val profit: String,
        val note: String?,
        val status: String,
        val statusColor: String,
        val name: String?,
        val badges: List<Badge>
    )

    /**
     * Always emitted as a pair around each fetch.
     */
    object ShowProgress : Effects
    object HideProgress : Effects

    private companion object {
        const val STATUS_EXPIRED = 9005
    }
}
