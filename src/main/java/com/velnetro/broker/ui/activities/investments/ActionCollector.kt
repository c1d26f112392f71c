/*
 * Turns one view action into a single call on the view model when the object is invoked as a
 * suspend function. The coroutine scope it receives goes unused, and the work runs in whatever
 * coroutine invokes it.
 */
package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.CoroutineScope

internal class ActionCollector(
    private val action: InvestFundViewModel.ViewAction,
    private val viewModel: InvestFundViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The when statement has one branch for each of the four actions shown. Deposit emits an
        // error event, while the other three each start a request method.
        when (action) {
            InvestFundViewModel.ViewAction.ActionDeposit -> {
                viewModel.mutableEvents.emit(InvestFundViewModel.ErrorEvent)
            }

            InvestFundViewModel.ViewAction.ActionWithdraw -> {
                viewModel.fetchAccount()
            }

            InvestFundViewModel.ViewAction.ActionLiquidate -> {
                viewModel.sendWithdrawal()
            }

            InvestFundViewModel.ViewAction.ActionRefresh -> {
                viewModel.sendBalanceRequest()
            }
        }
    }

}
