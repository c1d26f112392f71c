package com.velnetro.broker.ui.activities.push

import storage.PushMessage

// An empty text falls back to the alternative text of the message.
fun PushMessage.toModel(): PushItem =
    PushItem.Message(
        timestamp = this.timestamp,
        title = this.title,
        text = text.ifEmpty { fallbackText },
        isRead = isRead,
        link = link
    )
