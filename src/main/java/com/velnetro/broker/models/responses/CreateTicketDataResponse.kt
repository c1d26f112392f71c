/*
 * Wraps a ticket-creation reply as a response code plus a nullable DataXX payload.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class CreateTicketDataResponse(
    @SerializedName("data")
    val `data`: DataXX?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
