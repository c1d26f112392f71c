package app.chat

/** The personal manager's chat as GET openlines/lk returns it: the messages, their number and the unread count. */
data class AllMessages(
    val messages: List<MessageItem>,
    val totalRecords: Int?,
    val totalUnread: Int?,
    val responseCode: Int?
)
