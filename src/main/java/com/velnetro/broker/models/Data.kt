/*
 * Gson model mapping the JSON keys "id" and "success", both nullable.
 */
package com.velnetro.broker.models

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("success")
    val success: Boolean?
)
