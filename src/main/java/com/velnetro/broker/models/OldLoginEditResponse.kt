/*
 * Gson model for a login edit reply: an optional payload with email and message, plus a response
 * code and result flag.
 */
package com.velnetro.broker.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class OldLoginEditResponse(
    @SerializedName("data")
    val data: DataDto? = null,
    @SerializedName("responseCode")
    val responseCode: Int? = null,
    @SerializedName("result")
    val result: Boolean? = null
) {

    /**
     * Either field may be null, so callers must check before use.
     */
    data class DataDto(
        @SerializedName("email")
        val email: String? = null,
        @SerializedName("message")
        val message: String? = null
    )
}
