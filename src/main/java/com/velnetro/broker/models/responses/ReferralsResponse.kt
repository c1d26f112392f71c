/*
 * Wraps one page of referrals with its paging numbers and a response code.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class ReferralsResponse(
    val total: Int,
    val pages: Int,
    val current: Int,
    val referrals: List<Referral>,
    val responseCode: Int
)
