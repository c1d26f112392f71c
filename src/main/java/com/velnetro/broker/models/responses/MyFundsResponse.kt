package com.velnetro.broker.models.responses

import androidx.annotation.Keep

/** funds/list: the funds the client manages. */
@Keep
class MyFundsResponse(
    val data: List<FundAvailableResponse>?,
    val responseCode: Int
)
