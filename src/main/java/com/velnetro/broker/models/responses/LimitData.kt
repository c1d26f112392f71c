package com.velnetro.broker.models.responses

import c7.c_2

data class LimitData(
    @c_2("current")
    val current: Int?,
    @c_2("date")
    val date: String?,
    @c_2("isLimitReached")
    val isLimitReached: Boolean?,
    @c_2("limit")
    val limit: Int?
)
