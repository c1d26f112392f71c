package com.velnetro.broker.models.responses

import c7.c_2

data class SatisfactionRatingX(
    @c_2("score")
    val score: String?
)
