/*
 * Drives an investment transfer form: it keeps the amount, the source account, the agreement flag
 * and the conversion rate in one StateFlow, and sends one-off effects through a SharedFlow.
 * Accounts load once when the view model is created. UI actions enter through dispatch. Each
 * handler copies the current state and passes it to updateState, which runs validate to recompute
 * the tips and the confirm flag. Choosing an account in another currency first fetches a rate on
 * the IO dispatcher. Confirming sends the transfer and then emits Close or a mapped network error.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.ServerApi
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.TransitoryAccountModel
import com.velnetro.broker.utils.CoroutineDispatchers
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import effects.Effects
import effects.NetworkErrorEffect
import effects.NetworkErrorMapper
import kotlinx.coroutines.Dispatchers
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

class InvestInVsViewModel @AssistedInject constructor(
    @Assisted("id") private val lkId: String,
    @Assisted("min") private val minInvestment: Int,
    @Assisted("cur") private val fundCurrency: String,
    @Assisted("transit") private val isTransitory: Boolean,
    @param:ApplicationContext private val cntx: Context,
    private val corDispatchers: CoroutineDispatchers,
) : ViewModel() {

    /**
     * The last position the user requested, or -1 before any selection. The rate coroutine
     * compares against it so that a result for an older selection is discarded.
     */
    private var selectedIndex = -1
    /**
     * Built once from the resource and constructor values; for example, 1000 and USD give the tip
     * text followed by ": 1000 USD". It must be declared before _uiState, because
     * buildInitialState reads it while property initializers run in order.
     */
    private val amountTip = "${cntx.getString(R.string.t_invest_tip)}: $minInvestment $fundCurrency"

    private val _uiState = MutableStateFlow(buildInitialState(isTransitory))
    val uiState: StateFlow<InvestInVS> = _uiState.asStateFlow()

    /**
     * With no replay and one extra slot set to DROP_OLDEST, emit never suspends. If two effects
     * arrive before a collector reads them, the older one is lost, and any effect emitted with no
     * subscriber is not kept.
     */
    private val _eventFlow = MutableSharedFlow<Effects>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val eventFlow: SharedFlow<Effects> = _eventFlow.asSharedFlow()

    init {
        // Runs once per instance.
        viewModelScope.launch { loadAccounts() }
    }

    // EVENTS _________________________________________________
    sealed interface Action {
        @JvmInline
        value class CheckAgreement(
            val isAgree: Boolean
        ) : Action


        @JvmInline
        value class AccountSelect(
            val position: Int
        ) : Action


        @JvmInline
        value class ChangeAmount(
            val amount: String
        ) : Action


        @JvmInline
        value class Confirm(
            val amount: String
        ) : Action
    }

    // EFFECTS __________________________________________________
    object Close : Effects

    // STATE ____________________________________________________
    data class InvestInVS(
        val iUnderstand: Boolean = false,
        val amount: Float,
        val currency: String,
        val amountTip: String? = null,
        val amountTipType: TipType = TipType.Tip,
        val accounts: List<TransitoryAccountModel>,
        val accountTipType: TipType = TipType.Tip,
        val selectedAccount: Int = -1,
        val accountsTip: String? = null,
        val xchangeRate: Float? = null,
        val sumOfTransfer: Float,
        val confirmEnable: Boolean = false
    )

    enum class TipType { Tip, Error }

    /**
     * The rate last applied from a fetch, or 1 after a same-currency selection. It is written only
     * on the main thread.
     */
    private var exchangeRate = 1.0f

    fun dispatch(action: Action) {
        when (action) {
            is Action.CheckAgreement -> onAgreementChanged(action.isAgree)
            is Action.AccountSelect -> onAccountSelected(action.position)
            is Action.ChangeAmount -> onAmountChanged(action.amount)
            is Action.Confirm -> onConfirm(action.amount)
        }
    }

    // Dispatch function handlers ____________________________
    // USER EVENTS HANDLERS ___________________________________
    private fun onAccountSelected(index: Int) {
        // The position must be valid in the loaded list, or al[index] throws; before loading
        // finishes the list is empty.
        selectedIndex = index
        val al = _uiState.value.accounts
        val accTipTxt = "${cntx.getString(R.string.t_balance)} ${al[index].balance} ${al[index].currency}"
        val cur = al[index].currency
        if (cur != fundCurrency) {

            // The rate runs from the fund currency to the account currency, so the transfer sum is
            // expressed in the account's currency.
            viewModelScope.launch(corDispatchers.io) {
                val result = XchiefApiContr.fetchExchangeRate(
                    fromCurr = fundCurrency,
                    toCurr = cur
                )

                when (result) {
                    is XchiefApiContr.ApiResponse.Success -> withContext(Dispatchers.Main) {
                        // Drops the result if another account was selected while the request was
                        // running.
                        if (selectedIndex != index) return@withContext
                        // For example, an amount of 1000 with a transfer rate of 90 gives a
                        // sumOfTransfer of 90000.
                        exchangeRate = result.value.transfer.toFloat()

                        val newState = _uiState.value.copy(
                            selectedAccount = index,
                            accountsTip = accTipTxt,
                            xchangeRate = exchangeRate,
                            sumOfTransfer = _uiState.value.amount * exchangeRate
                        )
                        updateState(newState)
                    }
                    is XchiefApiContr.ApiResponse.Failure -> {
                        // On failure the state is unchanged, so selectedAccount keeps its previous
                        // value even though selectedIndex has already moved.
                        _eventFlow.emit(NetworkErrorMapper.map(XchiefApiContr.mapError(result)))
                    }
                }

            }

        }
        else {
            // Same currency, so no conversion is needed: the transfer sum equals the amount.
            exchangeRate = 1.0f
            val newState = _uiState.value.copy(
                selectedAccount = index,
                accountsTip = accTipTxt,
                xchangeRate = null, // null means we don't need to convert
                sumOfTransfer = _uiState.value.amount
            )
            updateState(newState)
        }
    }

    private fun onAmountChanged(amount: String) {
        // Empty or non-numeric text becomes 0, which validate then flags as below the minimum.
        val a = amount.toFloatOrNull() ?: 0.0f
        val newState = _uiState.value.copy(
            amount = a,
            sumOfTransfer = a * (_uiState.value.xchangeRate ?: 1.0f)
        )
        updateState(newState)
    }


    private fun onAgreementChanged(iAgree: Boolean) {
        val newState = _uiState.value.copy(iUnderstand = iAgree)
        updateState(newState)
    }


    /**
     * Sends the amount string exactly as typed, not the parsed float. selectedAccount must be 0 or
     * more, or the list lookup throws. isTransitory decides which endpoint receives the transfer.
     */
    private fun onConfirm(amount: String) {
        val i = _uiState.value.selectedAccount
        val account = _uiState.value.accounts[i].number

        viewModelScope.launch(corDispatchers.io) {
            val result = if (isTransitory) {
                XchiefApiContr.transferTransitory(lkId, sAmount = amount, toAccount = account)
            } else {
                XchiefApiContr.transferFromAccount(lkId, sAmount = amount, toAccount = account)
            }
            when (result) {
                is XchiefApiContr.ApiResponse.Success -> _eventFlow.emit(Close)
                is XchiefApiContr.ApiResponse.Failure -> _eventFlow.emit(NetworkErrorMapper.map(XchiefApiContr.mapError(result)))
            }
        }
    }


    /**
     * Compares the balance, converted into the fund currency, against the entered amount.
     */
    private fun isAmountWithinBalance(state: InvestInVS): Boolean {
        val balance = getBalanceAsFloat(state)
        return balance != null && balance >= state.amount
    }

    /**
     * Every handler-driven change passes through here, so tips and confirmEnable always reflect
     * the new values.
     */
    private fun updateState(newState: InvestInVS) {
        _uiState.value = validate(newState)
    }


    /**
     * iUnderstand starts equal to isTransitory, so in transitory mode confirmation does not wait
     * for a CheckAgreement action.
     */
    private fun buildInitialState(isTransitory: Boolean) : InvestInVS {
        return InvestInVS(
            iUnderstand = isTransitory,
            amount = minInvestment.toFloat(),
            currency = fundCurrency,
            accounts = emptyList(),
            amountTip = amountTip,
            sumOfTransfer = minInvestment.toFloat()
        )
    }


    /**
     * Preselects the first account in the fund currency, or -1 if there is none. This update
     * bypasses validate, so tips and confirmEnable keep their initial values until the next
     * action.
     */
    private suspend fun loadAccounts() {
        val apiResult = ServerApi.fetchTransitoryAccount()
        if (apiResult.isSuccess) {
            val dataResult = apiResult.getOrNull()
            val accList = dataResult?.data ?: listOf<TransitoryAccountModel>()
            val index = accList.indexOfFirst { item -> item.currency == fundCurrency }
            _uiState.update {
                it.copy(
                    accounts = accList,
                    selectedAccount = index
                )
            }
        } else {
            _eventFlow.emit(NetworkErrorEffect.NoConnection())
        }
    }



    /**
     * The minimum check comes first. With a minimum of 1000, an amount of 500 keeps the normal tip
     * text but marks it as Error. An amount of 2000 against a balance of 1500 switches the text to
     * the not-enough-funds message.
     */
    private fun validate(state: InvestInVS): InvestInVS {
        var tip = amountTip
        var type = TipType.Tip

        if (state.amount < minInvestment) {
            // Too small investment
            type = TipType.Error
            Log.w("FC_", "Amount of investment less than MIN investment. Amount=${state.amount}")
        } else if (!isAmountWithinBalance(state)) {
            tip = cntx.getString(R.string.T_NOT_ENOUGH_FUNDS_ON_BALANCE)
            type = TipType.Error
        }

        val hasEnoughBalance = hasEnoughBalance(state)
        // Confirm is enabled only when the amount tip is not an error, the balance covers the
        // minimum, and the agreement is set.
        val canConfirm = (type == TipType.Tip) && hasEnoughBalance && state.iUnderstand

        return state.copy(
            amountTip = tip,
            amountTipType = type,
            accountTipType = hasEnoughBalance.toTipType(),
            confirmEnable = canConfirm
        )
    }

    /**
     * Checks the balance against minInvestment rather than the entered amount. The result sets the
     * account tip type.
     */
    private fun hasEnoughBalance(state: InvestInVS) : Boolean {
        val balance = getBalanceAsFloat(state)
        return (balance != null) && (minInvestment <= balance)
    }

    /**
     * Returns null when no account is selected or the balance text cannot be parsed. A null
     * balance field throws.
     */
    private fun getBalanceAsFloat(state: InvestInVS): Float? {
        val number = state.selectedAccount
        if (number < 0) return null
        val s = state.accounts[number].balance!!
        val balance = s.toFloatOrNull() ?: run {
            Log.w("FC_", "Account's balance cannot be determined. Balance=$s")
            return null
        }
        // Converts into the fund currency by dividing; for example, 90000 at a rate of 90 gives
        // 1000.
        return if (state.xchangeRate != null) {
            // state.currency - currency of desired investment !!!
            balance / state.xchangeRate
        } else {
            balance
        }
    }

    /**
     * Maps true to Tip and false to Error.
     */
    private fun Boolean.toTipType() = if (this) TipType.Tip else TipType.Error

    @AssistedFactory
    interface ViewModelFactory {
        /**
         * Each string key pairs an argument with the constructor parameter that carries the same
         * key. The id and cur arguments are both Strings, so only their keys tell them apart.
         */
        fun create3(
            @Assisted("id") id: String,
            @Assisted("min") min: Int,
            @Assisted("cur") currency: String,
            @Assisted("transit") isTransitory: Boolean,
        ) : InvestInVsViewModel
    }
}
