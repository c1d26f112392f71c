/*
 * An Android screen where a user enters an investment amount, picks a trading account and
 * confirms, while a view model holds the screen's logic. The companion's launch packs arguments
 * into intent extras, and parseParams reads the same keys back to build the view model through a
 * Hilt factory callback. Text edits, spinner picks, checkbox changes and the button become Actions
 * dispatched to the view model. Its uiState flow is drawn by vsRender and its eventFlow is handled
 * by effectHandler, both collected only while STARTED. The isUpdatingInput flag and the briefly
 * detached spinner listener keep view updates made by code from being sent back as user actions.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velnetro.broker.R
import com.velnetro.broker.models.AccountParentModel
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.ui.activities.PaymentHistoryActivity
import com.velnetro.broker.ui.adapters.AccountsSpinnerAdapter
import com.velnetro.broker.utils.AppUtils
import dagger.hilt.android.lifecycle.withCreationCallback
import app.ui.binding.FormSpinnerBinding
import handlers.NetworkErrorHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

class InvestInAct : InvestInBase() {
    companion object {
        /**
         * The extra keys here must match those read in parseParams, onResume and
         * showMinInvestment; fundCap is only displayed and never reaches the view model.
         */
        fun launch(
            cntx: Context,
            lkId: String,
            fundCap: String,
            minInvestment: Int,
            currency: String,
            isActivate: Boolean
        ) {
            cntx.startActivity(Intent(cntx, InvestInAct::class.java)
                .putExtras(bundleOf(
                    "lk_Id" to lkId,
                    "fundCap" to fundCap,
                    "min_inv" to minInvestment,
                    "curr" to currency,
                    "isActivate" to isActivate
                ))
            )
        }
    }

    /**
     * dagger.Lazy defers building the handler until the first network error effect arrives.
     */
    @Inject
    lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

    private lateinit var binding: FormSpinnerBinding
    private var accounts: List<AccountParentModel>? = null
    /**
     * Starts at -2, so the first render with a real or hint selection is applied; it is only
     * updated for real account selections.
     */
    private var selectedAccountIndex = -2
    /**
     * True while edits come from the user; vsRender clears it while it writes the amount itself.
     */
    private var isUpdatingInput = true

    /**
     * The creation callback runs only when the view model is first built, so the intent extras are
     * read once, not on each recreation.
     */
    private val viewModel: InvestInVsViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<InvestInVsViewModel.ViewModelFactory> { factory ->
            parseParams(factory)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormSpinnerBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // With no extras, onCreate returns right after setContentView, so no flows are collected
        // and no listeners are attached.
        intent.extras?.let {
            if (it.getBoolean("isActivate")) showMinInvestment(it)
        } ?: return
        // repeatOnLifecycle cancels both collectors below STARTED and restarts them on each start,
        // so the current state is drawn again after returning to the screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect(::vsRender) }
                launch { viewModel.eventFlow.collect(::effectHandler) }
            }
        }
        binding.saveButton.setOnClickListener { onSubmitClicked(it) }
        binding.nameField.addTextChangedListener(amountWatcher)
    }

    override fun onResume() {
        super.onResume()
        // If the container lacks this view or fundCap is absent, the label is left unchanged.
        binding.fragmentContainer.findViewById<TextView?>(R.id.valuefincap)?.let {
            intent.extras?.apply {
                (this.getString("fundCap") ?: return@apply).run {
                    getString(R.string.funding_capacity, this)
                }.let { str ->
                    it.text = str
                }
            }
        }
    }

    private val amountWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            if (!isUpdatingInput) return
            viewModel.dispatch(InvestInVsViewModel.Action.ChangeAmount(editable.string))
        }

        override fun onTextChanged(sequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
    }

    private val accountListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(view: AdapterView<*>?, view1: View?, i: Int, l: Long) {
            // the last position is the hint entry, not an account
            if (i < viewModel.uiState.value.accounts.size) {
                // Spinner positions map straight to account indexes because the hint entry is
                // appended after the accounts.
                viewModel.dispatch(InvestInVsViewModel.Action.AccountSelect(i))
            }
        }

        override fun onNothingSelected(view: AdapterView<*>?) {}
    }

    private fun vsRender(state: InvestInVsViewModel.InvestInVS?) {
        if (state == null) return
        state.toString()
        binding.rememberCheckBox.apply {
            isChecked = state.iUnderstand
            setOnCheckedChangeListener { button, b -> onInvestAllChanged(button, b) }
        }
        binding.nameField.apply {
            isUpdatingInput = false // to avoid reacting to our own changes
            // The cursor is restored only when the new text is at least as long as the old, which
            // keeps it in range: typing "1200" with the cursor at 4 and getting "1200" back
            // restores 4, while getting "12" back leaves the cursor where setText puts it.
            if (isFocused) {
                val sel = selectionStart
                val initialTextLen = text.length
                state.amount.toString().let {
                    setText(it)
                    if (it.length >= initialTextLen) setSelection(sel)
                }
            } else {
                setText(state.amount.toString())
            }
            isUpdatingInput = true
        }
        binding.subtitleText.apply {
            text = state.amountTip
            // Tips are red only for the Error type and black otherwise; the same rule is used for
            // the accounts tip below.
            val aaColorId =
                if (state.amountTipType == InvestInVsViewModel.TipType.Error) R.color.colorRed else R.color.black_txt_clr
            setTextColor(AppUtils.getColor(this@InvestInAct, aaColorId))
        }
        this.updateAccountSpinner(state)
        binding.titleText.apply {
            text = state.accountsTip
            val aaColorId =
                if (state.accountTipType == InvestInVsViewModel.TipType.Error) R.color.colorRed else R.color.black_txt_clr
            setTextColor(AppUtils.getColor(this@InvestInAct, aaColorId))
        }
        // A negative selectedAccount gives null here, which hides the right panel and makes the
        // caption fall back to the state's own currency.
        val account: AccountParentModel? = state.accounts.getOrNull(state.selectedAccount)
        val accountCurr = account?.currency
        binding.rightPanel.apply {
            // The exchange note is shown only when both the rate and the selected account's
            // currency are known.
            if (state.xchangeRate != null && accountCurr != null) {
                binding.hintText.text =
                    getString(R.string.amout_due, state.currency, state.xchangeRate, accountCurr)
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        binding.captionText.text = getString(R.string.send_sum, state.sumOfTransfer,
            accountCurr ?: state.currency)
        binding.saveButton.isEnabled = state.confirmEnable
    }

    private fun updateAccountSpinner(state: InvestInVsViewModel.InvestInVS) {
        // Lists are compared by equality, so the adapter is rebuilt only when the account list
        // changes; for 3 accounts it holds 4 entries, the empty model at the end serving as the
        // hint.
        if (accounts != state.accounts) {
            accounts = state.accounts
            binding.categorySpinner.apply {
                adapter = AccountsSpinnerAdapter(
                    this@InvestInAct,
                    state.accounts + AccountParentModel(),
                    getString(R.string.no_tradid_acct_ph)
                )
                onItemSelectedListener = accountListener
            }
        }
        if (selectedAccountIndex != state.selectedAccount) {
            with(binding.categorySpinner) {
                // A negative selection in the state maps to the adapter's hint position.
                val newSelection =
                    if (state.selectedAccount < 0) (adapter as AccountsSpinnerAdapter).hintPosition else state.selectedAccount
                // detach the listener so the programmatic selection is not dispatched back
                val localListener = onItemSelectedListener
                onItemSelectedListener = null
                setSelection(newSelection)
                onItemSelectedListener = localListener
                // A hint selection is not recorded, so it is applied again on every render until a
                // real account is chosen.
                if (state.selectedAccount > -1)
                    selectedAccountIndex = newSelection
            }
        }
    }

    private fun showMinInvestment(bundle: Bundle) {
        bundle.getInt("min_inv").let {
            binding.bottomPanel.background = null
            binding.footerText.text = getString(R.string.min_investment, it)
            binding.detailText.visibility = View.GONE
            binding.rememberCheckBox.visibility = View.GONE
        }
    }

    /**
     * Close opens payment history and ends this screen, and network errors go to the injected
     * handler; any other effect throws inside the collecting coroutine.
     */
    private fun effectHandler(e: Effects) {
        when (e) {
            InvestInVsViewModel.Close -> {
                startActivity(Intent(this, PaymentHistoryActivity::class.java))
                finish()
            }
            is NetworkErrorEffect -> {
                networkErrHandler.get().handle(this, e)
                return
            }
            else -> {
                throw IllegalArgumentException("Unexpected effect: $e")
            }
        }

    }

    /**
     * getInt and getBoolean fall back to 0 and false when absent, while a missing id or currency
     * makes requireNotNull throw IllegalArgumentException.
     */
    private fun parseParams(factory: InvestInVsViewModel.ViewModelFactory) = this.run {
        val args = requireNotNull(intent.extras)
        val id = requireNotNull(args.getString("lk_Id"))
        val minInvestment = args.getInt("min_inv")
        val currency = requireNotNull(args.getString("curr"))
        val isActvtd = args.getBoolean("isActivate")
        factory.create3(id, minInvestment, currency, isActvtd)
    }


    private fun onSubmitClicked(view: View) {
        // Confirm carries the field's current text rather than the amount held in the last state.
        viewModel.dispatch(InvestInVsViewModel.Action.Confirm(binding.nameField.text.toString()))
    }


    private fun onInvestAllChanged(button: CompoundButton?, check: Boolean) {
        viewModel.dispatch(InvestInVsViewModel.Action.CheckAgreement(check))
    }

    /**
     * Kotlin's toString on a null receiver gives the text "null", so a null Editable is dispatched
     * as that string.
     */
    private val Editable?.string: String get() = this.toString()

}
