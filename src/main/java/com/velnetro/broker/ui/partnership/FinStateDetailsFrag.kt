/*
 * Shows a bottom sheet with a close image and two report buttons that open links taken from the
 * "uiData" parcelable argument. The view is inflated in onCreateView, bound in onViewCreated and
 * unbound in onDestroyView, so requireBinding works only between those calls.
 */
package com.velnetro.broker.ui.partnership

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.ListScreenBinding

class FinStateDetailsFrag : BottomSheetDialogFragment() {

    private var binding: ListScreenBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    private fun bindReportButton(btn: android.widget.Button, url: String) {
        // A blank or whitespace-only URL leaves the button disabled, with no click listener.
        if (!url.isBlank()) {
            btn.setOnClickListener {
                AppUtils.openUrl(context, url)
            }
            btn.isEnabled = true
        } else {
            btn.isEnabled = false
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view.
        binding = null
    }
    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    // material 1.4.0's BottomSheetDialogFragment takes no layout id: inflate it here
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_fin_statement_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ListScreenBinding.bind(view)

        requireBinding.imageView.setOnClickListener {
            dismiss()
        }

        // API 33 added the typed getParcelable overload, and older versions need the deprecated
        // one.
        val args = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("uiData", FinStatementViewModel.FinStatementUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<FinStatementViewModel.FinStatementUi>("uiData")
        }

        // With no arguments or no "uiData" entry, both buttons keep their layout state.
        args?.let { ui ->
            bindReportButton(requireBinding.primaryButton, ui.reportHtml)
            bindReportButton(requireBinding.secondaryButton, ui.reportCsv)
        }
    }
}
