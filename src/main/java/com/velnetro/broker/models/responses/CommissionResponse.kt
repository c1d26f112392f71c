/*
 * Holds partner commission payouts and the account they belong to, as plain classes that Gson
 * fills from JSON, with current, pages and total counters beside the list. Nested classes mirror
 * nested JSON objects. Snake_case keys are mapped with SerializedName, and every other property
 * name must match its JSON key exactly. Each Commission entry is turned into a screen row by
 * toFinStUi in CommissionResponseKt.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops code shrinking from removing or renaming these properties, since reflection-based
 * parsing matches them to JSON keys by name.
 */
@Keep
class CommissionResponse(val account: Account,
                         val commissions: List<Commission>,
                         val current: Int,
                         val pages: Int,
                         val total: Int,
                         val responseCode: Int) {
    /**
     * One payout row. Amounts such as usd and volume arrive as strings and toFinStUi passes them
     * through unchanged. A null payoutDate is read there as a payout still in process, and
     * dateLeft and dateRight must be in uuuu-MM-dd form.
     */
    @Keep
    class Commission(
        val rownum: String,
        val id: String,
        @SerializedName("payout_date")
        val payoutDate: String?,
        val usd: String,
        @SerializedName("date_left")
        val dateLeft: String,
        @SerializedName("date_right")
        val dateRight: String,
        @SerializedName("partner_login")
        val partnerLogin: String?,
        val volume: String,
        val account: String,
        val reports: Reports
    ) {
        /**
         * Of these report fields, toFinStUi copies only html and csv into the row.
         */
        @Keep
        class Reports(
            val present: Boolean,
            val csv: String,
            val html: String,
            val task: Int,
            val dbg: String
        )
    }

    /**
     * No property here has SerializedName, so the JSON keys must already be camelCase, such as
     * dateCreated.
     */
    @Keep
    class Account (
        val archived: Boolean,
        val balance: Float,
        val credit: Float,
        val currency: String,
        val dateCreated: String,
        val decimals: Int,
        val disablePartnerPayouts: Boolean,
        val enableOpenPositionsTransfer: Boolean,
        val group: String,
        val id: Int,
        val isCent: Boolean,
        val isFund: Boolean,
        val leverage: Int,
        val leverageChangeLock: Boolean,
        val notBonus: Boolean,
        val notDeposit: Boolean,
        val notTradeCredits: Boolean,
        val notTransferable: Boolean,
        val notWithdrawable: Boolean,
        val number: Int,
        val opened: Int,
        val platform: String,
        val specialExchangeRate: Boolean,
        val type: Int,
        val typeName: String,
        val user: Int
    )

    /**
     * Unlike Account, balance is a Double and number is a String here.
     */
    @Keep
    class PersonalAccount(
        val balance: Double,
        val created: Created,
        val currency: String,
        val decimals: Int,
        val formatted: String,
        val id: Int,
        val isTrade: Boolean,
        val login: String,
        val number: String,
        val user: Int
    )
    {
        /**
         * Only timezoneType needs mapping from a snake_case key.
         */
        @Keep
        class Created(
            val date: String,
            @SerializedName("timezone_type")
            val timezoneType: Int,
            val timezone: String
        )
    }
}
