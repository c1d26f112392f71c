/*
 * Carries rating rows plus a response code, read by Gson from JSON.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RatingResponse(
    val data: List<Data>,
    val responseCode: Int
) {
    /**
     * The JSON key return is a Kotlin keyword, hence the mapping to oReturn; only turnover may be
     * null.
     */
    @Keep
    class Data(
        val account: Int,
        val equity: Float,
        val id: Int,
        val position: Int,
        @SerializedName("return")
        val oReturn: Float,
        val turnover: Float?
    )
}
