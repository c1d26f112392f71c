package com.velnetro.broker.models.responses

import c7.c_2

data class Source(
    @c_2("from")
    val from: List<Any?>?,
    @c_2("rel")
    val rel: Any?,
    @c_2("to")
    val to: List<Any?>?
)
