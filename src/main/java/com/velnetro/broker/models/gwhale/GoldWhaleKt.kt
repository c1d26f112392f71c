/*
 * Formats epoch-second timestamps as local date-time text and maps a GoldWhale status code to the
 * resource id of its label.
 */
@file:JvmName("GoldWhaleKt")

package com.velnetro.broker.models.gwhale

import com.velnetro.broker.R
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

private const val pattern = "yyyy-MM-dd HH:mm"

/**
 * Reads the timestamp as seconds, not milliseconds, in the device zone, so 0 in a UTC zone gives
 * 1970-01-01 00:00.
 */
fun getReadableDateTime(timestamp: Long): String =
    LocalDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(pattern))

// Maps the whale status code to the string resource id of its readable label
val GoldWhale.stringIdOfReadableStatus: Int
    get() = when (status) {
        9001, 9004 -> R.string.registered
        9002 -> R.string.pending
        9003 -> R.string.confirmed
        9005 -> R.string.expired
        else -> R.string.unknown
    }
