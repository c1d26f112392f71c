/*
 * Gson fills the from, rel and to JSON keys here, and every field is nullable.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class SourceX(
    @SerializedName("from")
    val from: List<Any?>?,
    @SerializedName("rel")
    val rel: Any?,
    @SerializedName("to")
    val to: List<Any?>?
)
