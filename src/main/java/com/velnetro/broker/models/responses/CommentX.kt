/*
 * Holds one comment decoded by Gson from JSON: body text in three forms, author and requester IDs,
 * attachments, metadata and origin. DataDetails lists these beside a ticket.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property from its SerializedName key, not its Kotlin name, so requestrId is read
 * from requester_id, and every property is nullable.
 */
data class CommentX(
    @SerializedName("attachments")
    val attachments: List<Attachment?>?,
    @SerializedName("audit_id")
    val auditId: Long?,
    @SerializedName("author_id")
    val authorId: Long?,
    @SerializedName("body")
    val body: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("html_body")
    val htmlBody: String?,
    @SerializedName("encoded_id")
    val enCodedId: String?,
    @SerializedName("id")
    val id: Long?,
    @SerializedName("metadata")
    val metadata: Metadata?,
    @SerializedName("requester_id")
    val requestrId: Long?,
    @SerializedName("plain_body")
    val plainBody: String?,
    @SerializedName("public")
    val `public`: Boolean?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("via")
    val via: ViaX?
)
