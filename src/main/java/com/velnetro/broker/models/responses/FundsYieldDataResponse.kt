package com.velnetro.broker.models.responses

import androidx.annotation.Keep

/** funds/{lkId}/yield/{period}: the fund's yield over time. */
@Keep
class FundsYieldDataResponse(
    val data: List<YealdResponseItem>?,
    val responseCode: Int
) {
    /** One point: time in seconds since the epoch, yield in percent. */
    @Keep
    class YealdResponseItem(
        val date: Long,
        val value: Float
    )
}
