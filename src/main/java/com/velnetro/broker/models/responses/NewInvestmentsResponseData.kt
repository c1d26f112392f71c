package com.velnetro.broker.models.responses

import c7.c_2

data class NewInvestmentsResponseData(
    @c_2("added")
    val added: String?,
    @c_2("available")
    val available: String?,
    @c_2("balance")
    val balance: String?,
    @c_2("caption")
    val caption: String?,
    @c_2("cash")
    val cash: String?,
    @c_2("charge_min")
    val chargeMin: String?,
    @c_2("currency")
    val currency: String?,
    @c_2("fund")
    val fund: String?,
    @c_2("fund_lk_id")
    val fundLkId: String?,
    @c_2("invest_account")
    val investAccount: String?,
    @c_2("invest_status")
    val investStatus: String?,
    @c_2("payoff")
    val payoff: String?,
    @c_2("profitable")
    val profitable: Any?,
    @c_2("reward")
    val reward: String?,
    @c_2("rownum")
    val rownum: String?,
    @c_2("share_price")
    val sharePrice: Any?,
    @c_2("shares")
    val shares: String?,
    @c_2("status")
    val status: String?
)
