/*
 * Describes one fund record as Gson reads it from JSON, with snake_case keys mapped by
 * SerializedName. Every value is typed String, including ids, amounts, counts and dates, so
 * callers must parse numbers themselves. closed is Any?, so it holds whatever Gson builds from
 * that JSON value, or null.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep preserves the property names through shrinking, as for the other response models.
 */
@Keep
class FundAvailableResponse(
    val rownum: String,
    val id: String,
    val caption: String,
    val account: String,
    val email: String,
    @SerializedName("owner_lk_id")
    val ownerLkId: String,
    @SerializedName("lk_id")
    val lkId: String,
    val status: String,
    val pending: String,
    val currency: String,
    @SerializedName("fund_type")
    val fundType: String,
    @SerializedName("charge_min")
    val chargeMin: String,
    val declaration: String,
    val reward: String,
    @SerializedName("reward_revolve")
    val rewardRevolve: String,
    @SerializedName("account_type")
    val accountType: String,
    @SerializedName("fund_created")
    val fundCreated: String,
    @SerializedName("assets_size")
    val assetsSize: String,
    val profitability: String,
    val participates: String,
    val shares: String,
    @SerializedName("share_price")
    val sharePrice: String,
    @SerializedName("fund_activated")
    val fundActivated: String,
    val closed: Any?
)
