/*
 * Holds one referral record that Gson builds from a JSON response, with SerializedName mapping the
 * snake_case keys to properties. Most amounts and counts are declared as String. Register and
 * turnover also come as separate typed fields, IntHolder and Float. cpaWithdrawn is an untyped
 * nullable value.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.velnetro.broker.data.web.IntHolder
import com.google.gson.annotations.SerializedName

/**
 * Keep stops the shrinker from removing or renaming this class and its fields. Unannotated fields
 * such as email and balance are matched to JSON keys by their Kotlin names alone.
 */
@Keep
class Referral(
    val id: Int,
    val email: String,
    @SerializedName("login_cnt")
    val loginCnt: Int,
    @SerializedName("orders_total_cnt")
    val ordersTotalCnt: String,
    @SerializedName("orders_wbfree_cnt")
    val ordersWbfreeCnt: String,
    val balance: String,
    val volume: String,
    @SerializedName("volume_active")
    val volumeActive: String,
    @SerializedName("volume_inactive")
    val volumeInactive: String,
    val income: String,
    @SerializedName("income_active")
    val incomeActive: String,
    @SerializedName("income_inactive")
    val incomeInactive: String,
    @SerializedName("cpa_bonus")
    val cpaBonus: String,
    @SerializedName("cpa_turnover_required")
    val cpaTurnoverRequired: String,
    @SerializedName("cpa_turnover_fact")
    val cpaTurnoverFact: String,
    @SerializedName("cpa_withdrawn")
    val cpaWithdrawn: Any?,
    val register: String,
    @SerializedName("int_register")
    val intRegister: IntHolder,
    val turnover: String,
    @SerializedName("float_turnover")
    val floatTurnover: Float,
    val name: String
)
