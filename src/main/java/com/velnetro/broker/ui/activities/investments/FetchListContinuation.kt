package com.velnetro.broker.ui.activities.investments

import com.velnetro.broker.data.web.XchiefApiContr
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** Loads the list for a fund and period; an empty result clears the charts from the details state. */
internal class FetchListContinuation(
    private val fundId: String,
    private val period: FundDetailsViewModel.Period,
    private val viewModel: FundDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = XchiefApiContr.fetchList(fundId, period)
        if (response is XchiefApiContr.ApiResponse.Success) {
            if (response.value.isEmpty()) viewModel.detailsState.update {
                with(viewModel) { it.withoutCharts }
            } else viewModel.statusState.emit(response.value)
        }
    }
}
