/*
 * Shows the available funds in a list and turns taps into a review screen for the chosen fund.
 * onCreate wires the list, starts observing the view model, then asks it to load funds. Each
 * emitted list replaces the adapter's contents; a tap sends the fund's lkId to selectFund. The
 * view model answers through its event flow, where a FundSelectEvent opens FundReviewAct and a
 * NetworkErrorEffect goes to the injected error handler.
 */
package com.velnetro.broker.ui.activities.investments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.model.FundAmountFormatter
import com.velnetro.broker.model.FundAvailable
import errors.NetworkErrorHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class InvestmentsDashboardAct : InvestmentsDashboardBase() {
    val viewModel: InvFundsVM by viewModels()

    /**
     * Wrapped in dagger.Lazy, so the handler is only created when the first network error effect
     * arrives.
     */
    @Inject lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

    override fun getThemeResId(): Int
        = R.style.InvestmentsTheme

    private var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_investments_dashboard)
        initViews()
        // Observation is set up before loadFunds is requested, but both collectors only begin once
        // the activity reaches STARTED.
        observeState()
        viewModel.loadFunds()
    }

    private fun initViews() {
        recyclerView =
            findViewById<RecyclerView>(R.id.recyclerView).apply {
                adapter =
                    InvestmentsAdapter { fundCode ->
                        viewModel.selectFund(fundCode)
                    }
                layoutManager = LinearLayoutManager(this@InvestmentsDashboardAct)
            }
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity drops below STARTED and relaunched
            // on return, so no list update or navigation runs while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.state.collect { funds ->
                        fundsHandler(funds)
                    }
                }
                launch {
                    viewModel.eventFlow.collect { effect ->
                        effectHandler(effect)
                    }
                }
            }
        }
    }

    /**
     * The as? cast makes a list be dropped without error if the view is absent or the adapter is
     * another type.
     */
    private fun fundsHandler(funds: List<FundAvailable>) {
        (recyclerView?.adapter as? InvestmentsAdapter)?.submitFunds(funds)
    }

    private fun effectHandler(effect: Effects) {
        when (effect) {
            is InvFundsVM.FundSelectEvent -> {
                FundReviewAct.launch(this, effect.lkId)
            }

            is NetworkErrorEffect -> networkErrHandler.get().handle(this, effect)

            else -> throw IllegalArgumentException("Unexpected effect: $effect")
        }
    }

    class InvestmentsAdapter(
        private val onItemClickListener: (fundCode: String) -> Unit,
    ) : RecyclerView.Adapter<InvestmentsAdapter.InvestmentViewHolder>() {
        class InvestmentViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * Row views are looked up once per inflated row, so rebinding only sets text.
             */
            val titleText = itemView.findViewById<TextView>(R.id.titleText)
            val subtitleText = itemView.findViewById<TextView>(R.id.subtitleText)
            val detailText = itemView.findViewById<TextView>(R.id.detailText)
            val statusText = itemView.findViewById<TextView>(R.id.statusText)
        }

        /**
         * Replaced as a whole by submitFunds, never edited in place.
         */
        private var funds: List<FundAvailable> = emptyList()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): InvestmentViewHolder =
            InvestmentViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_fund_summary,
                    parent,
                    false,
                ),
            )

        override fun onBindViewHolder(
            holder: InvestmentViewHolder,
            position: Int,
        ) {
            val fund = funds[position]
            holder.titleText.text = fund.title
            holder.subtitleText.text = fund.subtitle
            holder.detailText.text = fund.detail
            FundAmountFormatter.bindStatus(holder.statusText, fund.status)

            // The fund is read again by position at click time; tapping the third row sends
            // funds[2].lkId.
            holder.itemView.setOnClickListener {
                onItemClickListener(funds[position].lkId)
            }
        }

        fun submitFunds(invFunds: List<FundAvailable>) {
            funds = invFunds
            // Rebinds every visible row, with no diffing between the old and new lists.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = funds.size
    }
}
