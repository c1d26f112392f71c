/*
 * Copies six fields one-to-one from FundAvailableResponse into MyFundsVM.MyFund.
 */
package com.velnetro.broker.models.responses

import com.velnetro.broker.ui.activities.investments.MyFundsVM

fun FundAvailableResponse.toMyFund() = MyFundsVM.MyFund(
    lkId = lkId,
    caption = caption,
    status = status,
    currency = currency,
    profitability = profitability,
    assetsSize = assetsSize
)
