/*
 * Shows the withdrawal warning with one phrase turned into an underlined, coloured link to the
 * deposit-and-withdrawal web page. The continue button reports to the shared deposit/withdraw
 * communicator from the base class.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.web.WebConfig;

public class WithdrawFundsAttentionFragment extends DepositAndWithdrawBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraw_funds_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        TextView tvWarning = view.findViewById(R.id.tv_warning_withdraw_funds);
        Button btnContinue = view.findViewById(R.id.btn_continue);

        String depositFunds = context.getString(R.string.withdraw_funds_warning);
        String linkText = context.getString(R.string.deposit_and_withdrawal);

        Spannable spannable = new SpannableString(depositFunds);
        // The link phrase must appear inside the warning string. If indexOf returns -1, setSpan
        // receives a negative start and throws.
        int hypertextFrom = depositFunds.indexOf(linkText);

        // The span covers exactly the link phrase. For example, a phrase of 20 characters starting
        // at index 10 spans 10 to 30. With EXCLUSIVE_EXCLUSIVE, text inserted at either edge is
        // not absorbed into the link.
        spannable.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        AppUtils.openInBrowser(context, WebConfig.DEPOSIT_AND_WITHDRAWAL);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                    }
                }, hypertextFrom,
                (hypertextFrom + linkText.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannable.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)), hypertextFrom,
                (hypertextFrom + linkText.length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        tvWarning.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        tvWarning.setMovementMethod(LinkMovementMethod.getInstance());
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_continue) {
            // The continue button passes a null payload and the value 1 to the communicator, which
            // decides the next step.
            depositAndWithdrawCommunicator.callback(null, 1);
        }
    }
}
