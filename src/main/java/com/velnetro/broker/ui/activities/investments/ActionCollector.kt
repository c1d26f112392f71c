package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.CoroutineScope

internal class ActionCollector(
    private val action: InvestFundViewModel.ViewAction,
    private val viewModel: InvestFundViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            InvestFundViewModel.ViewAction.ActionDeposit -> {
                viewModel._events.emit(InvestFundViewModel.DepositEvent)
            }

            InvestFundViewModel.ViewAction.ActionWithdraw -> {
                viewModel.loadAccount()
            }

            InvestFundViewModel.ViewAction.ActionLiquidate -> {
                viewModel.createWithdrawalRequest()
            }

            InvestFundViewModel.ViewAction.ActionRefresh -> {
                viewModel.loadViaWeb3()
            }
        }
    }

}
