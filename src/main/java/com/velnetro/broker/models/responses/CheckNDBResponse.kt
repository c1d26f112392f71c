package com.velnetro.broker.models.responses

import Z6.c_2

data class CheckNDBResponse(
    @c_2("allow")
    val allow: Boolean?,
    @c_2("code")
    val code: Int?,
    @c_2("message")
    val message: String?,
    @c_2("responseCode")
    val responseCode: Int?
)
