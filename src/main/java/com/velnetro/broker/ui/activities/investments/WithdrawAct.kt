/*
 * Screen for withdrawing funds: user edits to the amount field and the account spinner become
 * actions sent to a view model, and each state the view model emits is drawn back onto the form.
 * One-off effects either open the payment history and close this screen, or are passed to the
 * network error handler. isTextWatcherEnabled is shared between the watcher and vsRender so that
 * text written by rendering is not sent back as a new amount. The screen must be opened through
 * start(), because the view model is built from three extras that must be present.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.ProfileFormBinding
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.ui.activities.PaymentHistoryActivity
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.NetworkErrorHandler
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import kotlinx.coroutines.launch

class WithdrawAct : WithdrawBase() {
    companion object {
        /**
         * Puts the three strings under the keys that the viewModel factory reads back; renaming a
         * key on one side only makes creation fail.
         */
        fun start(cntx: Context, lkId: String , fundCurrency: String, available: String) {
            cntx.startActivity(Intent(cntx, WithdrawAct::class.java).putExtras(
                bundleOf("lk_Id" to lkId , "curr" to fundCurrency, "ava" to available))
            )
        }
    }

    /**
     * The assisted factory receives the extras through Hilt's creation callback; each
     * requireNotNull throws if an extra is missing, which happens when the view model is first
     * touched, in onCreate's collectors.
     */
    private val viewModel: WithdrawViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<WithdrawViewModel.WithdrawViewModelFactory> {
                val extras = requireNotNull(intent.extras)
                it.create(
                    requireNotNull(extras.getString("lk_Id")),
                    requireNotNull(extras.getString("curr")),
                    requireNotNull(extras.getString("ava")))
            }
        }
    )

    /**
     * dagger.Lazy postpones building the handler until the first network error effect arrives.
     */
    @Inject
    lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

    private lateinit var binding: ProfileFormBinding
    private var selectedPosition = -2
    private var isTextWatcherEnabled = true // Flag to enable/disable the watcher

    /**
     * Sends the whole field text as ChangeAmount after each edit; since vsRender rewrites the
     * field on every state, the flag check stops that rewrite from being dispatched again.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            if (isTextWatcherEnabled) {
                viewModel.dispatch(WithdrawViewModel.Action.ChangeAmount(editable.toString()))
            }
        }

        override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }
    }


    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(view: AdapterView<*>?, view1: View?, i: Int, l1: Long) {
            // Positions at or beyond the account count are dropped, so with two accounts a
            // selection at position 2 sends nothing.
            if (i < viewModel.uiState.value.accounts.size) {
                viewModel.dispatch(WithdrawViewModel.Action.AccountSelect(i))
            }
        }

        override fun onNothingSelected(view: AdapterView<*>?) {
        }
    }

    private fun effectHandler(effect: Effects) {
        // Any effect other than the two handled here throws and ends the activity with an
        // exception.
        when (effect) {
            // Receiving this effect opens the history screen and finishes this one, so the user
            // cannot go back to the form.
            WithdrawViewModel.Loading -> {
                startActivity(Intent(this, PaymentHistoryActivity::class.java))
                finish()
            }
            is NetworkErrorEffect -> {
                networkErrHandler.get().handle(this, effect)
            }
            else -> throw IllegalArgumentException("Unexpected effect: $effect")
        }
    }

    private fun onSubmitClicked(view: View) {
        val enteredValue = binding.inputField.text.toString()
            viewModel.dispatch(
            WithdrawViewModel.Action.SubmitAction(enteredValue))
    }

    private fun vsRender(state: WithdrawViewModel.WithdrawVS) {
        state.toString()

        binding.inputField.let {input ->
            isTextWatcherEnabled = false  // Disable the listener before updating the text

            // While the user is typing, the caret is restored only when the new text is at least
            // as long as the old one; for example, with old text of length 5, the caret at 5 and
            // new text "12", setSelection(5) would be past the end, so it is skipped.
            if (input.isFocused) {
                val sel = input.selectionStart
                val oldValue = input.text.length
                val newValue = state.amount.toString()
                input.setText(newValue) // Ignored by the TextWatcher while it is disabled

                if (newValue.length >= oldValue) {
                    input.setSelection(sel)
                }
            } else {
                input.setText(state.amount.toString()) // Ignored by the TextWatcher while it is disabled
            }

            isTextWatcherEnabled = true  // Re-enable the listener after updating the text
        }

        binding.subtitleText.text = state.amountTip
        binding.subtitleText.setTextColor(
            when (state.amountTipType) {
                WithdrawViewModel.TipType.Error -> AppUtils.getColor(this, R.color.primaryRed)
                else -> AppUtils.getColor(this, R.color.greyMain)
            }
        )

        // getOrNull leaves the title unchanged when selectedAccount is out of range, for example
        // -1.
        state.accounts.getOrNull(state.selectedAccount)?.let { binding.titleText.text = it.number }
        val res = when (state.accountTipType) {
            else -> {}
        }

        val account = state.accounts.getOrNull(state.selectedAccount)?.currency

        binding.contentLayout.apply {
            // The exchange row is shown only when both a rate and the selected account's currency
            // are known; otherwise it is removed from the layout.
            if (state.xchangeRate != null && account != null) {
                binding.hintText.text = getString(
                    R.string.Exchange_rate_val3,
                    state.currency, state.xchangeRate, account)
                visibility = View.VISIBLE
            }
            else visibility = View.GONE
        }

        // Without a selected account, the total is labelled with the state's own currency.
        binding.captionText.text = getString(R.string.label_confirm_value,
            state.sumOfTransfer, account ?: state.currency)
        binding.submitButton.isEnabled = state.confirmEnable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileFormBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // Collection runs only while the screen is STARTED and restarts on return, so the latest
        // state is redrawn after the screen is stopped and started again.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiState.collect(::vsRender) }
                launch { viewModel.effects.collect(::effectHandler) }
            }
        }

        binding.inputField.addTextChangedListener(textWatcher)
        binding.submitButton.setOnClickListener(::onSubmitClicked)
    }

    override fun onResume() {
        super.onResume()
        // findViewById returns null when the layout has no such view, and the label is then not
        // set.
        findViewById<TextView?>(R.id.actionbar_right_icon)?.setText(R.string.label_history)
    }
}
