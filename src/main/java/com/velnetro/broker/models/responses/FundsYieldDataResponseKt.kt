/*
 * Maps a yield item to FundAmount, putting its date into amount and its value into rate.
 */
package com.velnetro.broker.models.responses

import com.velnetro.broker.ui.activities.investments.FundDetailsViewModel

fun FundsYieldDataResponse.YealdResponseItem.toYeald() = FundDetailsViewModel.FundAmount(
    amount = date,
    rate = value
)
