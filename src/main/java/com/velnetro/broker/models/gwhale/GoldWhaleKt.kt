@file:JvmName("GoldWhaleKt")

package com.velnetro.broker.models.gwhale

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

private const val pattern = "yyyy-MM-dd HH:mm"

fun getReadableDateTime(timestamp: Long): String =
    LocalDateTime.ofInstant(Instant.ofEpochSecond(timestamp), ZoneId.systemDefault())
        .format(DateTimeFormatter.ofPattern(pattern))

// Maps the whale status code to the string resource id of its readable label
val GoldWhale.stringIdOfReadableStatus: Int
    get() = when (status) {
        9001, 9004 -> 2132018044
        9002 -> 2132017941
        9003 -> 2132017410
        9005 -> 2132017575
        else -> 2132018250
    }
