/*
 * Reads the investment accounts reply, whose rows sit in nested lists under raw.result, and maps
 * one row to an InvestAccountItem.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.velnetro.broker.data.model.InvestAccountItem

/** funds/accounts: the client's investment accounts (raw.result[1] holds the rows). */
@Keep
class MyInvestmentsResponse(
    val raw: Raw?,
    val responseCode: Int
) {
    /**
     * result is a list of lists of Item. Both list levels and every Item field may be null.
     */
    @Keep
    class Raw(
        val result: List<List<Item>>?
    ) {
        @Keep
        class Item(
            val added: String?,
            val available: String?,
            val balance: String?,
            val caption: String?,
            val cash: String?,
            val currency: String?,
            @SerializedName("fund_lk_id")
            val fundLkId: String?,
            @SerializedName("invest_account")
            val investAccount: String?,
            val payoff: String?,
            val reward: String?,
            @SerializedName("share_price")
            val sharePrice: String?,
            val shares: String?,
            val status: String?
        )
    }
}

/**
 * Turns null fields into empty strings and renames several: fundLkId to lkId, caption to name,
 * added to dateCreation, investAccount to invAcc, cash to equity, shares to numShares, payoff to
 * trdIntEnd and reward to manRemun.
 */
fun MyInvestmentsResponse.Raw.Item.toMyInvestAccount() = InvestAccountItem(
    lkId = fundLkId.orEmpty(),
    name = caption.orEmpty(),
    available = available.orEmpty(),
    dateCreation = added.orEmpty(),
    invAcc = investAccount.orEmpty(),
    balance = balance.orEmpty(),
    equity = cash.orEmpty(),
    numShares = shares.orEmpty(),
    sharePrice = sharePrice.orEmpty(),
    trdIntEnd = payoff.orEmpty(),
    manRemun = reward.orEmpty(),
    status = status.orEmpty()
)
