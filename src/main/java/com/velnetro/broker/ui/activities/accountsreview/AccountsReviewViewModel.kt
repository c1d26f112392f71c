/*
 * Keeps an account list and a selected id, and asks the repository to flip the swap-free flag of
 * the selected account. Progress is reported through state. setAccounts clears the selection, so
 * the id must be set again after each new list. toggleSwapEnabled sets WAIT on the caller thread,
 * runs the request on IO and posts the outcome back on Main.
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

class AccountsReviewViewModel(val repository: SwapFreeRepository) : ViewModel() {


    enum class SwapStatus { WAIT, SUCCESS, FAIL, NETWORK_ERROR }

    private var accounts: List<AccountModel>? = null
    /**
     * Zero means no selection, and selectedAccount then yields null.
     */
    var selectedAccountId: Int = 0

    private val mutableState = MutableLiveData<SwapStatus>()
    val state: LiveData<SwapStatus> get() = mutableState

    /**
     * Null when the id is zero, the list is null, or no account has that id.
     */
    val selectedAccount: AccountModel?
        get() {
            if (selectedAccountId != 0) {
                accounts?.let {
                    return it.find { it.id == selectedAccountId }
                }
                return null
            }

            return null
        }

    fun setAccounts(accounts: List<AccountModel>?) {
        this.accounts = accounts
        selectedAccountId = 0
    }

    /**
     * When no account is selected or its flag is null, only an error is logged and state is
     * untouched.
     */
    fun toggleSwapEnabled() {
        selectedAccount?.isSwapEnabled?.let { isSwapEnabled ->

            val swapHasToBeChanged = !isSwapEnabled
            // LiveData's value setter needs the main thread, so this method must be called from
            // it.
            mutableState.value = SwapStatus.WAIT
            CoroutineScope(Dispatchers.IO).launch {

                val result = repository.fetchSwapFree(selectedAccountId, swapHasToBeChanged)

                withContext(Dispatchers.Main) {
                    // A failed Result maps to NETWORK_ERROR. A success with a null body or
                    // isChangeSuccess false maps to FAIL.
                    if (result.isFailure) {
                        mutableState.value = SwapStatus.NETWORK_ERROR
                    } else {
                        val accChangeSwapFree = result.getOrNull()

                        mutableState.value = if (accChangeSwapFree == null) {
                            SwapStatus.FAIL
                        } else {
                            if (accChangeSwapFree.isChangeSuccess) {
                                SwapStatus.SUCCESS
                            } else {
                                SwapStatus.FAIL
                            }
                        }
                    }
                }
            }
        } ?: run {
            Log.e("FC_.AccReviewVM", "Does'n determine seleced account")
        }
    }
}
