package app.storage.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A push message kept for the notifications screen (table PushMessage of PushMessageDb). */
@Entity
data class PushMessage(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    /** The FCM message id. */
    @ColumnInfo(name = "fcmId")
    val messageId: String,
    /** Sent time, in milliseconds. */
    @ColumnInfo(name = "dateTime")
    val createdAt: Long,
    val isRead: Boolean = false,
    val body: String,
    val title: String,
    val content: String,
    val image: String,
    val importance: Int
)
