/*
 * Fetches the user's partners from XchiefApiContr when the ViewModel is created and again on each
 * RefreshAction. Only entries with status "success" are published through stateFlow. Any other
 * response becomes a one-time NetworkErrorEffect on eventsFlow, and the state is left unchanged.
 */
package com.velnetro.broker.ui.partnership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.web.XchiefApiContr
import effects.NetworkErrorEffect
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MyPartnerVM : ViewModel() {

    /**
     * Null until the first successful load; each success replaces the whole value.
     */
    private val state = MutableStateFlow<MyPartnerVS?>(null)
    val stateFlow: StateFlow<MyPartnerVS?> = state.asStateFlow()

    /**
     * One extra slot with DROP_OLDEST means emit never suspends, and an uncollected older error is
     * dropped for the newest.
     */
    private val events = MutableSharedFlow<NetworkErrorEffect>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventsFlow: SharedFlow<NetworkErrorEffect> = events.asSharedFlow()

    init {
        loadMyPartners()
    }
    fun onAction(act: MyPartnerAction) = when (act) {
        MyPartnerAction.RefreshAction -> loadMyPartners()
    }

    private fun loadMyPartners() {
        // Each call launches its own coroutine, so overlapping refreshes may finish in any order;
        // the last to finish sets the state.
        viewModelScope.launch {
            val result = XchiefApiContr.getMyPartners()
            if (result is XchiefApiContr.ApiResponse.Success) {
                // Statuses "success", "pending", "success" leave two items.
                val pending = result.value.myPartners.filter { it.status == "success" }
                state.update { MyPartnerVS(pending) }
            } else {
                emitNetworkFailure(result as XchiefApiContr.ApiResponse.Failure<MyPartnerVS>)
            }
        }
    }

    private suspend fun emitNetworkFailure(failure: XchiefApiContr.ApiResponse.Failure<*>) {
        events.emit(
            NetworkErrorEffect.from(
                XchiefApiContr.toNetworkError(failure)
            )
        )
    }

    sealed interface MyPartnerAction {
        object RefreshAction : MyPartnerAction
    }

    data class PartnerItem(
        val id: String,
        val date: String,
        val partnerCode: String,
        val status: String,
        val comment: String
    )

    data class MyPartnerVS(val myPartners: List<PartnerItem>)
}
