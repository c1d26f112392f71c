/*
 * Describes a thumbnail image record from a JSON response, with Gson binding each snake_case key
 * to a camelCase property through @SerializedName.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves a field null when its key is missing, so callers
 * must check dimensions, URLs, size and flags before use.
 */
data class Thumbnail(
    @SerializedName("content_type")
    val contentType: String?,
    @SerializedName("content_url")
    val contentUrl: String?,
    @SerializedName("deleted")
    val deleted: Boolean?,
    @SerializedName("file_name")
    val fileName: String?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("inline")
    val inline: Boolean?,
    @SerializedName("malware_access_override")
    val malwareAccessOverride: Boolean?,
    @SerializedName("malware_scan_result")
    val malwareScanResult: String?,
    @SerializedName("mapped_content_url")
    val mappedContentUrl: String?,
    @SerializedName("size")
    val size: Int?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("width")
    val width: Int?
)
