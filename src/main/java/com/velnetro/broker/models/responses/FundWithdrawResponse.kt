/*
 * Wraps a nullable data payload together with a responseCode.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class FundWithdrawResponse(
    val data: Data?,
    val responseCode: Int
)
