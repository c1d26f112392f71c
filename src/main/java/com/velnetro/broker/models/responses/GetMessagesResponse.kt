/*
 * Wraps a page of messages with total and unread counts. Each entry can be mapped to the chat's
 * MessageItem.
 */
package com.velnetro.broker.models.responses

import app.chat.MessageItem
import com.google.gson.annotations.SerializedName

data class GetMessagesResponse(
    @SerializedName("data")
    val data: List<DataMessages?>?,
    @SerializedName("total")
    val total: Int?,
    @SerializedName("unread")
    val unread: Int?,
    @SerializedName("responseCode")
    val responseCode: Int?
)

/**
 * Fields are passed by position, so their order must match MessageItem's constructor parameters.
 */
fun DataMessages.toDomain() = MessageItem(
    date, direction, directionText, file, fileName, fileSize, id, read, text
)
