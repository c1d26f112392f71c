/*
 * Shows one referral's details in a bottom sheet. The title holds the client's ID, one inflated
 * label/value row is added per entry of the report's data, and a close button dismisses the sheet.
 * The report is read from the fragment arguments when the view is created.
 */
package com.velnetro.broker.ui.partnership

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velnetro.broker.R

/**
 * The details of a referral (the "ref_det" argument, a [ReferralsViewModel.ReferralReport]) in a bottom sheet,
 * opened from a row of "Your referrals": the client's ID and one line per figure.
 */
class ChartRenderer : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.CustomBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_referral_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close button is wired before the report is read, so the sheet can still be closed
        // when no report was passed.
        view.findViewById<ImageView>(R.id.referral_details_close).setOnClickListener { dismiss() }

        // API 33 added the class-typed getParcelable overload, and older versions use the
        // deprecated one. Without a report, the sheet keeps its layout unfilled.
        val report = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getParcelable("ref_det", ReferralsViewModel.ReferralReport::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<ReferralsViewModel.ReferralReport>("ref_det")
        } ?: return

        view.findViewById<TextView>(R.id.referral_details_title).text =
            getString(R.string.referral_details_client_id, report.clientID)

        val rows = view.findViewById<LinearLayout>(R.id.referral_details_rows)
        // Cleared first so that only the report's rows are shown.
        rows.removeAllViews()
        report.data.forEach { item ->
            val row = layoutInflater.inflate(R.layout.item_referral_detail, rows, false)
            // item.id is used as a string resource id for the label, while the value is set as
            // plain text.
            row.findViewById<TextView>(R.id.referral_detail_label).setText(item.id)
            row.findViewById<TextView>(R.id.referral_detail_value).text = item.value
            rows.addView(row)
        }
    }
}
