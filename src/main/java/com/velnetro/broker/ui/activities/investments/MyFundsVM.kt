/*
 * Loads the user's own funds once, when the view model is created, and publishes them ordered by
 * status code. It also turns a fund tap into an effect that opens the fund detail. Each API item
 * is copied into a view-state record and then sorted. Any failure is mapped into a network-error
 * effect on the same event flow.
 */
package com.velnetro.broker.ui.activities.investments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.data.web.XchiefApiContr.ApiResponse
import effects.Effects
import effects.NetworkErrorEffect
import com.velnetro.broker.utils.CoroutineDispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MyFundsVM(
    private val corDispatchers: CoroutineDispatchers
) : ViewModel() {

    sealed interface FundAction {
        @JvmInline value class FundSelect(val lkId: String) : FundAction
    }

    @JvmInline
    value class StartFundDetail(val lkId: String) : Effects

    data class MyFundVS(
        val lkId: String,
        val caption: String,
        val status: String,
        val currency: String,
        val profitability: String,
        val assetsSize: String
    )

    private val _state = MutableStateFlow<List<MyFundVS>>(emptyList())
    val state: StateFlow<List<MyFundVS>> = _state.asStateFlow()

    private val _events = MutableSharedFlow<Effects>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<Effects> = _events.asSharedFlow()

    /**
     * This runs after the property initializers above it but before statusOrder and comparator are
     * assigned. The comparator is only read once the launched request finishes.
     */
    init {
        loadMyFunds()
    }

    /**
     * This is the item type of the API result and has the same fields as MyFundVS. toMyFund copies
     * each field by name.
     */
    class MyFund(
        val lkId: String,
        val caption: String,
        val status: String,
        val currency: String,
        val profitability: String,
        val assetsSize: String
    )

    private fun toMyFund(fund: MyFund): MyFundVS {
        return MyFundVS(
            lkId = fund.lkId,
            caption = fund.caption,
            status = fund.status,
            currency = fund.currency,
            profitability = fund.profitability,
            assetsSize = fund.assetsSize
        )
    }

    // Funds are listed by their status code in this sequence
    private val statusOrder = listOf("16003", "16002", "16004", "16001", "16005")

    /**
     * indexOf gives -1 for a status not in the list, so unknown statuses sort ahead of every
     * listed one. For example, "16001", "x" and "16003" order as x (-1), 16003 (0), 16001 (3).
     * sortedWith is stable, so funds with the same status keep their API order.
     */
    private val comparator: Comparator<MyFundVS> = Comparator<MyFundVS> { a, b ->
        statusOrder.indexOf(a.status).compareTo(statusOrder.indexOf(b.status))
    }

    /**
     * The request runs only from init, and nothing here lets it be retried.
     */
    private fun loadMyFunds() {
        viewModelScope.launch(corDispatchers.io) {
            val result = XchiefApiContr.getMyFunds()
            when (result) {
                is XchiefApiContr.ApiResponse.Success -> {
                    // Обновляем результат
                    val list: List<MyFundVS> = result.value.map { e -> toMyFund(e) }
                    _state.emit(list.sortedWith(comparator))
                }
                else -> {
                    // Обрабатываем ошибку
                    _events.emit(
                        NetworkErrorEffect.create(
                            XchiefApiContr.mapError(result as ApiResponse.Failure<List<MyFund>>)
                        )
                    )
                }
            }
        }
    }

    /**
     * Emitting inside launch lets a non-suspending caller send the event. With one buffer slot
     * that drops the oldest, the emit never waits.
     */
    fun onAction(action: FundAction) {
        when (action) {
            is FundAction.FundSelect -> {
                viewModelScope.launch {
                    _events.emit(StartFundDetail(action.lkId))
                }
            }
        }
    }

}
