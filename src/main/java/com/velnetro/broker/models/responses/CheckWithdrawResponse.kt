/*
 * Gson fills this reply to a withdrawal check, with the result nested under the data key.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class CheckWithdrawResponse(
    @SerializedName("data")
    val `data`: Data?,
    @SerializedName("responseCode")
    val responseCode: Int?
) {
    /**
     * Kept from shrinking so Gson can still reach its fields by reflection.
     */
    @Keep
    data class Data(
        @SerializedName("hasOpenPositions")
        val hasOpenPositions: Boolean?,
        @SerializedName("message")
        val message: String?
    )
}
