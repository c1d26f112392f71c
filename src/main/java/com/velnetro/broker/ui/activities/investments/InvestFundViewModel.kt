/*
 * Holds the screen state and one-off effects for a single investment account and its fund.
 * setInvestAccount publishes a first view state, loads fund details (reusing currFund.details when
 * its fundId already matches), then reformats amounts with the fund currency. The currFund and
 * investAccount state is shared with sendWithdrawal, sendBalanceRequest and fetchAccount, which
 * only emit requests or call the API. currFund must be assigned before setInvestAccount runs, and
 * the request helpers emit nothing until details are loaded. Results go out through the events
 * flow, and user actions are handed to ActionCollector.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.domain.entity.FundDetails
import com.velnetro.broker.domain.entity.FundItem
import com.velnetro.broker.utils.AccountFormatter
import com.velnetro.broker.utils.CoroutineDispatchers
import com.velnetro.broker.utils.PreferenceHelper
import com.velnetro.broker.utils.StringUtils
import effects.Effects
import effects.networkErrorEffectOf
import items.InvestAccountItem
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvestFundViewModel(
    private val context: Context,
    private val dispatchers: CoroutineDispatchers
) : ViewModel() {

    /**
     * User intents passed to onAction.
     */
    sealed interface ViewAction {
        object ActionRefresh : ViewAction
        object ActionLiquidate : ViewAction
        object ActionDeposit : ViewAction
        object ActionWithdraw : ViewAction
    }

    /**
     * Marker effects: LoadingEvent and LoadedEvent bracket the fund-details fetch, and
     * SuccessEvent follows a successful fetchAccount call.
     */
    internal object LoadingEvent: Effects
    internal object LoadedEvent: Effects
    internal object ErrorEvent: Effects
    internal object SuccessEvent: Effects

    /**
     * Built by sendWithdrawal with confirmed always false.
     */
    internal class WithdrawalRequest(
        val lkId: String,
        val fundCap: String,
        val precision: Int,
        val currency: String,
        val confirmed: Boolean
    ): Effects

    internal class BalanceRequest(
        val lkId: String,
        val currency: String,
        val available: String
    ): Effects

    /**
     * Set only by setInvestAccount; until then, fetchAccount throws and sendWithdrawal emits
     * nothing.
     */
    private var investAccount: InvestAccountItem? = null
    private val mutableUiState = MutableStateFlow<InvestAccountVS?>(null)
    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException, so callers
     * must set it before setInvestAccount.
     */
    lateinit var currFund: FundItem

    val uiState: StateFlow<InvestAccountVS?> = mutableUiState.asStateFlow()

    /**
     * With no replay, effects emitted while nothing collects are lost. The single extra slot with
     * DROP_OLDEST means emit never suspends, and a slow collector sees only the newest pending
     * effect.
     */
    internal val mutableEvents = MutableSharedFlow<Effects>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events: SharedFlow<Effects> = mutableEvents.asSharedFlow()

    internal suspend fun fetchAccount() {
        // Fails with IllegalArgumentException if no account has been set.
        val lkId = requireNotNull(investAccount?.lkId)
        withContext(dispatchers.io) {
            // Calls liquidateFund for the account on the io dispatcher and turns the response into
            // either SuccessEvent or a network-error effect.
            when(val r = XchiefApiContr.liquidateFund(lkId)) {
                is XchiefApiContr.ApiResponse.Success -> {
                    mutableEvents.emit(SuccessEvent)
                }
                else -> {
                    mutableEvents.emit(networkErrorEffectOf(XchiefApiContr.mapError(r as XchiefApiContr.ApiResponse.Failure)))
                }
            }
        }
    }

    data class InvestAccountVS(
        val name: String,
        val invAcc: String,
        val dateCreation: String,
        val balance: String,
        val equity: String,
        val numShares: String,
        val sharePrice: String,
        val trdIntEnd: String,
        val manRemun: String,
        val status: String,
        val buttons: List<ButtonType>
    )

    enum class ButtonType {
        Deposit, Withdrowal, Liquidate
    }

    private suspend fun fetchFundDetails(fundId: String): FundDetails? {
        // The network is skipped only when cached details exist for the same fundId. A null result
        // after a failure is stored by the caller, which clears the cache.
        val need = currFund.details == null || currFund.details?.fundId != fundId
        if (need) {
            when(val r = withContext(dispatchers.io) { XchiefApiContr.fetchFundDetails(fundId) }) {
                is XchiefApiContr.ApiResponse.Success ->
                    return r.value
                else -> {
                    mutableEvents.emit(networkErrorEffectOf(XchiefApiContr.mapError(r as XchiefApiContr.ApiResponse.Failure)))
                    return null
                }
            }
        }
        return currFund.details
    }

    /**
     * Emits a withdrawal request only when both the account and the fund details are present;
     * otherwise it does nothing.
     */
    internal suspend fun sendWithdrawal() {
        val details = currFund.details
        if (investAccount != null && details != null) {
            mutableEvents.emit(
                WithdrawalRequest(
                    lkId = investAccount!!.lkId,
                    fundCap = investAccount!!.name,
                    precision = details.precision.toInt(),
                    currency = details.currency,
                    confirmed = false
                )
            )
        }
    }

    /**
     * Uses the fund's id rather than the account's lkId. A missing account gives an available
     * amount of "0".
     */
    internal suspend fun sendBalanceRequest() {
        val details = currFund.details
        if (details != null) {
            mutableEvents.emit(
                BalanceRequest(
                    lkId = details.fundId,
                    currency = details.currency,
                    available = investAccount?.available ?: "0"
                )
            )
        }
    }

    private fun buildViewState(item: InvestAccountItem): InvestAccountVS {
        // Keeps the text before the first space, so "A B" becomes "A"; text with no space is kept
        // whole.
        val dateCreation = item.dateCreation.substringBefore(' ')
        return InvestAccountVS(
            name = item.name,
            invAcc = item.invAcc,
            dateCreation = "$dateCreation\n${AccountFormatter.formatAccount(dateCreation, context)}",
            balance = item.balance,
            equity = item.equity,
            numShares = item.numShares,
            sharePrice = item.sharePrice,
            trdIntEnd = item.trdIntEnd.substringBefore(' '),
            manRemun = item.manRemun,
            status = item.status,
            buttons = getAvailableButtons(item.status, item.lkId)
        )
    }

    private fun getAvailableButtons(type: String, owner: String): List<ButtonType> {
        val userId = PreferenceHelper.getStringPref(context, "user_id", "")
        val result = ArrayList<ButtonType>()
        // Worked cases: status "16003" with the owner equal to the stored user id gives [Deposit,
        // Withdrowal, Liquidate]. Status "16001" owned by someone else gives an empty list.
        if (type == "16001" && owner == userId) result += ButtonType.Liquidate
        if (type == "16003") {
            result += ButtonType.Deposit
            result += ButtonType.Withdrowal
            if (owner == userId) result += ButtonType.Liquidate
        }
        return result.toList()
    }
    fun setInvestAccount(ia: InvestAccountItem) {
        investAccount = ia
        // The raw state is shown at once. The formatted values replace it only after the fund
        // details arrive.
        viewModelScope.launch {
            mutableUiState.value = buildViewState(ia)
            mutableEvents.emit(LoadingEvent)
            currFund.details = fetchFundDetails(ia.lkId)
            // Emitted even when the fetch failed, so the loading indicator always ends.
            mutableEvents.emit(LoadedEvent)
            currFund.details?.let { details ->
                val dateCreation = details.dateCreation.substringBefore(' ')
                mutableUiState.update {
                    // If uiState is null, update keeps it null. sharePrice is taken from the
                    // fund's profitRate rather than the account.
                    it?.copy(
                        dateCreation = "$dateCreation\n${AccountFormatter.formatAccount(dateCreation, context)}",
                        balance = StringUtils.formatAmountWithSpaces(it.balance, 2) + " " + details.currency,
                        equity = StringUtils.formatAmountWithSpaces(it.equity, 2) + " " + details.currency,
                        numShares = StringUtils.formatAmountWithSpaces(it.numShares, 2)!!,
                        sharePrice = StringUtils.formatAmountWithSpaces(details.profitRate, 2) + " " + details.currency
                    )
                }
            }
        }
    }

    fun onAction(action: ViewAction) {
        // ActionCollector runs as the coroutine body in viewModelScope, so it is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch(block = ActionCollector(action, this))
    }
}
