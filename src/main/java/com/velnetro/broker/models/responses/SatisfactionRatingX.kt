/*
 * Gson reads a single score field into this class as a string.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class SatisfactionRatingX(
    @SerializedName("score")
    val score: String?
)
