package com.velnetro.broker.data.model

/** A fund open for investment, as the investments dashboard lists it (see FundAvailableResponse.toFund). */
class FundAvailable(
    val lkId: String,
    val title: String,
    val subtitle: String,
    val detail: String,
    /** Fund status code (16001..16005). */
    val status: String,
    /** Profitability, in percent. */
    val profitability: String
)
