package com.velnetro.broker.utils

/** Numbers sent by the server as text ("1 234,50"): spaces dropped and the decimal comma made a dot. */
object NumberParser {
    @JvmStatic
    fun normalize(value: String?): String {
        if (value.isNullOrBlank()) return "0"
        return value.trim().replace(" ", "").replace('\u00A0'.toString(), "").replace(',', '.')
    }
}
