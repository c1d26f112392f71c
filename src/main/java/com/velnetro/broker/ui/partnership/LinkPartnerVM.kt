/*
 * Drives a partner-code screen by checking or binding a referral code through XchiefApiContr and
 * reporting each outcome as an Effects value on a flow the UI collects. A Check action only
 * validates the code. A Submit action first rejects the user's own code locally, then validates,
 * and binds only when the check returns code "0". Server error codes become string resources, and
 * transport failures become NetworkErrorEffect. myPartnerCode must be assigned before any Submit
 * is handled.
 */
package com.velnetro.broker.ui.partnership

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.XchiefApiContr
import effects.Effects
import effects.NetworkErrorEffect
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import partnercode.OwnCodeChecker

class LinkPartnerVM : ViewModel() {

    /**
     * Being lateinit, reading this before assignment throws; the lazy OwnCodeChecker is resolved
     * on the first Submit.
     */
    lateinit var myPartnerCode: dagger.Lazy<OwnCodeChecker>

    /**
     * With one buffer slot and DROP_OLDEST, emit never suspends, and a slow collector sees only
     * the newest pending effect. There is no replay, so effects emitted while nothing collects are
     * lost.
     */
    private val events = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventsFlow = events.asSharedFlow()

    fun onAction(act: PartnerAction) {
        when (act) {
            is PartnerAction.Check  -> viewModelScope.launch {
                val result = XchiefApiContr.check(act.code)
                handleCheckResult(result)
            }
            is PartnerAction.Submit -> submitPartnerCode(act.code)
        }
    }

    private fun submitPartnerCode(code: String) {
        viewModelScope.launch {
            val isMyOwnCode=myPartnerCode.get().isOwnCode(code)
            if (isMyOwnCode) {
                // The own code is reported with the server's "-6014" code, so it maps to
                // partner_self_forbidden without a network call.
                events.emit(BindFail(mapErrorToRes(("-6014"))))
                return@launch
            }

            val checkResult = XchiefApiContr.check(code)
            // A failed request or a non-"0" check code goes to handleCheckResult, which emits
            // CheckFail or a network effect and never binds.
            if (checkResult is XchiefApiContr.ApiResponse.Success && isCheckSuccess(checkResult.value)) {
                // CheckingState follows a passed check and BindingState follows the bind reply,
                // both before the final BindSuccess or BindFail.
                events.emit(CheckingState)
                val bindResult = XchiefApiContr.bind(code)
                events.emit(BindingState)
                handleBindResult(bindResult)
            } else {
                handleCheckResult(checkResult)
            }
        }
    }

    private suspend fun handleBindResult(result: XchiefApiContr.ApiResponse<BindResult>) {
        when (result) {
            is XchiefApiContr.ApiResponse.Success -> {
                if (result.value.code == "0") {
                    events.emit(BindSuccess)
                } else {
                    events.emit(BindFail(mapErrorToRes(result.value.code)))
                }
            }
            else -> emitFailure(result as XchiefApiContr.ApiResponse.Failure<BindResult>)
        }
    }

    private suspend fun handleCheckResult(result: XchiefApiContr.ApiResponse<CheckResult>) {
        when (result) {
            is XchiefApiContr.ApiResponse.Success ->
                if (isCheckSuccess(result.value))
                    events.emit(CheckSuccess)
                else
                    events.emit(CheckFail(mapErrorToRes(result.value.code)))
            else -> emitFailure(result as XchiefApiContr.ApiResponse.Failure<CheckResult>)
        }
    }

    /**
     * This function cannot suspend, so it launches a new coroutine, and the effect may arrive
     * after the caller has finished.
     */
    private fun emitFailure(failure: XchiefApiContr.ApiResponse.Failure<*>) {
        val eff = NetworkErrorEffect.from(XchiefApiContr.toNetworkError(failure))
        viewModelScope.launch {
            events.emit(eff)
        }
    }

    /**
     * For example, "-6130" maps to partner_already_used; any unlisted code falls to
     * unexpected_error.
     */
    private fun mapErrorToRes(code: String): Int = when (code) {
        "-6005" -> R.string.partner_invalid_code
        "-6014" -> R.string.partner_self_forbidden
        "-6130" -> R.string.partner_already_used
        "-6122" -> R.string.partner_does_not_exist
        "-6141" -> R.string.error_referral_setting_unavailable
        else -> R.string.unexpected_error
    }

    private fun isCheckSuccess(result: CheckResult): Boolean {
        return result.code == "0"
    }

    object CheckSuccess : Effects
    @JvmInline
    value class CheckFail(@StringRes val msg: Int) : Effects
    @JvmInline
    value class BindFail(@StringRes val msg: Int) : Effects
    object BindSuccess : Effects
    class CheckResult(val code: String, private val msg: String)
    class BindResult(val code: String, private val msg: String, private val success: Boolean)

    interface PartnerAction {
        @JvmInline
        value class Check(val code: String) : PartnerAction

        @JvmInline
        value class Submit(val code: String) : PartnerAction
    }

    object BindingState : Effects
    object CheckingState : Effects
}
