/*
 * Backs a withdrawal form: the screen sends Action values to dispatch, which updates the
 * WithdrawVS held in uiState, while one-shot outcomes such as success and network errors go out
 * through effects. On creation it loads the transitory accounts and preselects the first one whose
 * currency equals the fund currency. The exchangeRate field is shared state: selectAccount sets
 * it, and changeAmount later uses it to compute sumOfTransfer. submit parses the amount and
 * withdraws to the currently selected account.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.ServerApi
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.TransitoryAccountModel
import com.velnetro.broker.models.responses.ExchangeRateResponse
import com.velnetro.broker.models.responses.FundWithdrawResponse
import com.velnetro.broker.models.responses.TransitoryAccountResponse
import com.velnetro.broker.utils.CoroutineDispatchers
import effects.Effects
import effects.NetworkErrorEffect
import effects.networkErrorEffectFrom
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WithdrawViewModel(
    private val lkId: String,
    private val fundCurrency: String,
    private val available: String,
    private val cntx: Context,
    private val corDispatchers: CoroutineDispatchers,
) : ViewModel() {
    enum class TipType {
        Tip, Error
    }

    interface WithdrawViewModelFactory {
        fun create(
            lkId: String,
            fundCurrency: String,
            available: String,
        ): WithdrawViewModel
    }

    /**
     * selectedAccount is an index into accounts, where -1 means no account is selected. The amount
     * starts out as the whole available balance.
     */
    data class WithdrawVS(
        val amount: Float = 0f,
        val currency: String = "",

        val amountTip: String? = null,
        val amountTipType: TipType = TipType.Tip,

        val accounts: List<TransitoryAccountModel> = listOf(),
        val accountTipType: TipType = TipType.Tip,
        val selectedAccount: Int = -1,
        val accountsTip: String? = null,

        val xchangeRate: Float? = null,
        val sumOfTransfer: Float? = 0.0f,
        val confirmEnable: Boolean = false,
        val available: String = "0"
    )

    sealed interface Action {
        class SubmitAction(val amount: String) : Action
        @JvmInline
        value class AccountSelect(val position: Int) : Action
        @JvmInline
        value class ChangeAmount(val amount: String) : Action
    }

    object Loading : Effects

    private var selectedPosition: Int = -1
    /**
     * Stays 1.0 while the selected account uses the fund currency. Otherwise it holds the rate
     * fetched in selectAccount, and changeAmount multiplies by it.
     */
    private var exchangeRate: Float = 1.0f

    /**
     * Upper bound for a valid amount. If available cannot be parsed it becomes 0, so changeAmount
     * then rejects every amount.
     */
    private val availableAmount: Float by lazy { available.toFloatOrNull() ?: 0f }

    private val _uiState = MutableStateFlow(
        WithdrawVS(
            amount = available.toFloatOrNull() ?: 0f,
            currency = fundCurrency,
            amountTip = buildTitle(available, fundCurrency),
            available = available
        )
    )
    val uiState: StateFlow<WithdrawVS> = _uiState.asStateFlow()

    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends. If the collector falls
     * behind, an unread older effect is replaced by the newer one.
     */
    private val _effects = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val effects = _effects.asSharedFlow()

    init {
        viewModelScope.launch {
            fetchAccounts()
        }
    }

    fun dispatch(action: Action) {
        action.toString()
        when(action){
            is Action.SubmitAction -> submit(action.amount)
            is Action.AccountSelect -> selectAccount(action.position)
            is Action.ChangeAmount -> changeAmount(action.amount)
        }
    }

    /**
     * For example, amount "100" and currency "USD" give the localized label followed by " 100
     * USD".
     */
    private fun buildTitle(amount: String, currency: String): String = cntx.getString(R.string.available_for_withdrawal) + " ${amount} ${currency}"

    private suspend fun fetchAccounts(){
        val result = ServerApi.fetchTransitoryAccount()
        // On failure the accounts list stays empty and selectedAccount stays -1.
        if (result.isFailure) {
            _effects.emit(NetworkErrorEffect.Generic())
            return
        }
        val transitoryAccountModel: TransitoryAccountResponse? = result.getOrNull()
        val accountList = transitoryAccountModel?.data ?: emptyList()
        // Gives -1 when no account uses the fund currency. withdraw then finds no account and does
        // nothing.
        val selectedAccount = accountList.indexOfFirst { transitoryAccount -> transitoryAccount.currency == fundCurrency }
        _uiState.update {
            it.copy(
                accounts = accountList,
                selectedAccount = selectedAccount)
        }
    }

    private fun changeAmount(amountString: String){
        val amount = parseAmount(amountString)

        // With available "100" and exchangeRate 1.2: "50" gives amount 50, sumOfTransfer 60 and
        // confirm enabled. "150" gives amount 150, sumOfTransfer 0 and confirm disabled. "abc"
        // gives amount 0.
        if(amount != null && amount > 0f && amount <= availableAmount){
            _uiState.update {
                it.copy(
                    amount = amount,
                    sumOfTransfer = amount * exchangeRate,
                    confirmEnable = true
                )
            }
        }else{
            _uiState.update {
                it.copy(
                    amount = amount ?: 0f,
                    sumOfTransfer = 0f,
                    confirmEnable = false
                )
            }
        }
    }

    private fun parseAmount(amountString: String): Float? = amountString.toFloatOrNull()

    private fun withdraw(amount: Float){
        // getOrNull turns an index of -1 into null, so no request is sent while no account is
        // selected.
        val account = _uiState.value.accounts.getOrNull(_uiState.value.selectedAccount) ?: return

        viewModelScope.launch(corDispatchers.io) {
            val result = XchiefApiContr.withdrawFunds(lkId, amount, account.number)
            // Loading is the effect emitted when the withdrawal succeeds.
            if(result is XchiefApiContr.ApiResponse.Success){
                _effects.emit(Loading)
            }else{
                // The cast assumes every non-Success response is a Failure.
                val fail = result as XchiefApiContr.ApiResponse.Failure<FundWithdrawResponse>
                val error = XchiefApiContr.mapError(fail)
                _effects.emit(networkErrorEffectFrom(error))
            }
        }
    }

    private fun selectAccount(position: Int){
        selectedPosition = position
        // Indexing directly throws if position is outside the accounts list.
        val currency = _uiState.value.accounts[position].currency

        // For a different currency, the rate is fetched on the io dispatcher. The state's
        // selectedAccount only changes once that request succeeds, so after a failure the previous
        // selection remains.
        if(currency != fundCurrency){
            viewModelScope.launch(corDispatchers.io) {
                val result = XchiefApiContr.fetchExchangeRate(fundCurrency, currency)
                if (result is XchiefApiContr.ApiResponse.Success) {
                    exchangeRate = result.value.transfer.toFloat()
                    // The copy is built from the current value and the already-multiplied amount,
                    // so sumOfTransfer reflects the amount entered before the rate arrived.
                    _uiState.emit(
                        _uiState.value.copy(
                            selectedAccount = position,
                            xchangeRate = exchangeRate,
                            sumOfTransfer = _uiState.value.amount * exchangeRate)
                    )
                }else{
                    val fail = result as XchiefApiContr.ApiResponse.Failure<ExchangeRateResponse>
                    val error = XchiefApiContr.mapError(fail)
                    _effects.emit(networkErrorEffectFrom(error))
                }
            }
        }else{
            // Resetting the rate keeps later changeAmount calls from converting with a stale rate
            // from another currency.
            exchangeRate = 1f
            _uiState.update {
                it.copy(
                    selectedAccount = position,
                    xchangeRate = null,
                    sumOfTransfer = _uiState.value.amount)
            }
        }
    }

    /**
     * A parsable amount goes straight to withdraw. An unparsable one replaces the amountTip label,
     * which first shows the available balance, with the required-field message.
     */
    private fun submit(amount: String){
        parseAmount(amount)
            ?.also {
                this.withdraw(it)
            }
            ?: _uiState.update {
                it.copy(amountTip = cntx.getString(R.string.is_required))
            }
    }
}
