package com.velnetro.broker.ui.activities.push

import entity.PushMessage

/** A row of the push messages screen. */
sealed class PushItem {

    /** A received push message: when it was sent (ms), its title and text, whether it was read, its link (may be empty). */
    data class Message(
        val timestamp: Long,
        val title: String,
        val text: String,
        val isRead: Boolean,
        val link: String
    ) : PushItem()
}

/** The list item of a push message under the name PushMessageVM's flow gives it. */
typealias MessageItem = PushItem

fun PushMessage.toMessageItem(): MessageItem = toModel()
