package com.velnetro.broker.utils

import android.content.Context
import com.velnetro.broker.R
import org.threeten.bp.LocalDate
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeParseException
import java.util.Locale

/** Texts of the investment accounts and attachments: the age of an account or fund, a file size. */
object AccountFormatter {

    /** The time since the date ("yyyy-MM-dd"), e.g. "2 years 3 months" or "12 days"; "" for an unreadable date. */
    @JvmStatic
    fun describeDate(date: String, context: Context): String {
        val start = try {
            LocalDate.parse(date.trim())
        } catch (e: DateTimeParseException) {
            return ""
        }
        val age = Period.between(start, LocalDate.now())
        val res = context.resources
        val parts = mutableListOf<String>()
        if (age.years > 0) parts.add(res.getQuantityString(R.plurals.age_years, age.years, age.years))
        if (age.months > 0) parts.add(res.getQuantityString(R.plurals.age_months, age.months, age.months))
        if (parts.isEmpty()) parts.add(res.getQuantityString(R.plurals.age_days, age.days, age.days))
        return parts.joinToString(" ")
    }

    @JvmStatic
    fun formatAccount(date: String, context: Context): String = describeDate(date, context)

    /** A size in bytes as "512 B", "12.3 KB" or "1.5 MB". */
    @JvmStatic
    fun formatFileSize(bytes: Int): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        else -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
    }
}
