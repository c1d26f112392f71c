/*
 * Gson reads a custom list and a system object into this class.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class Metadata(
    @SerializedName("custom")
    val custom: List<Any?>?,
    @SerializedName("system")
    val system: System?
)
