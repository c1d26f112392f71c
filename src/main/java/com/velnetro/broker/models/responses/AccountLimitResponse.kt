package com.velnetro.broker.models.responses

import c7.c_2

data class AccountLimitResponse(
    @c_2("data")
    val limitData: LimitData?,
    @c_2("responseCode")
    val responseCode: Int?
)
