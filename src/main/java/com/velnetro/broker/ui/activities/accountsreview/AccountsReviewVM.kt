/*
 * Toggles the swap-free setting of the selected account through the repository and reports
 * progress as LiveData. changeSwapFree publishes WAIT, runs the request on an IO coroutine, then
 * posts the outcome on the main thread. Set accounts before selectedId, because assigning accounts
 * resets the selection.
 */
package com.velnetro.broker.ui.activities.accountsreview

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velnetro.broker.data.web.SwapFreeRepository
import com.velnetro.broker.models.AccountModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountsReviewVM(val repo: SwapFreeRepository) : ViewModel() {

    private val stateData = MutableLiveData<SwapState>()
    val state: LiveData<SwapState> get() = stateData

    var accounts:List<AccountModel>? = null
        set(value) {
            field = value
            // Clearing the selection stops an id from the previous list from matching.
            selectedId = 0
        }
    var selectedId = 0
    fun getSelectedAccount():AccountModel?
    {
        // 0 means nothing is selected; an id missing from the list also yields null.
        if(selectedId == 0) return null
        return accounts?.firstOrNull { it.id == selectedId }
    }

    fun changeSwapFree() {
        val acc = getSelectedAccount()
        val status = acc?.isSwapEnabled
        if(status == null)
        {
            Log.e("FC_.AccReviewVM", "Does'n determine seleced account")
            return
        }
        stateData.value = SwapState.WAIT
        CoroutineScope(Dispatchers.IO).launch {
            // Requests the inverse of the current flag, so true sends false.
            val res = repo.fetchSwapFree(selectedId, !status)
            withContext(Dispatchers.Main) {
                // A failed Result gives NETWORK_ERROR; a null body or false isChangeSuccess gives
                // FAIL.
                stateData.value = if(res.isFailure) SwapState.NETWORK_ERROR else
                {
                    val obj = res.getOrNull()
                    if (obj == null)  SwapState.FAIL
                    else
                    {
                        if(obj.isChangeSuccess) SwapState.SUCCESS else SwapState.FAIL
                    }
                }
            }
        }
    }

    enum class SwapState{
        WAIT, SUCCESS, FAIL, NETWORK_ERROR
    }


}
