/*
 * Lets the user enter a partner code, check it and then link to that partner. Both buttons trim
 * the input and show an error status for an empty code without calling the view model. Otherwise
 * they send Check or Submit to LinkPartnerVM, and Submit also opens a progress dialog. The view
 * model's effects, collected while the view is started, update one status line and close dialogs
 * on failures and on success. On success they also refresh MyPartnerVM, shared through the
 * partnership navigation graph, before navigating up.
 */
package com.velnetro.broker.ui.partnership

import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import effects.Effects
import effects.NetworkErrorEffect
import errors.NetworkErrorHandler
import kotlinx.coroutines.launch

/**
 * Links the user to a partner by the partner's code (opened from "My partner"): the code can be checked first
 * (GET partners/bind/check), then submitted (POST partners/bind); on success the partner requests are reloaded and
 * the screen closes.
 */
class LinkPartnerFrag : HiltLinkPartnerFragment(R.layout.fragment_link_partner) {

    /**
     * Lazy, so the handler is only obtained when a NetworkErrorEffect is handled.
     */
    lateinit var errorHandler: dagger.Lazy<NetworkErrorHandler>

    /**
     * Scoped to this fragment, unlike myPartnerVM, which lives as long as the partnership graph.
     */
    private val viewModel: LinkPartnerVM by viewModels()

    // The partner requests of "My partner", reloaded once a partner is linked
    private val myPartnerVM: MyPartnerVM by hiltNavGraphViewModels(R.id.nav_graph_partnership)

    /**
     * Nullable and cleared in onDestroyView, so the views of a destroyed layout are not held;
     * later calls then see null and do nothing.
     */
    private var codeInput: EditText? = null
    private var statusText: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        codeInput = view.findViewById(R.id.link_partner_code)
        statusText = view.findViewById(R.id.link_partner_status)
        view.findViewById<Button>(R.id.link_partner_check).setOnClickListener(::onCheckClick)
        view.findViewById<Button>(R.id.link_partner_submit).setOnClickListener(::onSubmitClick)

        lifecycleScope.launch {
            // Collection runs while the view is at least started, stops when it is stopped and
            // restarts on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventsFlow.collect(::effectHandler)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        codeInput = null
        statusText = null
    }

    /**
     * Returns the trimmed text, or an empty string when the field is gone. Input of only spaces
     * therefore counts as no code.
     */
    private fun enteredCode() = codeInput?.text?.toString()?.trim().orEmpty()

    private fun onCheckClick(view: View) {
        AppUtils.hideKeyboard(context, view)
        val code = enteredCode()
        if (code.isEmpty()) {
            showStatus(R.string.partner_invalid_code, false)
        } else {
            viewModel.onAction(LinkPartnerVM.PartnerAction.Check(code))
        }
    }

    private fun onSubmitClick(view: View) {
        AppUtils.hideKeyboard(context, view)
        val code = enteredCode()
        if (code.isEmpty()) {
            showStatus(R.string.partner_invalid_code, false)
        } else {
            // Only Submit opens a progress dialog. BindFail or BindSuccess closes it through
            // dismissAllDialogs.
            DialogUtils.showDefaultProgress(requireActivity())
            viewModel.onAction(LinkPartnerVM.PartnerAction.Submit(code))
        }
    }

    /**
     * text is a string resource id. success picks the active colour and failure the error colour,
     * and the line becomes visible on first use.
     */
    private fun showStatus(text: Int, success: Boolean) {
        statusText?.apply {
            setText(text)
            setTextColor(AppUtils.getColor(context, if (success) R.color.text_active else R.color.state_error))
            visibility = View.VISIBLE
        }
    }

    /**
     * CheckFail and BindFail carry a string resource id in msg, which is shown in the error
     * colour.
     */
    private fun effectHandler(effect: Effects) {
        when (effect) {
            LinkPartnerVM.CheckingState -> showStatus(R.string.link_partner_checking, true)
            LinkPartnerVM.BindingState -> showStatus(R.string.link_partner_binding, true)
            LinkPartnerVM.CheckSuccess -> showStatus(R.string.link_partner_check_success, true)
            is LinkPartnerVM.CheckFail -> {
                DialogUtils.dismissAllDialogs()
                showStatus(effect.msg, false)
            }
            is LinkPartnerVM.BindFail -> {
                DialogUtils.dismissAllDialogs()
                showStatus(effect.msg, false)
            }
            LinkPartnerVM.BindSuccess -> {
                DialogUtils.dismissAllDialogs()
                showStatus(R.string.link_partner_bind_success, true)
                // The shared MyPartnerVM reloads the partner requests before this screen leaves,
                // so "My partner" gets the new link.
                myPartnerVM.onAction(MyPartnerVM.MyPartnerAction.RefreshAction)
                findNavController().navigateUp()
            }
            is NetworkErrorEffect -> errorHandler.get().handle(requireActivity(), effect)
        }
    }
}
