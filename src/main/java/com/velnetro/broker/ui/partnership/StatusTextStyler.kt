/*
 * Picks a text color and background drawable for each payout status and applies both to the
 * TextView; Java callers see it as StatusTextStyler.applyStatusStyle(view, status).
 */
@file:JvmName("StatusTextStyler")

package com.velnetro.broker.ui.partnership

import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils

/**
 * UI helper to apply color + background for payout status.
 */
fun TextView.applyStatusStyle(
    status: FinStatementViewModel.PayoutStatus
) {
    // As an expression with no else branch, this must cover every PayoutStatus, so a new status
    // needs its own pair here.
    val (colorRes, bgRes) = when (status) {
        FinStatementViewModel.PayoutStatus.Credited -> {
            R.color.statementPayoutBoxTextCredited to R.drawable.fc_status_credited
        }
        FinStatementViewModel.PayoutStatus.InProcess -> {
            R.color.statementPayoutBoxTextInProcess to R.drawable.fc_status_in_process
        }
    }

    // The resource id is turned into a color int first, since setTextColor expects a resolved
    // color.
    val color = AppUtils.getColor(this.context, colorRes)
    this.setTextColor(color)
    this.background = AppCompatResources.getDrawable(this.context, bgRes)
}
