/*
 * Models one message record read from JSON. Each key is mapped explicitly, and every field is
 * nullable, so callers must handle absent keys. Being a data class, it gets value equality and
 * copy.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class DataMessages(
    @SerializedName("date")
    val date: String?,
    @SerializedName("direction")
    val direction: String?,
    @SerializedName("direction_text")
    val directionText: String?,
    @SerializedName("file")
    val file: String?,
    @SerializedName("file_name")
    val fileName: String?,
    @SerializedName("file_size")
    val fileSize: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("read")
    val read: Boolean?,
    @SerializedName("text")
    val text: String?
)
