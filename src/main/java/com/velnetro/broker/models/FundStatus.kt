/*
 * Turns numeric fund status codes, given as Int or numeric String, into string resource ids for
 * display.
 */
package com.velnetro.broker.models

import android.util.Log
import androidx.annotation.StringRes
import com.velnetro.broker.R

object FundStatus {
    /**
     * Each of the codes 16001 to 16005 maps to one resource; for example, 16003 gives
     * R.string.active.
     */
    @StringRes
    fun getStatusStrResource(code: Int) : Int
        = when(code) {
            16001 -> R.string.fund_status_registered
            16002 -> R.string.fund_status_pending
            16003 -> R.string.active
            16004 -> R.string.fund_status_closed
            16005 -> R.string.liquidated
            else -> {
                // Unknown codes are logged and fall back to R.string.error instead of throwing.
                Log.e("FC_", "No such fund's status code: $code")
                R.string.error
            }
        }

    /**
     * Uses toInt, so a non-numeric string throws NumberFormatException before any mapping.
     */
    @StringRes
    fun getStatusStrResource(statusCode: String) : Int
            = getStatusStrResource(statusCode.toInt())
}
