/*
 * Gson fills this from a response's "data" and "responseCode" keys; either may be null.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class TicketDetAilsDataById(
    @SerializedName("data")
    val data: DataDetails?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
