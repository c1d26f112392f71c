/*
 * Holds the JSON reply to saving a fund and turns it into a Fund model; the fund name is supplied
 * by the caller.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.velnetro.broker.models.Fund

/** funds/ (save): the fund and the trading account opened for it. */
@Keep
class FundSaveResponse(
    val data: Data,
    val responseCode: Int
) {
    @Keep
    class Data(
        val id: Int,
        val account: Int,
        val platform: String,
        val type: Int,
        val currency: String,
        val leverage: String,
        val positionAccountingSystem: String,
        val mainPassword: String,
        val investPassword: String
    )
}

/**
 * Copies the Data values across, renaming mainPassword to traderPassword and investPassword to
 * investorPassword. Leverage stays a string.
 */
fun FundSaveResponse.toFund(name: String) = Fund(
    name = name,
    accountNumber = data.account,
    accountPlatform = data.platform,
    accountType = data.type,
    currency = data.currency,
    id = data.id,
    investorPassword = data.investPassword,
    positionAccountingSystem = data.positionAccountingSystem,
    traderPassword = data.mainPassword,
    accountLeverage = data.leverage
)
