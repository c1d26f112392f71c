/*
 * Shows the final success screen of a withdrawal. It extends the success message with a clickable
 * payment history phrase, sets the screen title when the page becomes visible, and shows or hides
 * the history button based on the transfer method. Tapping the phrase triggers the history button,
 * which finishes the host activity and starts PaymentHistoryActivity; the back button only
 * finishes the host.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.BaseActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.TextUtils;

public class WithdrawFundsStep4Fragment extends DepositAndWithdrawBaseFragment {

    private Button btnBack, btnOpenHistory;
    private TextView tvSuccessMessage;

    /**
     * Builds the fragment without arguments, so setBundle is not reached from onViewCreated unless
     * arguments are attached later.
     */
    public static WithdrawFundsStep4Fragment newInstance() {
        WithdrawFundsStep4Fragment fragment = new WithdrawFundsStep4Fragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_withdraw_funds_step_4, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        tvSuccessMessage = view.findViewById(R.id.tv_withdraw_funds_success);

        btnBack = view.findViewById(R.id.btn_back);
        btnOpenHistory = view.findViewById(R.id.btn_open_history);

        String message = tvSuccessMessage.getText().toString();
        String paymentHistoryMessage = context.getString(R.string.payment_history);
        String messageToPass = message + " " + paymentHistoryMessage + ".";

        Spannable spannable = new SpannableString(messageToPass);

        // The coloured, underlined span runs from the first occurrence of the history text up to,
        // but not including, the trailing period. Example: "Sent" plus "payment history" gives
        // "Sent payment history." (21 chars), so the span covers indexes 5 to 19.
        int startingIndex = messageToPass.indexOf(paymentHistoryMessage);
        int endingIndex = messageToPass.length() - 1;

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_37)), startingIndex,
                endingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Delegates to the button so both entry points share one listener.
                btnOpenHistory.performClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, startingIndex, endingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSuccessMessage.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        tvSuccessMessage.setMovementMethod(LinkMovementMethod.getInstance());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).finish();
            }
        });

        btnOpenHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).finish();
                Intent intent = new Intent(context, PaymentHistoryActivity.class);
                // No intent flags are set, so the history activity starts with its default launch
                // behaviour after the host is finished.
                startActivity(intent);
            }
        });

        Bundle args = getArguments();
        if (args != null) {
            setBundle(args);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // listener is provided by the base class; the title changes only when the page becomes
            // visible.
            listener.setTitle(context.getString(R.string.request_received));
        }
    }

    /**
     * Needs btnOpenHistory bound first, which onViewCreated guarantees by calling this after
     * findViewById. A case-insensitive match on bank wire transfer hides the button; any other
     * value, or null or empty, keeps it visible.
     */
    @Override
    public void setBundle(Bundle arguments) {
        super.setBundle(arguments);
        String paymentMethod = arguments.getString("deposit_funds_transfer_method");
        if (!TextUtils.isEmpty(paymentMethod) &&
                paymentMethod.equalsIgnoreCase(BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER.getValue())) {
            btnOpenHistory.setVisibility(View.GONE);
        } else {
            btnOpenHistory.setVisibility(View.VISIBLE);
        }
    }
}
