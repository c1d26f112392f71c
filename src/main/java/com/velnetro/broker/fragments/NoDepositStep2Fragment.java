/*
 * Shows the outcome of a no-deposit bonus step and offers two follow-ups: create a ticket or leave
 * a review. onViewCreated reads the arguments to choose between the success and failure layouts.
 * It also colours part of the review prompt. Both buttons leave the flow by finishing the host
 * activity after starting the next screen.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.CreateTicketActivity;

import java.util.Locale;

public class NoDepositStep2Fragment extends BaseFragment {

    /**
     * This factory sets no arguments. A caller must attach "account_id" and
     * "no_deposit_step_1_result" before the view is created, or neither layout's visibility is
     * changed.
     */
    public static NoDepositStep2Fragment newInstance() {
        return new NoDepositStep2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_deposit_step2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View lnSuccessfulLayout = view.findViewById(R.id.ln_successful_layout);
        View lnUnsuccessfulLayout = view.findViewById(R.id.ln_unsuccessful_layout);
        TextView tvSuccessMsg = view.findViewById(R.id.tv_success_msg);
        TextView tvReviewMsg = view.findViewById(R.id.tv_review_msg);
        Button btnCreateTicket = view.findViewById(R.id.btn_create_ticket);
        Button btnReview = view.findViewById(R.id.btn_review);
        btnReview.setOnClickListener(view1 -> {
            rateApp();
        });
        // The cast requires the context to be an Activity. The host is finished so that back
        // navigation does not return to this result screen.
        btnCreateTicket.setOnClickListener(view1 -> {
            startActivity(new Intent(context, CreateTicketActivity.class));
            ((Activity) context).finish();
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "account_id" becomes 0. A missing "no_deposit_step_1_result" counts as
            // failure, so the unsuccessful layout is shown.
            int accountId = bundle.getInt("account_id", 0);
            boolean hasSuccess = bundle.getBoolean("no_deposit_step_1_result", false);

            if (hasSuccess) {
                lnSuccessfulLayout.setVisibility(View.VISIBLE);
                tvSuccessMsg.setText(String.format(Locale.getDefault(), getString(R.string.no_deposit_bonus_has_been_n_successfully_credited_to_account), accountId));
                lnUnsuccessfulLayout.setVisibility(View.GONE);
            } else {
                lnSuccessfulLayout.setVisibility(View.GONE);
                lnUnsuccessfulLayout.setVisibility(View.VISIBLE);
            }
        }

        Spannable spannable = new SpannableString(
                getString(R.string.if_you_liked_this_application_please_leave_a_review_and_get_additional_bonus_1)
        );

        // indexOf finds the first "get" anywhere in the text, even inside a longer word. If there
        // is no match, the text view keeps its layout text uncoloured.
        int getStartIndex = getString(R.string.if_you_liked_this_application_please_leave_a_review_and_get_additional_bonus_1).indexOf("get");
        if (getStartIndex != -1) {
            int color = getResources().getColor(R.color.green_37);
            // The colour runs from the match to the end of the text. For "Please review and get
            // bonus", "get" is found at index 18, so indices 18 to 27 turn green.
            spannable.setSpan(
                    new ForegroundColorSpan(color),
                    getStartIndex,
                    getString(R.string.if_you_liked_this_application_please_leave_a_review_and_get_additional_bonus_1).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            tvReviewMsg.setText(spannable);
        }
    }

    /**
     * The null check skips everything when there is no context. Each branch opens a URL and then
     * finishes the host activity.
     */
    public void rateApp(){
        if(context != null) {
            // If the app_gallery resource equals "playstore", the URL stored in app_gallery_link
            // is opened.
            if ("playstore".equals(getString(R.string.app_gallery))) {
                Intent huaweiBtn = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.app_gallery_link))
                );
                startActivity(huaweiBtn);
                ((Activity) context).finish();
            } else {
                // Otherwise the store URL is built from this app's own package name, so it always
                // points at this application's listing.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + context.getPackageName()));
                startActivity(rateIntent);
                ((Activity) context).finish();
            }

        }
    }
}
