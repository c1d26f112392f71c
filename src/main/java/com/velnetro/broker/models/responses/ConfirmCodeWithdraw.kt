/*
 * Wraps a confirm-code reply as a result flag, a numeric response code and a DataConfirmCode
 * payload, all nullable.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class ConfirmCodeWithdraw(
    @SerializedName("data")
    val `data`: DataConfirmCode?,
    @SerializedName("responseCode")
    val responseCode: Int?,
    @SerializedName("result")
    val result: Boolean?
)
