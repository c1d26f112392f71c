package com.velnetro.broker.models.responses

import c7.c_2

data class AddMessageData(
    @c_2("data")
    val comments: List<CommentX>?,
    @c_2("responseCode")
    val responseCode: Int?
)
