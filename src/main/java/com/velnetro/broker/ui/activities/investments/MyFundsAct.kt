/*
 * Shows the user's funds as a vertical list and turns row taps into a detail screen. While the
 * activity is started, it collects two flows from the view model. The state flow goes to vsRender,
 * which installs a new FundsAdapter. The effect flow goes to effectHandler, which opens
 * FundReviewAct or passes network errors to the injected handler. A row tap does not navigate
 * directly: it sends a FundSelect action to the view model.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StyleRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.models.FundStatus
import com.velnetro.broker.utils.ViewUtils
import formatting.FundAmountFormatter
import app.ralsalia.EffectHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

class MyFundsAct : MyFundsBase() {
    private lateinit var rvFunds: RecyclerView
    private val viewModel: MyFundsVM by viewModels()

    @Inject
    lateinit var networkErrHandler: dagger.Lazy<EffectHandler>

    @StyleRes
    override fun getThemeResId() = R.style.AppTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.in_funds_act)
        rvFunds = findViewById(R.id.fundsRecycler)
        rvFunds.layoutManager = LinearLayoutManager(this)

        // Collect fund list and one-off effects while the activity is started
        lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the activity falls below STARTED and
            // relaunches them on return, so nothing renders or navigates while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.state.collect(::vsRender) }
                launch { viewModel.eventFlow.collect(::effectHandler) }
            }
        }
    }

    /**
     * Only StartFundDetail and NetworkErrorEffect are handled. Any other effect type throws and
     * crashes the activity. The network handler is created lazily through dagger.Lazy on the first
     * get() call.
     */
    private fun effectHandler(effect: Effects) {
        when (effect) {
            is MyFundsVM.StartFundDetail -> {
                FundReviewAct.launch(this, effect.lkId)
            }
            is NetworkErrorEffect -> networkErrHandler.get()
                .handle(this, effect)
            else -> throw IllegalArgumentException("Unexpected effect: $effect")
        }
    }

    /**
     * Forwards the tapped fund's lkId to the view model rather than navigating itself.
     */
    private fun onFundClickHandler(lkId: String) {
        viewModel.onAction(MyFundsVM.FundAction.FundSelect(lkId))
    }

    class FundViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val nameText: TextView = itemView.findViewById(R.id.crossPairText)
        private val statusText: TextView = itemView.findViewById(R.id.statusText)
        private val dateText: TextView = itemView.findViewById(R.id.signalGenDateTxt)
        private val detailText: TextView = itemView.findViewById(R.id.crossDetailsText)
        private val percentText: TextView = itemView.findViewById(R.id.profitPercentText)

        fun bind(myFund: MyFundsVM.MyFundVS) {
            val ctx: Context = itemView.context
            nameText.text = myFund.caption
            statusText.text = ctx.getString(FundStatus.getStatusStrResource(myFund.status))
            ViewUtils.styleStatusView(ctx, statusText, myFund.status.toInt())
            FundAmountFormatter.format(dateText, myFund.profitability)
            // Formats with the default locale to one decimal, so 12.34 shows as "12.3", or "12,3"
            // in locales that use a decimal comma.
            percentText.text = String.format("%.1f", myFund.assetsSize.toFloat())
            detailText.text = myFund.currency
        }
    }

    private fun vsRender(funds: List<MyFundsVM.MyFundVS>) {
        // An empty list returns early and leaves the current adapter in place, so rows from an
        // earlier non-empty state stay on screen.
        if (funds.isEmpty()) return

        // Every non-empty state replaces the adapter, which rebinds all rows from scratch.
        rvFunds.adapter =
            FundsAdapter(funds, ::onFundClickHandler)
    }

    /**
     * Holds a fixed list for its whole life; updates arrive only as a new adapter.
     */
    internal class FundsAdapter(
        private val funds: List<MyFundsVM.MyFundVS>,
        private val onFundClick: (String) -> Unit
    ) : RecyclerView.Adapter<FundViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FundViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.in_fund_entry, parent, false)
            return FundViewHolder(view)
        }

        override fun getItemCount() = funds.size

        override fun onBindViewHolder(holder: FundViewHolder, position: Int) {
            holder.bind(funds[position])
            // The listener looks up funds[position] when clicked, which is valid because this
            // adapter's list never changes.
            holder.itemView.setOnClickListener { _ -> onFundClick(funds[position].lkId) }
        }
    }
}
