/*
 * A bottom sheet edits two filter values, an email and a trading account, prefilled from the
 * "email-id" and "trd-acc" arguments. The parent fragment, cast to IFilterUpdate on attach, is
 * told of the new texts only when either differs from the prefilled values, and the sheet then
 * dismisses. The binding exists only between onViewCreated and onDestroyView.
 */
package com.velnetro.broker.ui.partnership

import com.velnetro.broker.R
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import app.ui.binding.EditFormBinding
import com.velnetro.broker.utils.AppUtils

class FilterDialogFrag : BaseHiltBottomSheetFragment(R.layout.dialog_partnership_filter) {
    private var binding: EditFormBinding? = null
    private var emailId: String? = null
    private var trdAccount: String? = null
    private var listener: IFilterUpdate? = null

    private fun onCancelClick(it: View) {
        AppUtils.hideKeyboard(context, it)

        this.dismiss()
    }
    private fun onApplyClick(btn: View) {
        AppUtils.hideKeyboard(context, btn)

        // secondInput holds the email and firstInput the account, matching the prefill in
        // onViewCreated; both places must keep this pairing.
        val email = this.requireBinding().secondInput.text.toString()
        val account = this.requireBinding().firstInput.text.toString()

        val l = this.listener
        if (l != null) {
            // Only notify the listener when the filter values changed
            if (this.emailId != email || this.trdAccount != account) {
                // An absent argument leaves its field null, so apply with empty inputs still
                // notifies: null != "" sends empty strings.
                l.onFilterApplied(email, account)
            }
        }

        this.dismiss()
    }
    private fun clearFields(it: View) {
        // Clears only the inputs; the prefilled values stay, so applying after a clear reports the
        // change.
        this.requireBinding().secondInput.setText("")
        this.requireBinding().firstInput.setText("")
    }
    override fun getTheme(): Int {
        return R.style.FilterBottomSheetTheme
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The lambda runs at once; a parent that is not an IFilterUpdate leaves listener null, so
        // apply just dismisses.
        this.listener = {
            try {
                this.parentFragment as IFilterUpdate
            } catch (e: ClassCastException) {
                Log.w("FC_", "$context doesn't implement IFilterUpdate.")
                null
            }
        }()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views once they are destroyed; requireBinding throws after this.
        this.binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        this.binding = EditFormBinding.bind(view)
        
        this.requireBinding().titleText.setOnClickListener {
            this.clearFields(it)
        }
        
        this.requireBinding().imageView.setOnClickListener {
            this.onCancelClick(it)
        }
        
        this.requireBinding().button.setOnClickListener { 
            this.onApplyClick(it)
        }

        val bundle = this.arguments
        if (bundle != null) {
            val extractedEmail = bundle.getString("email-id")
            if (extractedEmail != null) {
                this.emailId = extractedEmail
                this.requireBinding().secondInput.setText(extractedEmail)
            }
            
            val extractedTrd = bundle.getString("trd-acc")
            if (extractedTrd != null) {
                this.trdAccount = extractedTrd
                this.requireBinding().firstInput.setText(extractedTrd)
            }
        }
    }
    /**
     * Throws if called outside the view's lifetime.
     */
    private fun requireBinding() = this.binding!!

    
    interface IFilterUpdate {
        fun onFilterApplied(emailId: String, trdAccount: String)
    }
}
