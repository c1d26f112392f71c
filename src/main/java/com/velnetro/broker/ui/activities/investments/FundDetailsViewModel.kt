/*
 * Backs a fund details screen for one account id. On creation and on reload it starts two IO
 * coroutines, one fetching the fund's details and one fetching chart data for a period, each given
 * the id and this view model. mapFundDetails turns a FundDetails into a ScreenState of captioned
 * fields plus the action buttons allowed for the current user and fund status. Button taps go
 * through onAction, which either emits a one-shot Effects value for the screen to handle or calls
 * the API to liquidate and then refetches. The view sees only the read-only details, status and
 * actions flows.
 */
package com.velnetro.broker.ui.activities.investments

import com.velnetro.broker.R
import android.content.Context
import android.util.Log
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.data.web.XchiefApiContr.ApiResponse
import com.velnetro.broker.models.FundStatus
import com.velnetro.broker.models.FundType
import com.velnetro.broker.utils.AccountFormatter
import com.velnetro.broker.utils.CoroutineDispatchers
import com.velnetro.broker.utils.NumberParser
import com.velnetro.broker.utils.PreferenceHelper
import com.velnetro.broker.utils.StringUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import effects.Effects
import effects.toErrorEffect
import funds.FundDetails
import funds.FundItem
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FundDetailsViewModel @AssistedInject constructor(
    @param:ApplicationContext private val cntx: Context,
    @Assisted lkId: String,
    private val corDispatchers: CoroutineDispatchers
) : ViewModel() {

    /**
     * Null until a value is set; the screen reads it through details.
     */
    internal val detailsState = MutableStateFlow<FundDetailsViewModel.ScreenState?>(null)
    val details = detailsState.asStateFlow()
    /**
     * Chart points for the chosen period, read through status; null until a value is set.
     */
    internal val statusState = MutableStateFlow<List<FundAmount>?>(null)
    val status = statusState.asStateFlow()
    /**
     * One-shot events with no replay, so a collector only sees effects emitted while it is
     * subscribed. The one-slot buffer with DROP_OLDEST keeps emit from suspending; if the
     * collector falls behind, a pending effect is replaced by the newer one.
     */
    internal val actionsChannel = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val actions = actionsChannel.asSharedFlow()

    enum class Period {
        DAY, WEEK, MONTH, YEAR, ALL
    }

    class FundAmount(
        val amount: Long,
        val rate: Float
    )

    class DetailField(
        @StringRes val nameResource: Int?,
        val value: String,
        @ColorRes val color: Int? = null,
        val type: FieldType = FieldType.COMMON
    )

    /**
     * Effect asking the screen to start an investment; flag is true when raised by ACTIVATE and
     * false when raised by INVEST.
     */
    class InvestRequest(
        val lkId: String,
        val fundCap: String,
        val count: Int,
        val currency: String,
        val flag: Boolean
    ) : Effects

    object LoadingState : Effects

    object CloseScreen : Effects

    object ShowLiquidateDialog : Effects

    /**
     * LIQUIDATE only asks the screen for confirmation; LIQUIDATE_APPROVE is the one that calls the
     * API.
     */
    enum class FundAction {
        INVEST,
        LIQUIDATE,
        CHANGE,
        ACTIVATE,
        LIQUIDATE_APPROVE
    }

    @JvmInline
    value class Change(val lkId: String) : Effects

    class ScreenState(
        val activityTitle: String,
        val fields: List<DetailField>,
        val buttons: List<FundAction>
    ) {
        /**
         * Compact log form with the title, each field as type:value and the button names; captions
         * are left out, so a chart entry prints as "CHART:".
         */
        override fun toString(): String {
            val builder = StringBuilder()
            builder.appendLine("{Title=$activityTitle")
            builder.append("Fields=[")
            fields.forEach { builder.append("${it.type.name}:${it.value}, ") }
            builder.appendLine("]")
            builder.append("Buttons=[")
            buttons.forEach { builder.append("${it.name}, ") }
            builder.append("]")
            return builder.toString()
        }
    }

    enum class FieldType {
        CAPTION,
        COMMON,
        DESCRIPTION,
        CHART
    }

    /**
     * The account id is supplied at creation, while the context and dispatchers come from
     * injection.
     */
    @AssistedFactory
    interface Factory {
        fun create(lkId: String): FundDetailsViewModel
    }

    /**
     * Must be assigned before INVEST or ACTIVATE is handled, because submitInvest reads it and a
     * lateinit read before assignment throws.
     */
    lateinit var currFund: FundItem
    var lkId = lkId
        private set

    /**
     * Both fetches start at construction, with chart data for the ALL period.
     */
    init {
        loadFund(lkId)
        loadFundData(lkId = lkId)
    }

    /**
     * lkId is replaced first so that later setPeriod and action calls target the new account.
     */
    fun reload(lkId: String) {
        this.lkId = lkId
        loadFund(lkId)
        loadFundData(lkId)
    }

    /**
     * Refetches only the chart data, for whatever lkId is current.
     */
    fun setPeriod(period: Period) {
        loadFundData(lkId, period)
    }

    fun onAction(action: FundAction) {
        when (action) {
            FundAction.INVEST -> submitInvest(false)
            FundAction.LIQUIDATE -> viewModelScope.launch {
                actionsChannel.emit(ShowLiquidateDialog)
            }
            FundAction.CHANGE -> viewModelScope.launch {
                actionsChannel.emit(Change(lkId))
            }
            FundAction.ACTIVATE -> submitInvest(true)
            FundAction.LIQUIDATE_APPROVE -> approveLiquidation()
        }
    }

    /**
     * On success, LoadingState is emitted before the refetch so the screen can show progress. Any
     * result that is not Success is handled as a Failure and mapped to an error effect.
     */
    private fun approveLiquidation() {
        viewModelScope.launch(corDispatchers.io) {
            val result = XchiefApiContr.liquidateFund(lkId)
            if (result is ApiResponse.Success) {
                actionsChannel.emit(LoadingState)
                loadFund(lkId)
            } else {
                val returnValue = toErrorEffect(
                    XchiefApiContr.mapError(
                        result as ApiResponse.Failure<String?>
                    )
                )
                actionsChannel.emit(returnValue)
            }
        }
    }

    /**
     * Does nothing when the current fund has no details; otherwise it copies the fund cap, capital
     * and currency into an InvestRequest for the screen.
     */
    private fun submitInvest(flag: Boolean) {
        val fund = currFund.details ?: return
        val request = InvestRequest(
            lkId = lkId,
            fundCap = fund.fundCap,
            count = fund.capital.toInt(),
            currency = fund.currency,
            flag = flag
        )
        viewModelScope.launch {
            actionsChannel.emit(request)
        }
    }

    /**
     * Each call starts a new coroutine on the IO dispatcher, so overlapping calls may finish in
     * any order.
     */
    internal fun loadFund(lkId: String) {
        viewModelScope.launch(
            corDispatchers.io,
            block = FetchFundDetailsContinuation(lkId, this)
        )
    }

    /**
     * Copy of the state with CHART placeholders removed; a null state stays null.
     */
    internal val ScreenState?.withoutCharts: ScreenState?
        get() = this?.let {
            ScreenState(
                it.activityTitle,
                it.fields.filter { field -> field.type != FieldType.CHART },
                it.buttons
            )
        }

    private fun loadFundData(lkId: String, period: Period = Period.ALL) {
        viewModelScope.launch(
            corDispatchers.io,
            block = FetchListContinuation(lkId, period, this)
        )
    }

    /**
     * List order is display order. The CHART entry has no caption and an empty value and only
     * marks where the chart goes. The client count text falls back to the quantity word for 0 when
     * the count is not an integer, but the raw count is still shown.
     */
    internal fun mapFundDetails(details: FundDetails): ScreenState {
        // Example: a normalized balance "1234.567" formats as "1234.57", giving "1234.57 USD" when
        // the currency is USD.
        val balance = NumberParser.normalize(details.balance).formatDecimal() + " " + details.currency
        // Keeps only the text before the first space; a value without a space is kept whole.
        val creationDate = details.creationDate.substringBefore(' ')
        // Captions are string resource ids
        val fields = listOf(
            DetailField(R.string.fund_id, details.schemeId),
            DetailField(R.string.fund_limit, details.fundCap),
            DetailField(
                R.string.date_of_creation,
                "$creationDate\n${AccountFormatter.describeDate(creationDate, cntx)}"
            ),
            DetailField(R.string.account_equity, balance),
            DetailField(
                R.string.percent_income,
                "${details.incomeRate} %",
                color = details.incomeRate.colorForPercent
            ),
            DetailField(R.string.label_network_income, details.incomeNetwork),
            DetailField(R.string.payout_rate, details.profitRate.formatDecimal()),
            DetailField(
                R.string.fund_goal,
                "${details.goal} ${details.currency}"
            ),
            DetailField(
                nameResource = null,
                value = "",
                type = FieldType.CHART
            ),
            DetailField(R.string.fund_type, details.type.typeText()),
            DetailField(
                R.string.description,
                details.description,
                type = FieldType.DESCRIPTION
            ),
            DetailField(
                R.string.min_capital,
                "${details.capital} ${details.currency}"
            ),
            DetailField(R.string.manager_profit_share, "${details.profitPercent}%"),
            DetailField(
                R.string.total_clients,
                "${details.clientsCount} ${
                    StringUtils.getQuantityText(
                        cntx,
                        details.clientsCount.toIntOrNull() ?: 0
                    )
                }"
            ),
            DetailField(
                R.string.allocation,
                cntx.getString(R.string.according_to_offer)
            ),
            DetailField(
                R.string.investment_period,
                cntx.getString(R.string.investment_period_value)
            ),
            DetailField(
                R.string.label_manager,
                "${details.managerName}(${details.managerId})"
            ),
            DetailField(
                R.string.accounting_type,
                details.managementType
            ),
            DetailField(R.string.general_status, details.status.statusText())
        )
        // A user counts as manager only when the saved user's id equals the fund's owner id.
        val buttons =
            buildButtons(PreferenceHelper.getSavedUser(cntx).id == details.ownerId, details.status)
        return ScreenState(
            activityTitle = details.fundCap,
            fields = fields,
            buttons = buttons
        )
    }

    /**
     * Status "16003" gives INVEST, plus LIQUIDATE for the owner. Status "16001" gives ACTIVATE and
     * CHANGE, but only to the owner. Every other case, including a non-owner on "16001", gets no
     * buttons.
     */
    private fun buildButtons(isManager: Boolean, fundStatus: String): List<FundAction> {
        if (fundStatus == "16003") {
            return if (isManager) {
                listOf(FundAction.INVEST, FundAction.LIQUIDATE)
            } else {
                listOf(FundAction.INVEST)
            }
        }
        if (fundStatus == "16001" && isManager) {
            return listOf(FundAction.ACTIVATE, FundAction.CHANGE)
        }
        return emptyList()
    }

    /**
     * Rounds to at most two decimals with half-even rounding and drops trailing zeros, so "2.50"
     * becomes "2.5" and "3" stays "3". The decimal separator follows the default locale.
     * Unparseable input is logged and returned unchanged.
     */
    private fun String.formatDecimal(): String {
        var converted = this
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.HALF_EVEN
        try {
            converted = df.format(converted.toFloat())
        } catch (e: NumberFormatException) {
            Log.e("FC_", "Cannot convert string to float. string=$converted")
        } catch (e: IllegalArgumentException) {
            Log.e("FC_", "Cannot round to 2 digit after point. value=$converted")
        }
        return converted
    }

    // Color resource ids: negative values get the first one
    private val String.colorForPercent: Int
        get() = if (this.contains('-')) R.color.red_error else R.color.green_profit

    /**
     * Maps the raw type code to a string resource through FundType and resolves it with the
     * application context; statusText does the same through FundStatus.
     */
    private fun String.typeText(): String {
        return cntx.getString(FundType.getTypeStrResource(this))
    }

    private fun String.statusText(): String {
        return cntx.getString(FundStatus.getStatusStrResource(this))
    }
}
