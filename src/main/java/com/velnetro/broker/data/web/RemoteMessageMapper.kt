/*
 * Maps a Firebase RemoteMessage to a PushMessage, preferring data payload fields over notification
 * fields and falling back to empty strings or 0. It returns null when messageId is missing.
 */
package com.velnetro.broker.data.web

import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import entity.PushMessage

fun RemoteMessage.toPushMessage(): PushMessage? {
    val messageId = this.messageId ?: run {
        Log.e("FC_.FCMService", "Cannot map Remote to Push message, messageId ==null")
        return null
    }

    // createdAt receives the send time in epoch milliseconds.
    val content = sentTime

    val body = data["body"] ?: notification?.body ?: ""

    val title = data["title"] ?: notification?.title ?: ""

    val imageUrl = data["content"] ?: ""

    val imgUrl = data["image"] ?: notification?.imageUrl?.toString() ?: ""

    val importanceStr = data.getOrElse("importance", defaultValue = { "" })

    // A non-numeric value such as "high" falls back to the notification priority, then to 0.
    val importance = importanceStr.toIntOrNull() ?: notification?.notificationPriority ?: 0

    return PushMessage(
        messageId = messageId,
        createdAt = content,
        body = body,
        title = title,
        content = imageUrl,
        image = imgUrl,
        importance = importance
    )
}
