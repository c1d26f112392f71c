/*
 * Maps numeric fund type codes to display string resources.
 */
package com.velnetro.broker.models

import android.util.Log
import androidx.annotation.StringRes
import com.velnetro.broker.R

object FundType {
    val listOfType: List<Int> = listOf(14001, 14002)

    @StringRes
    fun getTypeStrResource(code: Int) : Int
            = when(code) {
                14001 -> R.string.trade_account_regular
                14002 -> R.string.tab_pamm
                else -> {
                    // Unknown codes log an error and fall back to R.string.error instead of
                    // throwing.
                    Log.e("FC_", "No such fund's type code: $code")
                    R.string.error
                }
            }

    /**
     * For example, "14002" parses to 14002 and yields tab_pamm, while non-numeric text makes toInt
     * throw NumberFormatException.
     */
    @StringRes
    fun getTypeStrResource(typeCode: String) : Int
            = getTypeStrResource(typeCode.toInt())
}
