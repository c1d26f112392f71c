/*
 * Converts one Commission from the API into a FinStatementUi row and rewrites its ISO dates in
 * day-first form. Every date goes through toFinStUiDateConverter, which turns a parse or format
 * failure into "?" plus a log line instead of an exception, so one bad row cannot break the list.
 * The payout status depends only on whether payoutDate is present.
 */
@file:JvmName("CommissionResponseKt")

package com.velnetro.broker.models.responses

import android.util.Log
import com.velnetro.broker.ui.partnership.FinStatementViewModel.FinStatementUi
import com.velnetro.broker.ui.partnership.FinStatementViewModel.PayoutStatus.Credited
import com.velnetro.broker.ui.partnership.FinStatementViewModel.PayoutStatus.InProcess
import java.time.DateTimeException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

const val DATETIME_IN_FORMATTER = "uuuu-MM-dd"
const val DATETIME_OUT_FORMATTER = "dd-MM-uuuu"
/**
 * DATE_PATTERN equals DATETIME_OUT_FORMATTER, so the credited date and the period bounds come out
 * in the same shape.
 */
const val DATE_PATTERN = "dd-MM-uuuu"

private val dateXinFormatter = DateTimeFormatter.ISO_LOCAL_DATE
/**
 * Built once and reused, since DateTimeFormatter is immutable and thread-safe.
 */
private val dateXoutFormatter = DateTimeFormatter.ofPattern(DATETIME_OUT_FORMATTER)

// Returns "?" when the date cannot be parsed or formatted
private fun toFinStUiDateConverter(
    str: String,
    formatterFrom: DateTimeFormatter,
    formatterTo: DateTimeFormatter
): String {
    // For example, an input with month 13 fails parsing and returns "?".
    return try {
        LocalDate.parse(str, formatterFrom).format(formatterTo)
    } catch (e: DateTimeParseException) {
        Log.e("FC_", "Cannot parse date: $str using the formater $formatterFrom")
        "?"
    } catch (e: DateTimeException) {
        // DateTimeParseException is a subclass of DateTimeException and is caught first, so this
        // branch only covers failures while formatting.
        Log.e("FC_", "Cannot convert date: $str into formater $formatterTo")
        "?"
    }
}

fun CommissionResponse.Commission.toFinStUi(): FinStatementUi {
    // A bound that fails shows as "?" on its own side only, giving "? - dd-MM-uuuu".
    val dateStartUi = "${toFinStUiDateConverter(this.dateLeft, dateXinFormatter, dateXoutFormatter)} - ${toFinStUiDateConverter(this.dateRight, dateXinFormatter, dateXoutFormatter)}"
    // substringBefore(' ') drops any time part that follows the date. A null payoutDate gives an
    // empty crediting date and InProcess, while any non-null value gives Credited even if it shows
    // as "?".
    return FinStatementUi(
        payoutId = this.id,
        partnerAcc = this.account,
        calcPeriod = dateStartUi,
        refTurn = this.volume,
        dateCrediting = if (this.payoutDate == null) "" else toFinStUiDateConverter(
            this.payoutDate.substringBefore(' '),
            DateTimeFormatter.ofPattern("uuuu-MM-dd"),
            DateTimeFormatter.ofPattern(DATE_PATTERN)
        ),
        amountPayout = this.usd,
        status = if (this.payoutDate == null) InProcess else Credited,
        reportHtml = this.reports.html,
        reportCsv = this.reports.csv,
        clientName = this.partnerLogin ?: "",
    )
}
