package com.velnetro.broker.models.responses

import androidx.annotation.Keep

/**
 * Both fields default to null, so Result() needs no arguments.
 */
@Keep
class Result(
        val code: String? = null,
        val msg: String? = null
)
