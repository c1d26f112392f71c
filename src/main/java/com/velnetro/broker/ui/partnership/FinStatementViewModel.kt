/*
 * The view model exposes a cached paging flow of financial statements and a separate stream of
 * view states. Each page the paging source hands back is classified as empty or loaded. That
 * result is stored in state and emitted on a shared flow. A refresh action re-emits the stored
 * state, but only once a page has arrived. The file also holds the parcelable UI model for one
 * statement line and its payout status.
 */
package com.velnetro.broker.ui.partnership

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import base.Effects
import com.velnetro.broker.data.web.FinStatementPagingSource
import com.velnetro.broker.models.partnership.FinStatementPage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FinStatementViewModel : ViewModel() {

    sealed interface ViewState : Effects
    object LoadedState : ViewState
    object EmptyState : ViewState

    private var state: ViewState? = null
    /**
     * No replay and a one-slot buffer that drops the oldest value, so emit never suspends: a slow
     * collector sees only the newest state, and a state emitted with no subscriber is lost.
     */
    private val _states: MutableSharedFlow<ViewState> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val states: SharedFlow<ViewState> = _states.asSharedFlow()

    /**
     * Pages hold 10 items; cachedIn keeps loaded pages shared across collectors for the view
     * model's lifetime, and every new paging source reports each page to answerAnalyser.
     */
    val pagingData = Pager(
        config = PagingConfig(10),
        pagingSourceFactory = {
            FinStatementPagingSource { page ->
                answerAnalyser(page)
            }
        },
    ).flow.cachedIn(viewModelScope)

    private fun answerAnalyser(page: FinStatementPage) {
        state = when {
            // Empty only when both conditions hold: a page with no statements but a total of 5
            // still yields LoadedState.
            page.finStatements.isEmpty() && page.total == 0 -> EmptyState
            else -> LoadedState
        }
        viewModelScope.launch {
            _states.emit(state!!)
        }
    }

    /**
     * Re-emitting the last state lets a collector that subscribed late catch up; before the first
     * page, state is null and the action is ignored.
     */
    fun onAction(act: ViewAction) {
        if (act is ViewAction.RefreshAction &&
            state != null) {
            viewModelScope.launch {
                _states.emit(state!!)
            }
        }
    }

    /**
     * Payout status of a financial statement line.
     * @param status - payout status text.
     */
    enum class PayoutStatus(val status: String) {
        Credited("Credited"),
        InProcess("In Process")
    }

    data class FinStatementUi(
        val payoutId: String,
        val partnerAcc: String,
        val calcPeriod: String,
        val refTurn: String,
        val dateCrediting: String,
        val amountPayout: String,
        val status: PayoutStatus,
        val reportHtml: String,
        val reportCsv: String,
        val clientName: String
    ) : Parcelable {
        override fun toString(): String {
            return "FinStUi(" +
                "payoutId=$payoutId, partnerAcc=$partnerAcc, calcPeriod=$calcPeriod, refTurn=$refTurn, " +
                "dateCrediting=$dateCrediting, amountPayout=$amountPayout, status=$status, " +
                "reportHtml=$reportHtml, reportCsv=$reportCsv, clientName=$clientName)"
        }

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(payoutId)
            out.writeString(partnerAcc)
            out.writeString(calcPeriod)
            out.writeString(refTurn)
            out.writeString(dateCrediting)
            out.writeString(amountPayout)
            // Written as the enum name, not its display text, so createFromParcel can restore it
            // with valueOf.
            out.writeString(status.name)
            out.writeString(reportHtml)
            out.writeString(reportCsv)
            out.writeString(clientName)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FinStatementUi> = object : Parcelable.Creator<FinStatementUi> {
                // Fields are read in exactly the order writeToParcel writes them; changing one
                // order without the other shifts every value.
                override fun createFromParcel(parcel: Parcel) = FinStatementUi(
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, PayoutStatus.valueOf(parcel.readString()!!),
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
                )

                override fun newArray(size: Int): Array<FinStatementUi?> = arrayOfNulls(size)
            }
        }
    }

    sealed interface ViewAction {
        object RefreshAction : ViewAction
    }
}
