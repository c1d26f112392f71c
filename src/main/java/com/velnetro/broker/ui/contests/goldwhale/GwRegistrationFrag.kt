/*
 * Shows a contest registration form with an account spinner, an agreement checkbox and a continue
 * button, and passes each user input to a view model shared across the registration nav graph.
 * While the view is started, two collectors run side by side. One redraws the form from each UI
 * state. The other reacts to one-off effects such as progress dialogs, navigating up and network
 * errors. The view model holds all form state; the fragment only caches the last account list and
 * selection it drew, so the spinner is rebuilt or reselected only when those change.
 */
package com.velnetro.broker.ui.contests.goldwhale

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.models.AccountParentModel
import com.velnetro.broker.ui.adapters.AccountsSpinnerAdapter
import com.velnetro.broker.ui.contests.goldwhale.GWRegistrationVM.Action
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import app.ui.binding.CardFormBinding
import di.NetworkErrorHandler
import kotlinx.coroutines.launch
import links.SupportLinks
import navigation.Navigator
import app.ralsalia.RalsaLiaDelegate

class GwRegistrationFrag : GwRegistrationFragBase() {
    // Shared with the other screens of the registration nav graph
    private val viewModel: GWRegistrationVM by hiltNavGraphViewModels(R.id.gw_reg_graph)
    lateinit var navigator: Navigator
    lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>
    lateinit var pmDelegate: RalsaLiaDelegate

    private var bindingRef: CardFormBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(bindingRef)

    private var accounts: List<AccountParentModel>? = null
    /**
     * -2 matches no selection value from the state, so the first render always applies a
     * selection.
     */
    private var lastSelectedIndex: Int = -2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindingRef = CardFormBinding.inflate(LayoutInflater.from(context), container, false)
        navigator.setTitle(this, R.string.goldWhale_regTitle)

        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.handleAction(Action.CheckAgreement(isChecked))
        }

        binding.valueText.setOnClickListener {
            // Opens the agreement page for the current app language in an external viewer.
            val url = SupportLinks.build(SupportLinks.Topic.Agreement(), AppUtils.getCurrentLanguage())
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        binding.button.setOnClickListener {
            // Falls back to an empty code when there are no arguments or no "id" entry.
            val code = arguments?.getString("id", "") ?: ""
            viewModel.handleAction(Action.Continue(code))
        }

        pmDelegate.attach(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these caches makes a recreated view build a fresh adapter and apply the
        // selection again.
        bindingRef = null
        accounts = null
        lastSelectedIndex = -2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts, with the latest
            // state, when it starts again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { vm -> vsRender(vm) }
                }
                launch {
                    viewModel.eventFlow.collect { event -> effectHandler(event) }
                }
            }
        }
    }

    private fun effectHandler(event: Effects) {
        // Any effect other than these four kinds throws IllegalArgumentException.
        when (event) {
            GWRegistrationVM.DelayFinished -> DialogUtils.showDefaultProgress(activity)
            GWRegistrationVM.RegistrationFinished -> DialogUtils.dismissAllDialogs()
            is GWRegistrationVM.GoToRoot -> findNavController().navigateUp()
            is NetworkErrorEffect -> networkErrHandler.get().handle(requireActivity(), event)
            else -> throw IllegalArgumentException("Unexpected effect: $event")
        }
    }

    private fun vsRender(vm: GWRegistrationVM.GWRegistrationVS) {
        updateSpinner(vm)
        binding.titleText.text = vm.accountsTip
        // Error tips use the error colour; every other tip type uses the normal text colour.
        val textColor = if (vm.accountTipType == GWRegistrationVM.AccountTipType.Error) R.color.state_error else R.color.text_active
        binding.titleText.setTextColor(AppUtils.getColor(context, textColor))
        binding.checkBox.isChecked = vm.cbAccept
        binding.button.isEnabled = vm.btEnable
    }

    private fun updateSpinner(vm: GWRegistrationVM.GWRegistrationVS) {
        // Compares the lists with equals, so the adapter is replaced only when the account content
        // changes.
        if (accounts != vm.accounts) {
            // The extra empty model at the end serves as the hint item
            val spinnerAdapter = AccountsSpinnerAdapter(
                requireContext(),
                vm.accounts + AccountParentModel(),
                getString(R.string.RG_deposit_account)
            )
            accounts = vm.accounts
            binding.spinner.apply {
                adapter = spinnerAdapter
                onItemSelectedListener = accountSelectionListener
            }
        }

        if (lastSelectedIndex != vm.selectedAccount) {
            // A negative index in the state means no account is chosen, so the spinner shows the
            // adapter's hint item instead.
            val new = if (vm.selectedAccount < 0) (binding.spinner.adapter as AccountsSpinnerAdapter).hintPosition else vm.selectedAccount
            binding.spinner.apply {
                // Detach the listener so a programmatic selection is not reported back as a user action
                val saved = onItemSelectedListener
                onItemSelectedListener = null
                setSelection(new)
                onItemSelectedListener = saved
                // Only a real selection is remembered; while the state has none, the hint is set
                // again on every render.
                if (vm.selectedAccount > -1) {
                    lastSelectedIndex = new
                }
            }
        }
    }

    private val accountSelectionListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
            // The hint item sits after the real accounts. With 3 accounts the hint is at position
            // 3, which fails this check and is not sent as a selection.
            if (pos < viewModel.uiState.value.accounts.size)
                viewModel.handleAction(Action.AccountSelect(pos))
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

}
