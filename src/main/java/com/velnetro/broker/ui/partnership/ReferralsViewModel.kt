/*
 * Drives a paged list of referrals with an optional email and account search, and reports load
 * outcomes as one-shot effects. Each paging source gets answerAnalyser as its page-loaded
 * callback, which maps the response to EmptyState or ContentState, remembers it and emits it on
 * the shared effect flow. A search replaces pagingData with a new filtered pager, records the
 * filter in the state flow and emits FilterApplied. ReferralUi turns a row into a ReferralReport,
 * a Parcelable list of labelled values.
 */
package com.velnetro.broker.ui.partnership

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import base.Effects
import com.velnetro.broker.R
import com.velnetro.broker.data.web.ReferralPagingSource
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.responses.ReferralsResponse
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReferralsViewModel : ViewModel() {

    // Last effect derived from a page response, re-sent on reset
    private var pendingEffect: ReferralsEffect? = null

    private val stateF = MutableStateFlow(YourRefVS())
    private val filters = stateF.asStateFlow()

    /**
     * No replay and a one-slot buffer that drops the oldest value, so emit never suspends, and
     * effects sent while nothing collects are lost; ResetAction resends pendingEffect to cover
     * that.
     */
    private val eventChannel = MutableSharedFlow<ReferralsEffect>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val eventFlow = eventChannel.asSharedFlow()

    // Rows without a client id are dropped
    var pagingData: Flow<PagingData<ReferralUi>> = Pager(PagingConfig(15, initialLoadSize = 15)) {
        ReferralPagingSource(onPageLoaded = ::answerAnalyser)
    }.flow.map { page -> page.filter { ui -> ui.cId != 0 } }.cachedIn(viewModelScope)
        private set

    fun getEvents() = eventFlow
    fun getFilters() = filters

    fun onAction(action: ReferralsAction) {
        when(action) {
            ReferralsAction.ResetAction -> {
                // Stays null until the first page-loaded callback, so a reset before any load
                // emits nothing.
                if (pendingEffect != null) {
                    viewModelScope.launch {
                        eventChannel.emit(pendingEffect!!)
                    }
                }
            }

            is ReferralsAction.SearchAction -> performSearch(action)
        }
    }

    /**
     * Success with total 0 gives EmptyState. Success with total 7 gives ContentState. Any failure
     * also gives ContentState, so only a successful empty answer shows the empty view.
     */
    private fun answerAnalyser(isSuccess: Boolean, apiResponse: XchiefApiContr.ApiResponse<ReferralsResponse>) {
        pendingEffect = if (isSuccess && apiResponse is XchiefApiContr.ApiResponse.Success) {
            if (apiResponse.value.total == 0) {
                EmptyState
            } else {
                ContentState
            }
        } else {
            ContentState
        }

        viewModelScope.launch {
            eventChannel.emit(pendingEffect!!)
        }
    }

    private fun performSearch(action: ReferralsAction.SearchAction) {
        // A blank email becomes null, so no query filter is sent. The account text "42" becomes
        // filterId 42, while "abc" or "" becomes null. The state keeps the raw account text.
        val email = action.email.ifBlank { null }
        val number: Int? = action.account.toIntOrNull()

        // This pager loads pages of 10 rows and applies no cId filter.
        val newSource = Pager(PagingConfig(10, initialLoadSize = 10)) {
            ReferralPagingSource(
                query = email,
                filterId = number,
                onPageLoaded = ::answerAnalyser
            )
        }

        pagingData = newSource.flow
            .cachedIn(viewModelScope)

        viewModelScope.launch {
            stateF.update { previous ->
                previous.copy(
                    email = email,
                    number = action.account,
                )
            }

            // The state is updated before this emit in the same coroutine, so a collector reacting
            // to FilterApplied already sees the new email and number.
            eventChannel.emit(FilterApplied)
        }
    }

    sealed interface ReferralsAction {
        object ResetAction : ReferralsAction
        class SearchAction(val email: String, val account: String) : ReferralsAction
    }

    sealed interface ReferralsEffect : Effects

    data class YourRefVS(
        private val order: String = "id",
        private val sort: XchiefApiContr.SortOrder = XchiefApiContr.SortOrder.Desc,
        val email: String? = null,
        val number: String? = null,
    )

    data class ReferralUi(
        val cId: Int,
        val regDate: String,
        val amountMT: Int,
        val totalAmount: String,
        val turnover: String,
        val income: String,
        private val cpaReqTurnover: String,
        private val cpaCurTurnover: String,
        private val cpaBonus: String,
        private val name: String,
        private val equity: String,
    ) {
        private fun isCpaReached(ui: ReferralUi): Boolean {
            // Spaces are removed before parsing, so "5 000" reads as 5000. With required "5 000"
            // and current "6 000" the result is true. If required fails to parse it becomes 1 and
            // current becomes 0, which gives false.
            val required = ui.cpaReqTurnover.filter { it != ' ' }.toFloatOrNull() ?: 1f
            val current = ui.cpaCurTurnover.filter { it != ' ' }.toFloatOrNull() ?: 0f
            return required <= current
        }

        fun toDisplayItems(context: Context): ReferralReport {
            val mutableItems = mutableListOf(
                ReferralReport.ReportItem(R.string.report_client_column, name),
                ReferralReport.ReportItem(R.string.registration_date, regDate),
                ReferralReport.ReportItem(R.string.amount_mt, amountMT.toString()),
                ReferralReport.ReportItem(R.string.total_amount, totalAmount),
                ReferralReport.ReportItem(R.string.client_equity, equity),
                ReferralReport.ReportItem(R.string.total_turnover, turnover),
                ReferralReport.ReportItem(R.string.total_profit, income),
            )
            // The CPA rows are added only when the required turnover is non-blank and not exactly
            // the text "0.00"; a value such as "0" still adds them. Inserting at 4, 5 and 6 places
            // them after total amount and before equity.
            if (cpaReqTurnover.isNotBlank() && cpaReqTurnover != "0.00") {
                mutableItems.add(
                    4,
                    ReferralReport.ReportItem(
                        R.string.cpa_bonus,
                        if (isCpaReached(this)) {
                            "$cpaBonus (${context.getString(R.string.word_reached)})"
                        } else {
                            cpaBonus
                        }
                    )
                )
                mutableItems.add(
                    5,
                    ReferralReport.ReportItem(
                        R.string.cpa_required_turnover,
                        cpaReqTurnover
                    )
                )
                mutableItems.add(
                    6,
                    ReferralReport.ReportItem(
                        R.string.cpa_current_turnover,
                        cpaCurTurnover
                    )
                )
            }

            return ReferralReport(cId.toString(), mutableItems.toList())
        }
    }

    class ReferralReport(
        val clientID: String,
        val data: List<ReportItem>
    ) : Parcelable {

        override fun describeContents() = 0

        /**
         * The layout is clientID, then the item count, then each item. createFromParcel reads the
         * same fields in the same order, so both sides must change together.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(clientID)
            out.writeInt(data.size)

            data.forEach { report ->
                report.writeToParcel(out, flags)
            }
        }

        class ReferralReportCreator : Parcelable.Creator<ReferralReport> {
            override fun createFromParcel(parcel: Parcel): ReferralReport {
                return ReferralReport(
                    clientID = parcel.readString()!!,
                    data = MutableList<ReportItem>(parcel.readInt()) {
                        ReportItem.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            override fun newArray(size: Int): Array<ReferralReport?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ReferralReport> = ReferralReportCreator()
        }

        class ReportItem(val id: Int, val value: String) : Parcelable {

            override fun describeContents() = 0

            /**
             * ReportItemCreator reads the id first and the value second, matching this order.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
                out.writeString(value)
            }

            class ReportItemCreator : Parcelable.Creator<ReportItem> {
                override fun createFromParcel(parcel: Parcel): ReportItem {
                    return ReportItem(parcel.readInt(), parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ReportItem?> {
                    return arrayOfNulls(size)
                }
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ReportItem> = ReportItemCreator()
            }
        }
    }

    /**
     * The three effects sent on the effect flow: rows exist or the load failed, the result is
     * empty, or a new search was applied.
     */
    object ContentState : ReferralsEffect
    object EmptyState : ReferralsEffect
    object FilterApplied : ReferralsEffect
}
