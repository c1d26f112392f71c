/*
 * Holds a nullable channel string and a nullable Source, read from those keys.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class Via(
    @SerializedName("channel")
    val channel: String?,
    @SerializedName("source")
    val source: Source?
)
