/*
 * Gson maps each row of the data list in NewInvestmentsResponse onto this class, matching the
 * snake_case keys named in each SerializedName.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

/**
 * Every field except profitable and sharePrice is a String, so callers must parse any numeric
 * text. Those two are Any?, so Gson produces a Double, String, Boolean, list or map to match the
 * JSON value.
 */
data class NewInvestmentsResponseData(
    @SerializedName("added")
    val added: String?,
    @SerializedName("available")
    val available: String?,
    @SerializedName("balance")
    val balance: String?,
    @SerializedName("caption")
    val caption: String?,
    @SerializedName("cash")
    val cash: String?,
    @SerializedName("charge_min")
    val chargeMin: String?,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("fund")
    val fund: String?,
    @SerializedName("fund_lk_id")
    val fundLkId: String?,
    @SerializedName("invest_account")
    val investAccount: String?,
    @SerializedName("invest_status")
    val investStatus: String?,
    @SerializedName("payoff")
    val payoff: String?,
    @SerializedName("profitable")
    val profitable: Any?,
    @SerializedName("reward")
    val reward: String?,
    @SerializedName("rownum")
    val rownum: String?,
    @SerializedName("share_price")
    val sharePrice: Any?,
    @SerializedName("shares")
    val shares: String?,
    @SerializedName("status")
    val status: String?
)
