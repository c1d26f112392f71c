package com.velnetro.broker.ui.activities.investments

import com.velnetro.broker.data.web.XchiefApiContr
import entity.FundDetails
import event.errorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Loads the details of one fund and publishes them, or emits an error event when the request fails. */
internal class FetchFundDetailsContinuation(
    private val fundId: String,
    private val viewModel: FundDetailsViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = XchiefApiContr.fetchFundDetails(fundId)
        if (response is XchiefApiContr.ApiResponse.Success) {
            // on the main thread, after the view model's injector has set currFund
            withContext(Dispatchers.Main) { viewModel.currFund.details = response.value }
            // Runs only after the main-thread write has returned, so currFund.details is already
            // set when collectors see the new state.
            viewModel.detailsState.update { viewModel.mapFundDetails(response.value) }
        } else {
            // Assumes every non-Success response is a Failure; any other subtype would throw here.
            val error = XchiefApiContr.mapError(response as XchiefApiContr.ApiResponse.Failure<FundDetails>)
            viewModel.actionsChannel.emit(errorEvent(error))
        }
    }
}
