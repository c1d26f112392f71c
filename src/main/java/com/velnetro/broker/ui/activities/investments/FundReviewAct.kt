/*
 * Shows one fund's details as a scrolling list of captions, label–value rows, descriptions and a
 * chart with period buttons, plus up to two action buttons under the list. The view model's screen
 * state reaches vsRender, chart data reaches setChartData and one-off effects reach handleEffect,
 * all through ObserveScope, which runs while the activity is at least STARTED. vsRender builds
 * FundAdapter from the first state and afterwards only swaps its rows. User input goes back the
 * other way: button taps go to onAction and period picks go to setPeriod through periodListener.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import com.github.mikephil.charting.charts.LineChart
import dagger.Lazy
import dagger.hilt.android.lifecycle.withCreationCallback
import effects.Effects
import effects.NetworkErrorEffect
import app.ralsalia.EffectHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

class FundReviewAct : FundReviewBase() {
    /**
     * Dagger's Lazy creates the handler on the first get() call, which only happens for a
     * NetworkErrorEffect, and returns that same instance on later calls.
     */
    @Inject
    lateinit var networkErrHandler: Lazy<EffectHandler>
    /**
     * The creation extras carry a callback built by IntentKeyLookup from this activity, so the
     * view model's factory receives it when the view model is first created.
     */
    internal val viewModel: FundDetailsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback(IntentKeyLookup(this))
        }
    )

    /**
     * Stays null until onCreate sets it, so render and chart calls made earlier do nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Kept as a single field so that every adapter built by vsRender forwards period picks to the
     * same view model.
     */
    private val periodListener = object : PeriodListener {
        override fun onPeriodSelected(period: FundDetailsViewModel.Period) =
            viewModel.setPeriod(period)
    }

    companion object Launcher {
        /**
         * The fund id travels under the extra key "lk_id", the same key that onNewIntent reads
         * back.
         */
        fun launch(cntx: Context, lkId: String) = cntx.startActivity(
            Intent(cntx, FundReviewAct::class.java)
                .putExtras(bundleOf("lk_id" to lkId))
        )
    }

    interface PeriodListener {
        fun onPeriodSelected(period: FundDetailsViewModel.Period)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_review)
        // The adapter is not set here, and it is attached on the first non-null state in vsRender.
        recyclerView = findViewById<RecyclerView>(R.id.list).also { rc ->
            rc.layoutManager = LinearLayoutManager(this)
            rc.setHasFixedSize(true)
            rc.addItemDecoration(createDivider())
        }
        lifecycleScope.launch {
            // repeatOnLifecycle starts the ObserveScope block each time the activity reaches
            // STARTED and cancels it when the activity drops below that state, so observation
            // stops while the screen is not visible.
            repeatOnLifecycle(Lifecycle.State.STARTED, ObserveScope(this@FundReviewAct))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reloads only when the new intent carries "lk_id", and an intent without it leaves the
        // current fund on screen.
        intent.getStringExtra("lk_id")?.also { lkId ->
            viewModel.loadFund(lkId)
        }
    }

    internal fun setChartData(lData: List<FundDetailsViewModel.FundAmount>?) {
        // Null or empty data is ignored, and data that arrives before the adapter exists is
        // dropped, because the cast to FundAdapter then yields null.
        if (!lData.isNullOrEmpty()) {
            (recyclerView?.adapter as? FundAdapter)?.updateChart(lData)
        }
    }

    /**
     * Any effect type not listed here throws, so a new effect added to the view model needs its
     * own branch here as well.
     */
    internal fun handleEffect(action: Effects) = when (action) {
        is FundDetailsViewModel.InvestRequest -> InvestInAct.launch(
            this,
            action.lkId,
            action.fundCap,
            action.count,
            action.currency,
            action.flag
        )
        FundDetailsViewModel.ShowLiquidateDialog -> showLiquidateDialog()
        FundDetailsViewModel.LoadingState -> showLoadingState()
        FundDetailsViewModel.CloseScreen -> finish()
        is FundDetailsViewModel.Change -> CreateFundAct.launch(this, action.lkId)
        is NetworkErrorEffect -> networkErrHandler.get().handle(this, action)
        else -> throw IllegalArgumentException("Unexpected effect: $action")
    }

    private fun showLiquidateDialog() {
        // Only the positive button acts, by sending LIQUIDATE_APPROVE back to the view model,
        // while the negative callback is empty and just dismisses the dialog.
        DialogUtils.showDialogWithTwoButtons(this,
            "Title",
            getString(R.string.investment_approve_liquidation_request_warning),
            getString(R.string.text_yes),
            getString(R.string.text_no),
            { viewModel.onAction(FundDetailsViewModel.FundAction.LIQUIDATE_APPROVE) },
            { })
    }

    private fun showLoadingState() {
        DialogUtils.showSnackbar(
            findViewById(R.id.container),
            getString(R.string.investment_reopening_after_update)
        )
        // reopen the dashboard once the snackbar has been shown for a while
        Handler(mainLooper).postDelayed({
            // The screen closes before the dashboard starts, so the dashboard replaces it rather
            // than stacking on top of it.
            finish()
            startActivity(Intent(this, InvestmentsDashboardAct::class.java))
        }, 2000)
    }

    private fun createDivider() = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also {
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        AppCompatResources.getDrawable(this, R.drawable.divider_grey)?.let { divider ->
            it.setDrawable(divider)
        }
    }

    internal fun vsRender(state: FundDetailsViewModel.ScreenState?) {
        // A null state leaves whatever is already on screen.
        if (state == null) return
        recyclerView?.also {
            // On the first state the adapter takes its initial chart data from the current status
            // value, and later states only replace the rows, which keeps the chart data and the
            // saved period selection.
            if (it.adapter == null) {
                it.adapter = FundAdapter(state.fields, viewModel.status.value, periodListener)
            } else {
                (it.adapter as FundAdapter).updateItems(state.fields)
            }
        }
        updateActionButtons(state.buttons)
        findViewById<TextView>(R.id.title)?.text = state.activityTitle
    }

    private fun updateActionButtons(buttons: List<FundDetailsViewModel.FundAction>) {
        val button1 = findViewById<Button>(R.id.button1)
        val button2 = findViewById<Button>(R.id.button2)
        // Example: [INVEST] shows only button1 as INVEST, [INVEST, CHANGE] shows both buttons, and
        // any third entry gets no button.
        if (buttons.isEmpty()) {
            button1.visibility = Button.GONE
            button2.visibility = Button.GONE
            return
        }
        // The click handler ignores the list passed in here and looks the action up again at click
        // time, in onActionClicked.
        button1.setOnClickListener {
            onActionClicked(it)
        }
        button1.setText(getActionLabelRes(buttons[0]))
        button1.visibility = Button.VISIBLE
        if (buttons.size > 1) {
            button2.setOnClickListener {
                onActionClicked(it)
            }
            button2.setText(getActionLabelRes(buttons[1]))
            button2.visibility = Button.VISIBLE
        } else {
            button2.visibility = Button.GONE
        }
    }

    private fun getActionLabelRes(action: FundDetailsViewModel.FundAction): Int {
        // As a when expression over FundAction, this branch list must cover every value, so adding
        // a new action makes this fail to compile until it gets a label.
        return when (action) {
            FundDetailsViewModel.FundAction.INVEST -> R.string.investment_btn_invest
            FundDetailsViewModel.FundAction.LIQUIDATE -> R.string.investment_btn_liquidate
            FundDetailsViewModel.FundAction.CHANGE -> R.string.investment_btn_change
            FundDetailsViewModel.FundAction.ACTIVATE -> R.string.investment_btn_activate
            FundDetailsViewModel.FundAction.LIQUIDATE_APPROVE -> R.string.investment_btn_approve_liquidation
        }
    }

    private fun onActionClicked(view: View) {
        // Reads the view model's current details rather than the list that was rendered, so the
        // tap maps to the action at that button's index in the latest state, and null details make
        // the tap do nothing.
        val buttons = viewModel.details.value?.buttons
        val action = when (view.id) {
            R.id.button1 -> buttons?.get(0)
            R.id.button2 -> buttons?.get(1)
            else -> null
        }
        action?.let {
            viewModel.onAction(it)
        }
    }

    class FundAdapter(
        private var items: List<FundDetailsViewModel.DetailField>,
        private var chart: List<FundDetailsViewModel.FundAmount>?,
        val onChangePeriod: PeriodListener,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The checked period id and the scroll offset are stored in the adapter, not in a holder,
         * so they survive rebinding the chart row after updateChart.
         */
        internal var checkedId: Int? = null
        internal var scrollX: Int? = null

        override fun getItemViewType(position: Int): Int {
            // These numbers must match the cases in onCreateViewHolder, because onBindViewHolder
            // casts each holder by item type.
            return when (items[position].type) {
                FundDetailsViewModel.FieldType.CAPTION -> 1
                FundDetailsViewModel.FieldType.COMMON -> 2
                FundDetailsViewModel.FieldType.DESCRIPTION -> 3
                FundDetailsViewModel.FieldType.CHART -> 4
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                2 -> { // common fields, label - value
                    CommonViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.view_simple,
                            parent,
                            false
                        )
                    )
                }
                4 -> { // fund percent chart with period selection
                    ChartViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_fund_percent,
                            parent,
                            false
                        )
                    )
                }
                1 -> { // section caption
                    CaptionViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.view_caption,
                            parent,
                            false
                        )
                    )
                }
                3 -> { // description field with an optional label
                    DescriptionViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.view_description,
                            parent,
                            false
                        )
                    )
                }
                else -> {
                    throw IllegalArgumentException("Invalid view type")
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            when (item.type) {
                FundDetailsViewModel.FieldType.CAPTION -> {
                    (holder as CaptionViewHolder).bindCaption(item)
                }
                FundDetailsViewModel.FieldType.COMMON -> {
                    (holder as CommonViewHolder).bindCommon(item)
                }
                FundDetailsViewModel.FieldType.DESCRIPTION -> {
                    (holder as DescriptionViewHolder).bindDescription(item)
                }
                FundDetailsViewModel.FieldType.CHART -> {
                    // With null or empty chart data the chart row is left unbound until
                    // updateChart supplies data.
                    if (!chart.isNullOrEmpty()) {
                        (holder as ChartViewHolder).bindChart(chart!!)
                    }
                }
            }
        }

        override fun getItemCount(): Int = items.size

        fun updateItems(fieldsRecord: List<FundDetailsViewModel.DetailField>) {
            items = fieldsRecord
            // Replaces every row with no diffing, so all visible rows rebind.
            notifyDataSetChanged()
        }

        fun updateChart(lData: List<FundDetailsViewModel.FundAmount>) {
            // Example: rows [CAPTION, CHART, COMMON] give index 1, so only that row rebinds, and
            // if there is no CHART row the data is discarded.
            val index = items.indexOfFirst { it.type == FundDetailsViewModel.FieldType.CHART }
            if (index >= 0) {
                chart = lData
                notifyItemChanged(index)
            }
        }

        class CaptionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            fun bindCaption(item: FundDetailsViewModel.DetailField) {
                itemView.findViewById<TextView>(R.id.value).text = item.value
            }
        }

        /**
         * Declared inner so it can read and write the adapter's checkedId and scrollX.
         */
        inner class ChartViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            fun bindChart(lData: List<FundDetailsViewModel.FundAmount>) = itemView.let { a ->
                (a.findViewById(R.id.chart) as LineChart).also { chart ->
                    val chartRenderer: ChartRenderer = InvestmentChartRenderer()
                    // A new renderer is created on each bind and draws lData into the LineChart.
                    chartRenderer.render(itemView.context, chart, lData)
                }
                a.findViewById<RadioGroup>(R.id.chart_period).let { radioGroup ->
                    checkedId?.let {
                        // The listener is removed before the saved button is re-checked, so
                        // restoring the selection does not send the same period to the view model
                        // again.
                        radioGroup.setOnCheckedChangeListener(null)
                        radioGroup.check(it)
                    }
                    scrollX?.let {
                        (radioGroup.parent as? HorizontalScrollView)?.scrollX = it
                    }
                    // Saves the choice and the strip's scroll offset before notifying, so the
                    // rebind caused by the new chart data restores both, and any id not matched
                    // below maps to DAY.
                    radioGroup.setOnCheckedChangeListener { rg, i ->
                        checkedId = i
                        scrollX = (rg.parent as? HorizontalScrollView)?.scrollX
                        onChangePeriod.onPeriodSelected(
                            when (i) {
                                R.id.month -> FundDetailsViewModel.Period.MONTH
                                R.id.week -> FundDetailsViewModel.Period.WEEK
                                R.id.year -> FundDetailsViewModel.Period.YEAR
                                R.id.all -> FundDetailsViewModel.Period.ALL
                                else -> FundDetailsViewModel.Period.DAY
                            }
                        )
                    }
                }
            }
        }

        class CommonViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            fun bindCommon(item: FundDetailsViewModel.DetailField) = itemView.let { a ->
                item.nameResource?.let { iconResId ->
                    a.findViewById<TextView>(R.id.text).text = a.resources.getString(iconResId)
                }
                a.findViewById<TextView>(R.id.value).let { value ->
                    value.text = item.value
                    // A field with no color resource is shown in black.
                    value.setTextColor(item.color?.let {
                        AppUtils.getColor(value.context, it)
                    } ?: Color.BLACK
                    )
                }
                // Makes the function return Unit instead of whatever let yields.
                Unit
            }
        }

        class DescriptionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * Like bindCommon, this sets the label only when nameResource is present, but it
             * leaves the value's color unchanged.
             */
            fun bindDescription(item: FundDetailsViewModel.DetailField) =
                itemView.let { a ->
                    item.nameResource?.let { resId ->
                        a.findViewById<TextView>(R.id.text).text = a.resources.getString(resId)
                    }
                    a.findViewById<TextView>(R.id.value).text = item.value
                }
        }
    }
}
