/*
 * Shows the details of a fund passed in its start intent. launch puts the Fund under the key
 * "fund", and onCreate reads it back with the getParcelable form that suits the API level.
 * onCreate then sets the title to the fund's name and fills a FieldAdapter with the label and
 * value rows built by buildFields. The button closes this screen and opens MyFundsAct.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.models.Fund
import com.velnetro.broker.models.PammAccountType

/**
 * Shown once a new fund is created (CreateFundAct): the fund's trading account with its platform, type, currency,
 * leverage, position accounting system and passwords; the button opens the client's funds.
 */
class FundCreatedAct : FundCreatedBase() {

    companion object {
        fun launch(cntx: Context, fund: Fund) {
            cntx.startActivity(
                Intent(cntx, FundCreatedAct::class.java)
                    .putExtras(bundleOf("fund" to fund))
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_created)

        // Android 13 (TIRAMISU) adds the typed getParcelable, and earlier versions use the untyped
        // one. A missing bundle or key yields null.
        val fund =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.extras?.getParcelable("fund", Fund::class.java)
            else
                intent.extras?.getParcelable("fund")

        // The safe call leaves the title empty if the fund or the title view is missing.
        findViewById<TextView>(R.id.title)?.text = fund?.name
        findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(this@FundCreatedAct)
            // Without a fund the list is given no rows instead of failing.
            adapter = FieldAdapter(fund?.let { buildFields(it) } ?: emptyList())
        }
        findViewById<Button>(R.id.button1).setOnClickListener {
            // This screen is finished, so going back from MyFundsAct does not return here.
            finish()
            startActivity(Intent(this, MyFundsAct::class.java))
        }
    }

    /**
     * The rows come in a fixed order, and some values are built from several fields: a leverage of
     * 100 shows as "1:100", and a minimum investment of 500 with currency USD shows as "500 USD".
     * The account type becomes text through the string resource that PammAccountType returns for
     * it.
     */
    private fun buildFields(fund: Fund): List<CommonField> =
        listOf(
            CommonField(CommonField.Title.TitleId(R.string.account_number), fund.accountNumber.toString()),
            CommonField(CommonField.Title.TitleId(R.string.TRAD_PLATFORM), fund.accountPlatform),
            CommonField(
                CommonField.Title.TitleId(R.string.account_type_title),
                getString(PammAccountType.getTypeStrResource(fund.accountType))
            ),
            CommonField(CommonField.Title.TitleId(R.string.account_currency), fund.currency),
            CommonField(CommonField.Title.TitleId(R.string.fund_leverage), "1:${fund.accountLeverage}"),
            CommonField(CommonField.Title.TitleId(R.string.fund_min_investment), "${fund.minInvInd} ${fund.currency}"),
            CommonField(CommonField.Title.TitleId(R.string.fund_position_accounting), fund.positionAccountingSystem),
            CommonField(CommonField.Title.TitleId(R.string.fund_trader_password), fund.traderPassword),
            CommonField(CommonField.Title.TitleId(R.string.fund_investor_password), fund.investorPassword)
        )
}
