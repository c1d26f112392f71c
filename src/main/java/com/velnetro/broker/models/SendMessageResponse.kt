/*
 * Gson model for a send-message reply holding a nullable payload and a nullable response code.
 */
package com.velnetro.broker.models

import com.google.gson.annotations.SerializedName

data class SendMessageResponse(
    @SerializedName("data")
    val data: Data?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
