/*
 * Turns a list of MessageItem records into ChatMessage view models, and labels a timestamp by how
 * recent it is. mapMessages walks the list once and picks a sent or received variant by direction,
 * or a photo variant when a file name is present. formatTime and stripQuotes shape the text
 * fields.
 */
package app.chat

import com.velnetro.broker.R
import com.velnetro.broker.models.ChatMessage
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

fun mapMessages(messages: List<MessageItem>?, supportName: String, supportPhoto: String): List<ChatMessage> {
    // A null list gives an empty result. Each item looks back at the one before it, so order
    // matters: for directions out, in, in, only index 1 gets the photo. An in item at index 0 also
    // gets it, because the item before it is null.
    return messages?.mapIndexed { index, item ->
        val previousMessage = messages.getOrNull(index - 1)
        // The support photo is shown only on the first incoming message of a run
        val hasRecipientPhoto = item.direction != previousMessage?.direction && item.direction == "in"

        // Same pattern formatTime parses. Here the string is kept as a full LocalDateTime on each
        // message, while formatTime shows only hours and minutes.
        val time = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")

        when (item.direction) {
            "out" -> {
                if (item.fileName.isNullOrEmpty()) {
                    // Outgoing messages are named Me. A read value of true picks
                    // R.drawable.checks, and false or null picks R.drawable.check.
                    ChatMessage.Sent(
                        item.id,
                        "Me",
                        item.text ?: "",
                        formatTime(item.date ?: ""),
                        if (item.read == true) R.drawable.checks else R.drawable.check,
                        "",
                        "",
                        LocalDateTime.parse(item.date, time),
                        item.read ?: false
                    )
                } else {
                    // Only outgoing photo captions go through stripQuotes.
                    ChatMessage.SentPhoto(
                        item.id,
                        stripQuotes(item.text ?: ""),
                        item.file,
                        null,
                        formatTime(item.date ?: ""),
                        "${item.fileSize} KB",
                        item.fileName,
                        if (item.read == true) R.drawable.checks else R.drawable.check,
                        LocalDateTime.parse(item.date, time),
                        item.read ?: false
                    )
                }
            }
            "in" -> {
                if (item.fileName.isNullOrEmpty()) {
                    ChatMessage.Received(
                        item.id,
                        supportName,
                        item.text ?: "",
                        formatTime(item.date ?: ""),
                        if (hasRecipientPhoto) supportPhoto else null,
                        "",
                        "",
                        LocalDateTime.parse(item.date, time),
                        item.read ?: false
                    )
                } else {
                    ChatMessage.ReceivedPhoto(
                        item.id,
                        supportName,
                        (if (hasRecipientPhoto) supportPhoto else null),
                        item.text ?: "",
                        item.file,
                        formatTime(item.date ?: ""),
                        "${item.fileSize} KB",
                        item.fileName,
                        LocalDateTime.parse(item.date, time),
                        item.read ?: false
                    )
                }
            }
            else -> {
                // Any other direction, null included, becomes a blank Received from Unknown with
                // no id, keeping only its date and read flag.
                ChatMessage.Received(
                    null,
                    "Unknown",
                    "",
                    "",
                    "",
                    "",
                    "",
                    LocalDateTime.parse(item.date, time),
                    item.read ?: false
                )
            }
        }
    } ?: emptyList()
}

/**
 * Keeps only the clock part, so dd.MM.yyyy 14:07:33 gives 14:07. A null parse result gives an
 * empty string.
 */
private fun formatTime(dateTimeString: String): String {
    val inputFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
    val date = inputFormat.parse(dateTimeString)
    val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    return date?.let { outputFormat.format(it) } ?: ""
}

/**
 * Removes one leading and one trailing double quote, leaving inner quotes as they are.
 */
private fun stripQuotes(text: String): String {
    return text.replace(Regex("^\"|\"$"), "")
}

/**
 * Days are compared as (dayOfYear, year) pairs, so time of day is ignored and the day before
 * January 1 matches the previous year's last day.
 */
fun LocalDateTime.lastMessageTime(today: String, yesterday: String): ChatMessage.LastMessageTime {
    val now = LocalDateTime.now()
    val today1 = now.dayOfYear to now.year
    val yesterday1 = now.minusDays(1).dayOfYear to now.minusDays(1).year

    return when {
        this.dayOfYear to this.year == today1 -> {
            ChatMessage.LastMessageTime(today, this)
        }
        this.dayOfYear to this.year == yesterday1 -> {
            ChatMessage.LastMessageTime(yesterday, this)
        }
        // This compares exact times, so a date seven days back at an earlier hour than now gets
        // the full date. EEEE uses the default locale.
        this.isAfter(now.minusDays(7)) -> {
            ChatMessage.LastMessageTime(
                this.format(DateTimeFormatter.ofPattern("EEEE")),
                this
            )
        }
        else -> {
            ChatMessage.LastMessageTime(
                this.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")),
                this
            )
        }
    }
}
