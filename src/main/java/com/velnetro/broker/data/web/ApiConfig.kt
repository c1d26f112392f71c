/*
 * Holds the mutable server addresses that requests are built from, and turns payment methods into
 * deposit endpoint URLs. apiUrl is derived from baseUrl. The deposit and manager URLs are built
 * from apiUrl at call time, and setBaseUrl rewrites both fields so later calls use the new host.
 */
package com.velnetro.broker.data.web

import com.velnetro.broker.utils.BrokerConstants

object ApiConfig {
    @JvmField
    var baseUrl = "https://broker.example"

    @JvmField
    var langUrl = "https://lang.broker.example/private/"
    
    @JvmField
    var apiUrl = baseUrl + "/api/1.20/"

    /**
     * Maps each supported payment method to its deposit path segment. A method with no entry here
     * has no deposit URL.
     */
    private val depositPaths = hashMapOf(
        BrokerConstants.PaymentMethod.LOCAL_TRANSFER to "local",
        BrokerConstants.PaymentMethod.BITCOIN to "bitcoin",
        BrokerConstants.PaymentMethod.CRYPTO to "crypto",
        BrokerConstants.PaymentMethod.VP_CARD to "vpcard",
        BrokerConstants.PaymentMethod.INTERNET_BANKING to "i-bank",
        BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER to "bank",
        BrokerConstants.PaymentMethod.WEB_MONEY to "wm",
        BrokerConstants.PaymentMethod.NETELLER to "neteller",
        BrokerConstants.PaymentMethod.CARD to "card",
        BrokerConstants.PaymentMethod.BANK_SEPA to "bank-sepa",
        BrokerConstants.PaymentMethod.SKRILL to "skrill",
        BrokerConstants.PaymentMethod.ADVANCE_CASH to "advcash",
        BrokerConstants.PaymentMethod.FASAPAY to "fasa",
        BrokerConstants.PaymentMethod.PRAXIS to "praxis",
        BrokerConstants.PaymentMethod.PAYSTACK to "paystack",
        BrokerConstants.PaymentMethod.COINBASE to "coinbase",
        BrokerConstants.PaymentMethod.ONLINENAIRA to "onlinenaira",
        BrokerConstants.PaymentMethod.BANKINDIA to "bank-india",
        BrokerConstants.PaymentMethod.GLOBEPAY to "globepay",
        BrokerConstants.PaymentMethod.PAYMENTASIA to "payment-asia",
        BrokerConstants.PaymentMethod.PERFECT to "perfect",
        BrokerConstants.PaymentMethod.CISPAYMENT to "enot",
        BrokerConstants.PaymentMethod.LOCAL_IRAN to "local-iran",
        BrokerConstants.PaymentMethod.EASYPAY to "cwcard",
        BrokerConstants.PaymentMethod.SBP to "sbp",
        BrokerConstants.PaymentMethod.BINANCE to "binance",
        BrokerConstants.PaymentMethod.IRR to "instant-iran",
        BrokerConstants.PaymentMethod.LOCAL_INDONESIA to "local-indonesia",
        BrokerConstants.PaymentMethod.LOCAL_MALAYSIA to "local-malaysia",
        BrokerConstants.PaymentMethod.LOCAL_VIETNAM to "local-vietnam",
        BrokerConstants.PaymentMethod.LOCAL_INDIA to "local-india",
        BrokerConstants.PaymentMethod.LOCAL_AFGHANISTAN to "local-afghanistan",
        BrokerConstants.PaymentMethod.LOCAL_NIGERIA to "local-nigeria",
        BrokerConstants.PaymentMethod.XPAY to "xpay",
        BrokerConstants.PaymentMethod.TOPCHANGE to "topchange",
        BrokerConstants.PaymentMethod.BETATRANSFER to "beta"
    )

    @JvmStatic
    fun getDepositUrl(deposit: BrokerConstants.PaymentMethod): String {
        val path = depositPaths[deposit]
        return if (path == null) "" else apiUrl + "payments/deposit/$path"
    }
    /**
     * Reads apiUrl on each call, so it reflects any earlier setBaseUrl.
     */
    fun getManagersUrl(): String {
        return apiUrl + "managers"
    }
    fun setBaseUrl(baseUrl: String) {
        ApiConfig.baseUrl = baseUrl
        ApiConfig.apiUrl = baseUrl + "/api/1.20/"
    }
}
