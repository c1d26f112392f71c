/*
 * Pairs a numeric field id with its string value, both nullable.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class CustomField(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("value")
    val value: String?
)
