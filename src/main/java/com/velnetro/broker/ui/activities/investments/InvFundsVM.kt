/*
 * Loads the list of available funds and publishes it sorted by profitability, and reports fund
 * taps as one-off effects. Data goes from the API call on the IO dispatcher into the state flow.
 * Failures go through the error mapper into the event flow.
 */
package com.velnetro.broker.ui.activities.investments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.model.FundAvailable
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.data.web.XchiefApiContr.ApiResponse
import effects.Effects
import effects.NetworkErrorEffect
import com.velnetro.broker.utils.CoroutineDispatchers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class InvFundsVM(
    private val corDispatchers: CoroutineDispatchers
) : ViewModel() {

    class FundSelectEvent(val lkId: String) : Effects

    private val _state = MutableStateFlow<List<FundAvailable>>(emptyList())
    val state: StateFlow<List<FundAvailable>> = _state.asStateFlow()

    /**
     * With replay 0 and one extra slot that drops the oldest, emit never suspends. Events sent
     * while nothing is collecting are lost.
     */
    private val _events = MutableSharedFlow<Effects>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<Effects> = _events.asSharedFlow()

    /**
     * Without this handler, an exception thrown by the API call would reach the default handler.
     * Here it is only printed, so the state keeps its last list.
     */
    private val throwExceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
            }
        }

    /**
     * The arguments are swapped, so the order is descending. A profitability that does not parse
     * becomes null, and compareValues puts null below any number. For example, "12.5", "abc" and
     * "3" sort to 12.5, 3, abc.
     */
    private class DescendingComparator : Comparator<FundAvailable> {
        override fun compare(o1: FundAvailable, o2: FundAvailable)
                = compareValues(o2.profitability.toDoubleOrNull(), o1.profitability.toDoubleOrNull())
    }

    /**
     * tryEmit cannot fail with this buffer setup. With no collector attached, the event is simply
     * dropped.
     */
    fun selectFund(lkId: String) {
        _events.tryEmit(FundSelectEvent(lkId))
    }

    fun loadFunds() {
        // Each call starts a new request. Overlapping calls each emit, and the last one to finish
        // decides the state.
        viewModelScope.launch(corDispatchers.io + throwExceptionHandler) {
            val result = XchiefApiContr.getFunds()
            when (result) {
                is XchiefApiContr.ApiResponse.Success -> {
                    // Обновляем результат
                    _state.emit(result.value.sortedWith(DescendingComparator()))
                }
                else -> {
                    // Обрабатываем ошибку
                    _events.emit(
                        NetworkErrorEffect.create(
                            XchiefApiContr.mapError(result as ApiResponse.Failure<List<FundAvailable>>)
                        )
                    )
                }
            }
        }
    }

}
