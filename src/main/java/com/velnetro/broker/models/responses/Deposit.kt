/*
 * A Deposit built in Kotlin defaults to a null errors flag and sql, and an empty result list.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class Deposit(
    val errors: Boolean? = null,
    val result: List<Result> = emptyList(),
    val sql: String? = null
)
