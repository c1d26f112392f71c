/*
 * Response wrapper with an optional result payload and a response code.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class FundDeleteResponse(
    val data: Result?,
    val responseCode: Int
)
