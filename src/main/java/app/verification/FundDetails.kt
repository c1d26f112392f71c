/*
 * An immutable record of one fund's attributes, all fixed by the constructor and read back through
 * plain getters. Apart from version and rank, every value is kept as a String, so callers that
 * need numbers or dates must parse them.
 */
package app.verification

/**
 * This is a plain class, not a data class, so instances compare by identity and get no field-based
 * copy, equals or toString.
 */
class FundDetails(
    private val id: String,
    private val lkId: String,
    private val caption: String,
    private val created: String,
    private val currency: String,
    private val equity: String,
    private val oReturn: String,
    private val participates: String,
    private val investors: String,
    private val numOfShares: String,
    private val sharePrice: String,
    private val managerCapital: String,
    private val type: String,
    private val declaration: String,
    private val minInvestment: String,
    private val managerRenum: String,
    private val tradingInterval: String,
    private val invAccount: String,
    private val invAccCurrency: String,
    private val accType: String,
    private val status: String,
    private val version: Int,
    private val rank: Int
) {
    /**
     * Each getter returns its constructor value unchanged, and there are no setters.
     */
    fun getAccType(): String = accType
    fun getCaption(): String = caption
    fun getCreated(): String = created
    fun getCurrency(): String = currency
    fun getDeclaration(): String = declaration
    fun getEquity(): String = equity
    fun getId(): String = id
    fun getInvAccCurrency(): String = invAccCurrency
    fun getInvAccount(): String = invAccount
    /**
     * Rank and version are the only integer-typed attributes.
     */
    fun getRank(): Int = rank
    fun getLkId(): String = lkId
    fun getManagerRenum(): String = managerRenum
    fun getMinInvestment(): String = minInvestment
    fun getNumOfShares(): String = numOfShares
    fun getOReturn(): String = oReturn
    fun getParticipates(): String = participates
    fun getSharePrice(): String = sharePrice
    fun getStatus(): String = status
    fun getTradingInterval(): String = tradingInterval
    fun getType(): String = type
    fun getVersion(): Int = version
}
