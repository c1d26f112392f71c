package com.velnetro.broker.models.gwhale

import Z6.c_2

data class TradersLeagueAvailabilityDto(
    @c_2("data")
    val data: DataDto? = null,
    @c_2("responseCode")
    val responseCode: Int? = null
) {
    data class DataDto(
        @c_2("available")
        val available: Boolean? = null,
        @c_2("countries")
        val countries: List<String>? = null,
        @c_2("userCountry")
        val userCountry: Int? = null
    )
}
