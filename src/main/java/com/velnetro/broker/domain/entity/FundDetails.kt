package com.velnetro.broker.domain.entity

/**
 * The details of one investment fund, as the fund screens show them (see FundResponse.toFundDetails).
 * Several screens name the same value differently; each name is kept here.
 */
class FundDetails(
    /** The fund's record id (fundId of funds/ save). */
    val id: String,
    /** The fund's lk id (the id in funds/{lkId}). */
    val lkId: String,
    val name: String,
    /** Fund type code (14001 regular, 14002 PAMM). */
    val type: String,
    val currency: String,
    val declaration: String,
    /** Minimal investment amount. */
    val minInvestment: String,
    /** Manager's reward, in percent. */
    val managerReward: String,
    /** Interest payment period, in months. */
    val tradeInterval: String,
    val accountType: String,
    val leverage: Int,
    val balance: String,
    val creationDate: String,
    /** The fund's trading account. */
    val schemeId: String,
    /** Profitability, in percent. */
    val incomeRate: String,
    /** Number of shares. */
    val incomeNetwork: String,
    /** Price of one share. */
    val profitRate: String,
    /** Size of the fund's assets. */
    val goal: String,
    /** Number of investors. */
    val clientsCount: String,
    val managerName: String,
    val managerId: String,
    val ownerId: Int,
    val status: String,
    /** Decimal places of the fund's currency. */
    val precision: String
) {
    val fundId: String get() = lkId
    val fundCap: String get() = name
    val description: String get() = declaration
    val capital: String get() = minInvestment
    val profitPercent: String get() = managerReward
    val managementType: String get() = accountType
    val dateCreation: String get() = creationDate
}
