/*
 * Maps a Referral onto the ReferralsViewModel.ReferralUi row, keeping eleven of its fields.
 */
package com.velnetro.broker.models.responses

import com.velnetro.broker.ui.partnership.ReferralsViewModel

/**
 * The arguments are passed by position, so reordering them here or in ReferralUi mixes up values.
 */
fun Referral.toReferralUi() = ReferralsViewModel.ReferralUi(
    id,
    register,
    loginCnt,
    ordersWbfreeCnt,
    volumeActive,
    income,
    cpaTurnoverRequired,
    cpaTurnoverFact,
    cpaBonus,
    name,
    balance
)
