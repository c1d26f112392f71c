package com.velnetro.broker.models

import android.util.Log
import androidx.annotation.StringRes
import com.velnetro.broker.R

object FundStatus {
    @StringRes
    fun getStatusStrResource(code: Int) : Int
        = when(code) {
            16001 -> 2132017621
            16002 -> 2132017620
            16003 -> 2132017217
            16004 -> 2132017619
            16005 -> 2132017713
            else -> {
                Log.e("FC_", "No such fund's status code: $code")
                R.string.error
            }
        }

    @StringRes
    fun getStatusStrResource(statusCode: String) : Int
            = getStatusStrResource(statusCode.toInt())
}
