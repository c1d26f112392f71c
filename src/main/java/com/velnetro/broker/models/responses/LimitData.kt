/*
 * Gson fills this class from a JSON object by the SerializedName keys, and any missing key leaves
 * its field null.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class LimitData(
    @SerializedName("current")
    val current: Int?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("isLimitReached")
    val isLimitReached: Boolean?,
    @SerializedName("limit")
    val limit: Int?
)
