/*
 * Holds one ticket record decoded from a JSON response by Gson, with each @SerializedName mapping
 * a snake_case key to a camelCase property. The class has no logic of its own and only carries the
 * parsed values to whatever code reads them.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key that is absent or JSON null yields null and callers must
 * null-check before use. Properties typed Any or List<Any> take Gson's generic shapes: objects
 * become maps, arrays become lists, and numbers become Double, so an id of 42 inside tags or
 * followerIds reads back as 42.0. Id and generatedTimestamp are Int, so a JSON number outside the
 * Int range makes Gson fail the parse instead of truncating it.
 */
data class GetTicketListData(
    @SerializedName("allow_attachments")
    val allowAttachments: Boolean?,
    @SerializedName("allow_channelback")
    val allowChannelback: Boolean?,
    @SerializedName("assignee_id")
    val assigneeId: Long?,
    @SerializedName("brand_id")
    val brandId: Long?,
    @SerializedName("collaborator_ids")
    val collaboratorIds: List<Any>?,
    @SerializedName("created_at")
    val createdAt: String?,
    @SerializedName("custom_fields")
    val customFields: Any?,
    @SerializedName("custom_status_id")
    val customStatusId: Long?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("due_at")
    val dueAt: Any?,
    @SerializedName("email_cc_ids")
    val emailCcIds: List<Any>?,
    @SerializedName("encoded_id")
    val encodedId: String?,
    @SerializedName("external_id")
    val externalId: Any?,
    @SerializedName("fields")
    val fields: Any?,
    @SerializedName("follower_ids")
    val followerIds: List<Any>?,
    @SerializedName("followup_ids")
    val followupIds: List<Any>?,
    @SerializedName("forum_topic_id")
    val forumTopicId: Any?,
    @SerializedName("from_messaging_channel")
    val fromMessagingChannel: Boolean?,
    @SerializedName("generated_timestamp")
    val generatedTimestamp: Int?,
    @SerializedName("group_id")
    val groupId: Long?,
    @SerializedName("has_incidents")
    val hasIncidents: Boolean?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("is_public")
    val isPublic: Boolean?,
    @SerializedName("organization_id")
    val organizationId: Any?,
    @SerializedName("priority")
    val priority: String?,
    @SerializedName("problem_id")
    val problemId: Any?,
    @SerializedName("raw_subject")
    val rawSubject: String?,
    @SerializedName("recipient")
    val recipient: Any?,
    @SerializedName("requester_id")
    val requesterId: Long?,
    @SerializedName("satisfaction_rating")
    val satisfactionRating: Any?,
    @SerializedName("sharing_agreement_ids")
    val sharingAgreementIds: List<Any>?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("subject")
    val subject: String?,
    @SerializedName("submitter_id")
    val submitterId: Long?,
    @SerializedName("tags")
    val tags: List<Any>?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("via")
    val via: Any?
)
