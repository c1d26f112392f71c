/*
 * Gson fills this reply to an NDB check; every field is nullable, so a missing key gives null for
 * callers to handle.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class CheckNDBResponse(
    @SerializedName("allow")
    val allow: Boolean?,
    @SerializedName("code")
    val code: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
