/*
 * Holds the JSON reply for one fund and converts it into the FundDetails entity. Every Data field
 * is nullable, and toFundDetails replaces each missing value with a default, so the entity gets no
 * nulls from here.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.velnetro.broker.domain.entity.FundDetails

/** funds/{lkId}: one fund (the fields of the fund list, with the fund account's balance, leverage and decimals). */
@Keep
class FundResponse(
    val data: Data?,
    val responseCode: Int
) {
    /**
     * Keys that differ from the property names are mapped with SerializedName. Every value except
     * leverage arrives as a string.
     */
    @Keep
    class Data(
        val id: String?,
        @SerializedName("lk_id")
        val lkId: String?,
        @SerializedName("owner_lk_id")
        val ownerLkId: String?,
        val caption: String?,
        val account: String?,
        val email: String?,
        val status: String?,
        val currency: String?,
        @SerializedName("fund_type")
        val fundType: String?,
        @SerializedName("charge_min")
        val chargeMin: String?,
        val declaration: String?,
        val reward: String?,
        @SerializedName("reward_revolve")
        val rewardRevolve: String?,
        @SerializedName("account_type")
        val accountType: String?,
        @SerializedName("fund_created")
        val fundCreated: String?,
        @SerializedName("assets_size")
        val assetsSize: String?,
        val profitability: String?,
        val participates: String?,
        val shares: String?,
        @SerializedName("share_price")
        val sharePrice: String?,
        val balance: String?,
        val leverage: Int?,
        val decimals: String?
    )
}

/**
 * Returns null when data is missing. Otherwise each string falls back to empty, leverage to 0 and
 * precision to "2". An empty decimals string stays empty, because only null is replaced.
 */
fun FundResponse.toFundDetails(): FundDetails? = data?.let {
    // Several fields are renamed: caption becomes name, account becomes schemeId, profitability
    // becomes incomeRate, shares becomes incomeNetwork, sharePrice becomes profitRate, assetsSize
    // becomes goal, participates becomes clientsCount and email becomes managerName. ownerLkId
    // feeds both managerId, as text, and ownerId, parsed with toIntOrNull: "1542" gives 1542,
    // while null or a non-numeric string gives 0.
    FundDetails(
        id = it.id.orEmpty(),
        lkId = it.lkId.orEmpty(),
        name = it.caption.orEmpty(),
        type = it.fundType.orEmpty(),
        currency = it.currency.orEmpty(),
        declaration = it.declaration.orEmpty(),
        minInvestment = it.chargeMin.orEmpty(),
        managerReward = it.reward.orEmpty(),
        tradeInterval = it.rewardRevolve.orEmpty(),
        accountType = it.accountType.orEmpty(),
        leverage = it.leverage ?: 0,
        balance = it.balance.orEmpty(),
        creationDate = it.fundCreated.orEmpty(),
        schemeId = it.account.orEmpty(),
        incomeRate = it.profitability.orEmpty(),
        incomeNetwork = it.shares.orEmpty(),
        profitRate = it.sharePrice.orEmpty(),
        goal = it.assetsSize.orEmpty(),
        clientsCount = it.participates.orEmpty(),
        managerName = it.email.orEmpty(),
        managerId = it.ownerLkId.orEmpty(),
        ownerId = it.ownerLkId?.toIntOrNull() ?: 0,
        status = it.status.orEmpty(),
        precision = it.decimals ?: "2"
    )
}
