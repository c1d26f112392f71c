/*
 * Holds the list of available funds and maps one entry to FundAvailable.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.velnetro.broker.data.model.FundAvailable

/** funds/list/available */
@Keep
class FundsAvailableDataResponse(
    val data: List<FundAvailableResponse>,
    val responseCode: Int
)

/**
 * Appends " %" to profitability for the detail text, so "12.5" becomes "12.5 %".
 */
fun FundAvailableResponse.toFund(): Fund = FundAvailable(
    lkId = lkId,
    title = caption,
    subtitle = currency,
    detail = "$profitability %",
    status = status,
    profitability = profitability
)
