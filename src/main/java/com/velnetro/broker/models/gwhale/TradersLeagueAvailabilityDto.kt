/*
 * Gson fills this availability reply from JSON; every field defaults to null, so a missing key
 * stays null instead of failing.
 */
package com.velnetro.broker.models.gwhale

import com.google.gson.annotations.SerializedName

data class TradersLeagueAvailabilityDto(
    @SerializedName("data")
    val data: DataDto? = null,
    @SerializedName("responseCode")
    val responseCode: Int? = null
) {
    /**
     * Holds the object read from the top-level data key.
     */
    data class DataDto(
        @SerializedName("available")
        val available: Boolean? = null,
        @SerializedName("countries")
        val countries: List<String>? = null,
        @SerializedName("userCountry")
        val userCountry: Int? = null
    )
}
