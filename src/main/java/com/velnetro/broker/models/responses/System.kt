/*
 * Gson fills these client and location fields from JSON, mapping the "ip_address" key to
 * ipAddress, and every field is nullable.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class System(
    @SerializedName("client")
    val client: String?,
    @SerializedName("ip_address")
    val ipAddress: String?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("longitude")
    val longitude: Double?
)
