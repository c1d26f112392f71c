/*
 * Gson maps the JSON keys data and responseCode here; both fields are nullable, so either key may
 * be absent.
 */
package com.velnetro.broker.models

import com.google.gson.annotations.SerializedName

data class PartnerFormResponse(
    @SerializedName("data")
    val `data`: List<Any?>?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
