/*
 * Gson maps the JSON key data to comments, a nullable list of CommentX, next to responseCode.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class AddMessageData(
    @SerializedName("data")
    val comments: List<CommentX>?,
    @SerializedName("responseCode")
    val responseCode: Int?
)
