package com.velnetro.broker.models.responses

import c7.c_2

data class System(
    @c_2("client")
    val client: String?,
    @c_2("ip_address")
    val ipAddress: String?,
    @c_2("latitude")
    val latitude: Double?,
    @c_2("location")
    val location: String?,
    @c_2("longitude")
    val longitude: Double?
)
