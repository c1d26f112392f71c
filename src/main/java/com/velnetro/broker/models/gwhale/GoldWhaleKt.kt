@file:JvmName("GoldWhaleKt")

package com.velnetro.broker.models.gwhale

import o9.e_2
import o9.g_2
import o9.q_2
import org.threeten.bp.format.DateTimeFormatter

private const val pattern = "yyyy-MM-dd HH:mm"

fun getReadableDateTime(timestamp: Long): String =
    g_2.P(e_2.B(timestamp), q_2.v())
        .u(DateTimeFormatter.ofPattern(pattern))

// Maps the whale status code to the string resource id of its readable label
val GoldWhale.stringIdOfReadableStatus: Int
    get() = when (status) {
        9001, 9004 -> 2132018044
        9002 -> 2132017941
        9003 -> 2132017410
        9005 -> 2132017575
        else -> 2132018250
    }
