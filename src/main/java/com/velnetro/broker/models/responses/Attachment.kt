package com.velnetro.broker.models.responses

import c7.c_2

data class Attachment(
    @c_2("content_type")
    val contentType: String?,
    @c_2("content_url")
    val contentUrl: String?,
    @c_2("deleted")
    val deleted: Boolean?,
    @c_2("file_name")
    val fileName: String?,
    @c_2("height")
    val height: Int?,
    @c_2("id")
    val id: Long?,
    @c_2("inline")
    val inline: Boolean?,
    @c_2("malware_access_override")
    val malwareAccessOverride: Boolean?,
    @c_2("malware_scan_result")
    val malwareScanResult: String?,
    @c_2("mapped_content_url")
    val mappedContentUrl: String?,
    @c_2("size")
    val size: Int?,
    @c_2("thumbnails")
    val thumbnails: List<Thumbnail?>?,
    @c_2("url")
    val url: String?,
    @c_2("width")
    val width: Int?
)
