/*
 * Response wrapper with an optional data payload and a response code.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class FundInvestResponse(
    val data: Data?,
    val responseCode: Int
)
