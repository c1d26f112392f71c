/*
 * Gson reads the JSON key data into limitData as a LimitData, next to a nullable responseCode.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class AccountLimitResponse(
    @SerializedName("data")
    val limitData: LimitData?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
