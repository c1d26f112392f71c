/*
 * Fetches one fund's details by id and sends the result to CreateFundViewModel. On success it
 * updates the current fund and emits a rebuilt state; any other response emits a network-error
 * event.
 */
package com.velnetro.broker.ui.activities.investments

import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.domain.entity.FundDetails
import effects.ShowNetworkError
import kotlinx.coroutines.CoroutineScope

internal class FundDetailsCollector(
    private val id: String,
    private val viewModel: CreateFundViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = XchiefApiContr.fetchFundDetails(id)

        if (response is XchiefApiContr.ApiResponse.Success) {
            val fund = response.value

            // Stored before the state is emitted, so anything reacting to the new state already
            // sees the matching current fund details.
            viewModel.currFund.details = fund

            viewModel.state.emit(viewModel.buildState(fund))
        } else {
            viewModel.eventChannel.emit(
                ShowNetworkError(
                    XchiefApiContr.mapError(response as XchiefApiContr.ApiResponse.Failure<FundDetails>)
                )
            )
        }
    }
}
