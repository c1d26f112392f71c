package com.velnetro.broker.models

import c7.c_2

data class PartnerFormResponse(
    @c_2("data")
    val `data`: List<Any?>?,
    @c_2("responseCode")
    val responseCode: Int?
)
