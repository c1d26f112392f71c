/*
 * Gson maps the response envelope onto this class: a list of NewInvestmentsResponseData rows, a
 * response code and a total.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class NewInvestmentsResponse(
    @SerializedName("data")
    val data: List<NewInvestmentsResponseData?>?,
    @SerializedName("responseCode")
    val responseCode: Int?,
    @SerializedName("total")
    val total: Int?
)
