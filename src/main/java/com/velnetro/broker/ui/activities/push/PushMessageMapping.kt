package com.velnetro.broker.ui.activities.push

import entity.PushMessage

// An empty text falls back to the alternative text of the message.
fun PushMessage.toModel(): PushItem =
    PushItem.Message(
        timestamp = this.createdAt,
        title = this.title,
        text = body.ifEmpty { title },
        isRead = isRead,
        link = content
    )
