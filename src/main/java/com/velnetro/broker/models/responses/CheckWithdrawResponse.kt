package com.velnetro.broker.models.responses

import Z6.c_2
import androidx.annotation.Keep

@Keep
data class CheckWithdrawResponse(
    @c_2("data")
    val `data`: Data?,
    @c_2("responseCode")
    val responseCode: Int?
) {
    @Keep
    data class Data(
        @c_2("hasOpenPositions")
        val hasOpenPositions: Boolean?,
        @c_2("message")
        val message: String?
    )
}
