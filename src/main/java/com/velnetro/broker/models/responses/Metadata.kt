package com.velnetro.broker.models.responses

import c7.c_2

data class Metadata(
    @c_2("custom")
    val custom: List<Any?>?,
    @c_2("system")
    val system: System?
)
