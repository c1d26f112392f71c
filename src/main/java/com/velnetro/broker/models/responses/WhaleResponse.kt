/*
 * Carries a list of whale records and a response code. Gson fills each Data entry from JSON, and
 * WhaleResponse.Data.toGoldWhale turns one entry into a GoldWhale.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class WhaleResponse(
    val data: List<Data>,
    val responseCode: Int
) {
    /**
     * Properties typed Any? take whatever JSON type arrives. The JSON key return is a Kotlin
     * keyword, so it is stored in returnX.
     */
    @Keep
    class Data(
        val account: String?,
        @SerializedName("account_currency")
        val accountCurrency: Any?,
        @SerializedName("account_type")
        val accountType: Any?,
        val comment: String?,
        val equity: Any?,
        val id: Int,
        val position: String?,
        @SerializedName("return")
        val returnX: Any?,
        @SerializedName("started_at")
        val startedAt: Long,
        val status: Int,
        @SerializedName("status_name")
        val statusName: String,
        @SerializedName("stopped_at")
        val stoppedAt: Long,
        val turnover: String?
    )
}
