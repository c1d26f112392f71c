/*
 * Shows the confirmation screen after an internal transfer. It takes the layout's message and
 * appends the payment-history label as a coloured, underlined, clickable link. Tapping that link
 * runs the history button, which finishes the host activity and opens payment history. The back
 * button clears the shared transfer fields in StorageUtils before finishing. The host context is
 * cast to InternalTransferActivity, so the fragment must run inside that activity.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.utils.StorageUtils;

public class InternalTransferSuccessFragment extends BaseFragment {

    private TextView tvSuccessMessage;
    private Button btnBack;
    private Button btnOpenHistory;

    public static InternalTransferSuccessFragment newInstance() {
        return new InternalTransferSuccessFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_internal_transfer_success, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listener.setTitle(getString(R.string.operation_completed));
        tvSuccessMessage = view.findViewById(R.id.tv_internal_transfer_success);
        btnBack = view.findViewById(R.id.btn_back);
        btnOpenHistory = view.findViewById(R.id.btn_open_history);

        // The base text comes from the layout, and the history label is appended after one space,
        // followed by a period.
        String successMsg = tvSuccessMessage.getText().toString();
        String paymentHistory = context.getString(R.string.payment_history);
        String wholeMessage = successMsg + " " + paymentHistory + ".";
        Spannable spannable = new SpannableString(wholeMessage);
        int startCh = wholeMessage.indexOf(paymentHistory);
        // The end index is exclusive, so the trailing period is left out of the span. For example,
        // "Done" plus "History" gives "Done History.", which has length 13. That makes startCh 5
        // and endCh 12, so the span covers exactly "History".
        int endCh = wholeMessage.length() - 1;

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_37)), startCh, endCh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The link forwards to the button, so the link and the button share one navigation
                // path.
                btnOpenHistory.performClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The text colour is not set here, so the ForegroundColorSpan colour stays in
                // place and only an underline is added.
                ds.setUnderlineText(true);
            }
        };

        spannable.setSpan(clickableSpan, startCh, endCh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSuccessMessage.setText(spannable);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tvSuccessMessage.setMovementMethod(LinkMovementMethod.getInstance());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the back path resets these shared values; the history path leaves them as
                // they are.
                StorageUtils.INTERNAL_TRANSFER_FROM_POSITION = -1;
                StorageUtils.INTERNAL_TRANSFER_TO_POSITION = -1;
                StorageUtils.INTERNAL_TRANSFER_AMOUNT = 0.0d;

                ((InternalTransferActivity) context).finish();
            }
        });

        btnOpenHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((InternalTransferActivity) context).finish();
                // Calling finish only schedules the activity to close, so this launch still goes
                // through its context.
                startActivity(new Intent(context, PaymentHistoryActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the title from onViewCreated, so it is shown again each time the fragment
        // resumes.
        listener.setTitle(getString(R.string.operation_completed));
    }
}
