/*
 * Shows one investment account as a list of labelled fields with up to three action buttons, all
 * driven by InvestFundViewModel. The account arrives as a parcelable extra set by Launcher.start
 * and is handed to the view model in onCreate. After that the screen only reacts. vsRender draws
 * each uiState into the RecyclerView, the header and button visibility, and effectHandler turns
 * one-off events into navigation, dialogs, progress or a snackbar. Button clicks and dialog
 * confirmation go to the view model as ViewActions, so their results come back through those same
 * two flows.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ButtonListBinding
import com.velnetro.broker.R
import com.velnetro.broker.data.model.InvestAccountItem
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.models.FundStatus
import com.velnetro.broker.utils.DialogUtils
import network.NetworkErrorHandler
import kotlinx.coroutines.launch

class InvAccountAct : InvAccountBase() {
    /**
     * dagger.Lazy defers building the handler until get() is first called, which happens only when
     * a NetworkErrorEffect arrives.
     */
    lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>
    private val viewModel: InvestFundViewModel by viewModels()
    private lateinit var binding : ButtonListBinding

    companion object Launcher {
        /**
         * The extra key "invAcc" must match the key read back in onCreate, or the view model never
         * receives the account.
         */
        fun start(cntx: Context, invAcc: InvestAccountItem) {
            cntx.startActivity(
                Intent(cntx, InvAccountAct::class.java)
                    .putExtras(
                        bundleOf("invAcc" to invAcc)
                    )

            )
        }
    }

    /**
     * Maps each event from viewModel.events to a UI reaction. Any effect type without a branch
     * here throws IllegalArgumentException inside the collecting coroutine, so every new effect
     * the view model emits needs a case.
     */
    private fun effectHandler(effect: Effects) {
        when (effect) {
            is InvestFundViewModel.WithdrawalRequest -> InvestInAct.launch(
                this,
                effect.lkId,
                effect.fundCap,
                effect.precision,
                effect.currency,
                effect.confirmed
            ) // open InvestIn activity
            is InvestFundViewModel.BalanceRequest -> WithdrawAct.start(
                this,
                effect.lkId,
                effect.currency,
                effect.available
            )
            // ErrorEvent opens the two-button dialog, and its confirm button sends ActionWithdraw
            // back to the view model.
            InvestFundViewModel.ErrorEvent -> showInputDialog()
            InvestFundViewModel.SuccessEvent -> {
                DialogUtils.showSnackbar(findViewById(R.id.container), getString(R.string.order_success))
                // The 2000 ms delay, posted on the main looper, leaves the snackbar visible before
                // openMyInvestments closes this screen.
                Handler(mainLooper).postDelayed({ openMyInvestments() }, 2000)
            }

            // LoadingEvent and LoadedEvent are expected in pairs so that the progress dialog shown
            // here is later dismissed.
            InvestFundViewModel.LoadingEvent -> DialogUtils.showDefaultProgress(this)
            InvestFundViewModel.LoadedEvent -> DialogUtils.dismissProgressDialog()
            is NetworkErrorEffect -> {
                networkErrHandler.get().handle(this, effect)
            }
            else -> throw IllegalArgumentException("Unexpected effect: $effect")
        }
    }

    private fun openMyInvestments() {
        // finish() removes this activity from the back stack, so pressing back from
        // MyInvestmentsAct does not return to this account.
        finish()
        startActivity(Intent(this, MyInvestmentsAct::class.java))
    }

    private fun createDivider(): DividerItemDecoration =
        DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
            .apply {
                // If the drawable cannot be loaded, the decoration keeps its default divider.
                AppCompatResources.getDrawable(this@InvAccountAct, R.drawable.divider)?.let {
                    setDrawable(it)
                }
            }

    /**
     * Each button is shown only when its ButtonType is in the list and is otherwise GONE, taking
     * no layout space. For example, [Deposit] leaves only primaryButton visible.
     */
    private fun updateActionVisibility(buttons: List<InvestFundViewModel.ButtonType>) {
        binding.primaryButton.visibility = if (buttons.contains(InvestFundViewModel.ButtonType.Deposit)) View.VISIBLE else View.GONE
        binding.tertiaryButton.visibility = if (buttons.contains(InvestFundViewModel.ButtonType.Withdrowal)) View.VISIBLE else View.GONE
        binding.secondaryButton.visibility = if (buttons.contains(InvestFundViewModel.ButtonType.Liquidate)) View.VISIBLE else View.GONE
    }

    private fun setupClickListeners() {
        binding.primaryButton.setOnClickListener { onDepositClick(it) }
        binding.tertiaryButton.setOnClickListener { onWithdrawClick(it) }
        binding.secondaryButton.setOnClickListener { onLiquidateClick(it) }
    }

    private fun onDepositClick(view: View) {
        viewModel.onAction(InvestFundViewModel.ViewAction.ActionLiquidate)
    }

    private fun onWithdrawClick(view: View) {
        viewModel.onAction(InvestFundViewModel.ViewAction.ActionRefresh)
    }

    private fun onLiquidateClick(view: View) {
        viewModel.onAction(InvestFundViewModel.ViewAction.ActionDeposit)
    }

    private fun showInputDialog() {

        DialogUtils.showDialogWithTwoButtons(this,
            "Title",
            getString(R.string.simple_alert_dialog),
            getString(R.string.cancel),
            getString(R.string.confirm),
            {onDialogConfirm(it)},
            {onDialogDismiss(it)})

    }

    /**
     * The string passed by the dialog is ignored, and confirming always sends ActionWithdraw.
     */
    private fun onDialogConfirm(confirm : String) {
        viewModel.onAction(InvestFundViewModel.ViewAction.ActionWithdraw)
    }

    private fun onDialogDismiss(cancel : String) {

    }

    /**
     * Cached so onResume can restore the header text. It stays "Fund" until the first non-null
     * state arrives.
     */
    private var title = "Fund"

    /**
     * The list order here sets the row order on screen. Status is the only field converted, via
     * FundStatus, into a string resource rather than passed through as is.
     */
    private fun buildFieldItems(state: InvestFundViewModel.InvestAccountVS): List<CommonField> =
        listOf(
            CommonField(
                CommonField.Title.TitleId(R.string.common_name),
                state.name
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.acc_inv_acc),
                state.invAcc
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.date_creation_fund),
                state.dateCreation
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.fund_details_balance),
                state.balance
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.fund_details_equity),
                state.equity
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.fund_details_number_shares),
                state.numShares
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.share_price),
                state.sharePrice
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.order_req_settlement_date),
                state.trdIntEnd
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.fund_details_mgmt_fee),
                state.manRemun
            ),
            CommonField(
                CommonField.Title.TitleId(R.string.common_bo_status),
                getString(FundStatus.getStatusStrResource(state.status)),
            )
        )

    private fun vsRender(state: InvestFundViewModel.InvestAccountVS?) {
        // A null state is skipped, leaving the previous rendering in place.
        if (state == null) return
        title = state.name

        // The adapter is created on the first state. Later states go through updateItems on that
        // same adapter instead of replacing it.
        if (binding.itemList.adapter == null) {
            binding.itemList.adapter = FieldAdapter(buildFieldItems(state))
        } else {
            (binding.itemList.adapter as FieldAdapter).updateItems(buildFieldItems(state))
        }


        updateActionVisibility(state.buttons)

        // The safe call leaves the header untouched when the layout has no header_title view.
        findViewById<TextView>(R.id.header_title)?.text = state.name

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonListBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        val invAcc =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) //Deprecated for newer Android versions
                intent.extras?.getParcelable("invAcc", InvestAccountItem::class.java)
            else
                intent.extras?.getParcelable("invAcc")

        // With no extra, setInvestAccount is never called and the screen shows whatever uiState
        // emits without it.
        invAcc?.let { viewModel.setInvestAccount(it) }

        val rv = binding.itemList
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(createDivider())

        lifecycleScope.launch {
            // repeatOnLifecycle cancels both collectors when the activity drops below STARTED and
            // restarts them on the next start, so no state or event is handled while the activity
            // is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect(::vsRender)
                }
                launch {
                    viewModel.events.collect(::effectHandler)
                }
            }
        }

        // Listeners are attached after binding is inflated, because they reference its buttons.
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()

        // Reapplies the last rendered name when returning to the screen, in case the header was
        // not set by vsRender.
        findViewById<TextView>(R.id.header_title)?.text = title

    }
}
