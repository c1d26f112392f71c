package com.velnetro.broker.models.responses

import c7.c_2

data class NewInvestmentsResponse(
    @c_2("data")
    val data: List<NewInvestmentsResponseData?>?,
    @c_2("responseCode")
    val responseCode: Int?,
    @c_2("total")
    val total: Int?
)
