/*
 * Models chat list entries as a closed set of kinds: received text, received photo, sent text,
 * sent photo and a time marker. Each kind carries a timestamp and read flag through the sealed
 * base, so a `when` over ChatMessage can cover every kind without an else branch.
 */
package com.velnetro.broker.models

import android.net.Uri
import java.time.LocalDateTime

/**
 * Each subclass overrides both open properties with its own constructor values and passes the same
 * values up, so reads through a ChatMessage reference see the subclass values.
 */
sealed class ChatMessage(
    open val timeStamp: LocalDateTime,
    open val isRead: Boolean
){
    /**
     * Every field except the two inherited ones is nullable, so readers must handle null for each
     * one.
     */
    data class Received(
        val id: Int?,
        val userName: String?,
        val message: String?,
        val time: String?,
        val receivedPhoto: String?,
        val replayMessage: String?,
        val replayUserName: String?,
        override val timeStamp: LocalDateTime,
        override val isRead: Boolean

        ): ChatMessage(timeStamp,isRead)


    data class ReceivedPhoto(
        val id: Int?,
        val supportName: String?,
        val supportImage: String?,
        val message: String?,
        val receivedPhoto: String?,
        val messageTime: String?,
        val sizePhoto: String?,
        val namePhoto: String?,
        override val timeStamp: LocalDateTime,
        override val isRead: Boolean

    ):ChatMessage(timeStamp,isRead)

    data class Sent(
        val id: Int?,
        val userName: String?,
        val message: String?,
        val time: String?,
        val statusIcon : Int?,
        val replayMessage: String?,
        val replayUserName: String?,
        override val timeStamp: LocalDateTime,
        override val isRead: Boolean

    ): ChatMessage(timeStamp,isRead)

    /**
     * Keeps the photo both as a String and as an Android Uri, and either may be null.
     */
    data class SentPhoto(
        val id: Int?,
        val message: String?,
        val receivedPhoto: String?,
        val receivedPhotoFake: Uri?,
        val messageTime: String?,
        val sizePhoto: String?,
        val namePhoto: String?,
        val statusIcon : Int?,
        override val timeStamp: LocalDateTime,
        override val isRead: Boolean

    ):ChatMessage(timeStamp,isRead)

    /**
     * isRead defaults to false, so a marker can be built from just the time text and a timestamp.
     */
    data class LastMessageTime(
        val messageTime: String?,
        override val timeStamp: LocalDateTime,
        override val isRead: Boolean = false

    ):ChatMessage(timeStamp,isRead)


}
