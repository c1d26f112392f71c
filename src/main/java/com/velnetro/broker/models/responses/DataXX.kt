package com.velnetro.broker.models.responses

import c7.c_2

data class DataXX(
    @c_2("allow_attachments")
    val allowAttachments: Boolean?,
    @c_2("allow_channelback")
    val allowChannelback: Boolean?,
    @c_2("assignee_id")
    val assigneeId: Any?,
    @c_2("brand_id")
    val brandId: Long?,
    @c_2("collaborator_ids")
    val collaboratorIds: List<Any?>?,
    @c_2("created_at")
    val createdAt: String?,
    @c_2("custom_fields")
    val customFields: List<CustomField?>?,
    @c_2("custom_status_id")
    val customStatusId: Long?,
    @c_2("description")
    val description: String?,
    @c_2("due_at")
    val dueAt: Any?,
    @c_2("email_cc_ids")
    val emailCcIds: List<Any?>?,
    @c_2("encoded_id")
    val encodedId: String?,
    @c_2("external_id")
    val externalId: Any?,
    @c_2("fields")
    val fields: List<Field?>?,
    @c_2("follower_ids")
    val followerIds: List<Any?>?,
    @c_2("followup_ids")
    val followupIds: List<Any?>?,
    @c_2("forum_topic_id")
    val forumTopicId: Any?,
    @c_2("from_messaging_channel")
    val fromMessagingChannel: Boolean?,
    @c_2("generated_timestamp")
    val generatedTimestamp: Int?,
    @c_2("group_id")
    val groupId: Long?,
    @c_2("has_incidents")
    val hasIncidents: Boolean?,
    @c_2("id")
    val id: Int?,
    @c_2("is_public")
    val isPublic: Boolean?,
    @c_2("organization_id")
    val organizationId: Any?,
    @c_2("priority")
    val priority: String?,
    @c_2("problem_id")
    val problemId: Any?,
    @c_2("raw_subject")
    val rawSubject: String?,
    @c_2("recipient")
    val recipient: Any?,
    @c_2("requester_id")
    val requesterId: Long?,
    @c_2("satisfaction_rating")
    val satisfactionRating: SatisfactionRating?,
    @c_2("sharing_agreement_ids")
    val sharingAgreementIds: List<Any?>?,
    @c_2("status")
    val status: String?,
    @c_2("subject")
    val subject: String?,
    @c_2("submitter_id")
    val submitterId: Long?,
    @c_2("tags")
    val tags: List<Any?>?,
    @c_2("type")
    val type: String?,
    @c_2("updated_at")
    val updatedAt: String?,
    @c_2("url")
    val url: String?,
    @c_2("via")
    val via: Via?
)
