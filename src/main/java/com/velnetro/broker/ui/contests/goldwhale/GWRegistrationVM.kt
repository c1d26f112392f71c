/*
 * Drives the Gold Whale contest registration form. On creation it waits for the broker data cache
 * and puts the accounts it holds into the state. Selecting an account asks the server whether that
 * account qualifies, and ticking the agreement stores the choice. Continue registers the selected
 * account under the given contest id. The private fields selectedAccount, hasTip and agreed hold
 * the form's choices, and publishState folds them into uiState. One-off results such as
 * navigation, the loading signals and network errors go out through eventFlow.
 */
package com.velnetro.broker.ui.contests.goldwhale

import app.accounts.BrokerDataCache
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.AccountModel
import com.velnetro.broker.utils.CoroutineDispatchers
import common.Effects
import common.NetworkErrorEffect
import common.ResultCallback
import common.toNetworkEffect
import java.net.ConnectException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class GWRegistrationVM(
    private val corDispatchers: CoroutineDispatchers,
    val cntx: Context
) : ViewModel() {

    private val _state = MutableStateFlow(GWRegistrationVS())
    val uiState: StateFlow<GWRegistrationVS> = _state.asStateFlow()
    /**
     * With no replay, effects emitted while nothing collects are dropped. While a collector is
     * present, the one extra slot and DROP_OLDEST mean emit never suspends.
     */
    private val _effects = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<Effects> = _effects.asSharedFlow()

    /**
     * Stays -1 until an account is chosen; after that it is an index into the accounts list in
     * uiState.
     */
    private var selectedAccount: Int = -1
    /**
     * Holds the server's answer for the last selected account. Only when it is true does
     * publishState show the tip and allow the button.
     */
    private var hasTip: Boolean = false
    private var agreed: Boolean = false

    init {
        // Runs on the IO dispatcher. If the cache fails, the account list in the state stays
        // empty.
        viewModelScope.launch(corDispatchers.io) {
            try {
                val accounts = registerWithSdk()
                _state.update { it.copy(accounts = accounts) }
            } catch (_: ConnectException) {
                // Error effect already emitted by registerWithSdk()
            }
        }
    }

    fun handleAction(action: Action) {
        when (action) {
            is Action.AccountSelect -> {
                selectedAccount = action.position
                onAccountSelected(selectedAccount)
            }
            is Action.CheckAgreement -> {
                agreed = action.isAgree
                publishState()
            }
            is Action.Continue -> {
                submitRegistration(action.gwId)
            }
        }
    }

    private fun onAccountSelected(position: Int) {
        // position indexes the accounts loaded in init, and the account number is sent as text.
        val account = _state.value.accounts[position].number.toString()
        viewModelScope.launch(corDispatchers.io) {
            val response = XchiefApiContr.checkGoldWhaleAccount(account)
            if (response is XchiefApiContr.ApiResponse.Success) {
                // The server's boolean becomes hasTip, and publishState then recomputes the button
                // from it and the agreement.
                hasTip = response.value
                publishState()
            } else {
                // Any answer that is not a Success is handled as a Failure and turned into a
                // network error effect.
                _effects.emit(XchiefApiContr.mapError(response as XchiefApiContr.ApiResponse.Failure<*>).toNetworkEffect())
            }
        }
    }

    private fun submitRegistration(gwId: String) {
        // The account is read when Continue arrives, so this request registers that account even
        // if the selection changes while it runs.
        val account = _state.value.accounts[selectedAccount]
        viewModelScope.launch(corDispatchers.io) {
            val response = XchiefApiContr.registerAccount(gwId, account.number.toString())
            when {
                response is XchiefApiContr.ApiResponse.Success -> {
                    _effects.emit(GoToRoot(gwId))
                }
                // A 400 answer is shown inline as the accounts error tip, not as a network error
                // effect.
                response is XchiefApiContr.ApiResponse.Failure && response.response?.code() == 400 -> {
                    _state.update {
                        it.copy(
                            accountTipType = AccountTipType.Error,
                            accountsTip = cntx.getString(R.string.no_good_accounts_selected),
                        )
                    }
                }
                else -> {
                    _effects.emit(
                        XchiefApiContr.mapError(response as XchiefApiContr.ApiResponse.Failure<*>).toNetworkEffect()
                    )
                }
            }
        }
    }

    private fun publishState() {
        // Example: hasTip true and agreed false show the tip with the button disabled, and both
        // true enable it. hasTip false shows the "no good accounts" error whatever the agreement
        // is. That is also the result before any account check has answered.
        _state.value = when {
            hasTip && agreed -> _state.value.copy(
                accountTipType = AccountTipType.Tip,
                accountsTip = null,
                selectedAccount = selectedAccount,
                cbAccept = agreed,
                btEnable = true
            )
            hasTip -> _state.value.copy(
                accountTipType = AccountTipType.Tip,
                accountsTip = null,
                selectedAccount = selectedAccount,
                cbAccept = agreed,
                btEnable = false
            )
            else -> _state.value.copy(
                accountTipType = AccountTipType.Error,
                accountsTip = cntx.getString(R.string.no_good_accounts_selected),
                selectedAccount = selectedAccount,
                cbAccept = agreed,
                btEnable = false
            )
        }
    }

    /**
     * Waits for [BrokerDataCache] to load its data.
     * [DelayFinished] is emitted if this takes longer than 500 ms.
     * Returns the account list on success, throws [ConnectException] on failure.
     */
    private suspend fun registerWithSdk(): List<AccountModel> = suspendCoroutine { continuation ->
        val cache = BrokerDataCache.getInstance()
        // Emits DelayFinished only if the cache has not answered within 500 ms. The callback
        // cancels this job, and the empty catch lets it end quietly when cancelled.
        val delayJob = viewModelScope.launch {
            try {
                delay(500)
                _effects.emit(DelayFinished)
            } catch (_: CancellationException) {}
        }
        // The callback receives a status string, and only the exact value "success" counts as
        // loaded.
        cache.ensureSymbols(object : ResultCallback {
            override fun onResult(result: String) {
                delayJob.cancel()
                // RegistrationFinished is sent on both success and failure.
                viewModelScope.launch { _effects.emit(RegistrationFinished) }
                if (result == "success") {
                    // Only the AccountModel entries among the cache's symbols are returned as
                    // accounts.
                    continuation.resume(cache.symbols.filterIsInstance<AccountModel>())
                } else {
                    _effects.tryEmit(effects.NetworkErrorEffect.NoConnection())
                    // The ConnectException reaches the catch in init, which leaves the account
                    // list empty.
                    continuation.resumeWithException(ConnectException())
                }
            }
        })
    }

    /**
     * The user's inputs from the form, each wrapping its single argument and handled by
     * handleAction.
     */
    sealed interface Action {
        @JvmInline
        value class AccountSelect(val position: Int) : Action

        @JvmInline
        value class CheckAgreement(val isAgree: Boolean) : Action

        @JvmInline
        value class Continue(val gwId: String) : Action
    }

    /**
     * selectedAccount and cbAccept copy the private fields at the last publishState. btEnable is
     * true only when the account qualified and the agreement is ticked.
     */
    data class GWRegistrationVS(
        val accounts: List<AccountModel> = emptyList(),
        val selectedAccount: Int = -1,
        val accountTipType: AccountTipType = AccountTipType.Tip,
        val accountsTip: String? = null,
        val cbAccept: Boolean = false,
        val btEnable: Boolean = false,
    )

    @JvmInline
    value class GoToRoot(val id: String) : Effects

    /**
     * DelayFinished means loading has taken more than 500 ms, and RegistrationFinished means the
     * cache has answered.
     */
    object DelayFinished : Effects

    object RegistrationFinished : Effects

    /**
     * In publishState, Tip goes with a null accountsTip and Error goes with the "no good accounts"
     * message.
     */
    enum class AccountTipType { Tip, Error }
}
