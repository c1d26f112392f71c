/*
 * Shows a deposit warning whose text depends on the stored verification status, with tappable
 * green links embedded in it, and reports the continue tap to the shared communicator. Unverified
 * users get a link to personal-details verification as well as one to inner exchange rates, while
 * verified users get only the exchange-rates link. The layout is the withdrawal step's, and its
 * divider line is hidden here.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;

public class DepositFundsWarningFragment extends DepositAndWithdrawBaseFragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdraw_funds_step1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * For verified users, textToSpan stays empty, clickableSpan stays null and positionText stays
     * -1, so the guard further down skips the verification link.
     */
    private void initViews(@NonNull View view) {
        TextView tvWarning = view.findViewById(R.id.tv_warning_withdraw_funds);
        Button btnContinue = view.findViewById(R.id.btn_continue);
        boolean isVerifiedUser = StorageUtils.isVerifiedUser(context);
        String warningText;
        String textToSpan = "";
        ClickableSpan clickableSpan = null;
        int positionText = -1;
        if (!isVerifiedUser) {
            warningText = context.getString(R.string.deposit_funds_warning_alert);
            textToSpan = context.getString(R.string.verify_your_personal_details);
            // indexOf returns -1 when the localized warning lacks the link phrase, and the guard
            // below then leaves the text without that link.
            positionText = warningText.indexOf(textToSpan);
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View textView) {
                    startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
                }
            };
        } else {
            warningText = context.getString(R.string.deposit_funds_warning_text_for_verified_user);
        }
        String textToSpan1 = context.getString(R.string.inner_exchange_rates);
        Spannable wordToSpan = new SpannableString(warningText);
        int position1 = warningText.indexOf(textToSpan1);
        // Only this link overrides updateDrawState to force underlining. The verification link
        // keeps ClickableSpan's default drawing.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                startActivity(new Intent(context, InnerExchangeRatesActivity.class));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        if (!TextUtils.isEmpty(textToSpan) && clickableSpan != null && positionText != -1) {
            wordToSpan = setSpannableString(positionText, textToSpan, wordToSpan, clickableSpan);
        }
        wordToSpan = setSpannableString(position1, textToSpan1, wordToSpan, clickableSpan1);
        tvWarning.setText(wordToSpan);
        // Link movement is what makes the spans tappable.
        tvWarning.setMovementMethod(LinkMovementMethod.getInstance());
        View vLine = view.findViewById(R.id.line);
        vLine.setVisibility(View.GONE);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_continue) {
            // The continue tap passes null and 0 to the communicator held by the base fragment.
            depositAndWithdrawCommunicator.callback(null, 0);
        }
    }

    /**
     * Applies the click span and the green colour over the same range, starting at position and
     * running for textToSpan's length. For a twelve-character label at index 20, both spans cover
     * 20 to 32, end exclusive. The passed Spannable is changed in place and returned.
     */
    private Spannable setSpannableString(int position, String textToSpan, Spannable wordToSpan, ClickableSpan clickableSpan) {
        wordToSpan.setSpan(clickableSpan, position, position + textToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)), position, position + textToSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }
}
