/*
 * Success screen shown after an internal transfer. It sets the title and appends a colored,
 * underlined, clickable link to the message text; tapping the link forwards to the history button.
 * The done button resets three static PreferenceHelper fields and finishes the host. The history
 * button finishes the host and opens payment history. Both handlers cast context to
 * InternalTransferActivity, so the fragment must be hosted there.
 */
package com.velnetro.broker.ui.fragments;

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
import com.velnetro.broker.utils.PreferenceHelper;

public class TransferSuccessFragment extends BaseFragment {

    /**
     * Kept as a field so the link span can reach it through getHistoryButton.
     */
    private Button historyButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_success, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again each time the fragment resumes, not only when the view is created.
        listener.setTitle(getString(R.string.transfer_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listener.setTitle(getString(R.string.transfer_title));
        TextView messageTv = view.findViewById(R.id.message);
        Button doneButton = view.findViewById(R.id.cancel_button);
        historyButton = view.findViewById(R.id.history_button);

        //make the appended history text colored, underlined and clickable
        String baseMessage = messageTv.getText().toString();
        String historyMessage = context.getString(R.string.view_transfer_history);
        String spannableMessage = baseMessage + " " + historyMessage + ".";
        SpannableString spannableText = new SpannableString(spannableMessage);
        // With message "Sent" and link text "View history", the text is "Sent View history." (18
        // chars); start is 5 and end is 17, so the trailing period is left unstyled. indexOf takes
        // the first match, so the span moves if the base message already contains the link text.
        int start = spannableMessage.indexOf(historyMessage);
        int end = spannableMessage.length() - 1;

        // Apply the foreground color span
        spannableText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.teal_dark)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Reuses the history button's listener, so the link and the button behave
                // identically.
                TransferSuccessFragment.getHistoryButton(TransferSuccessFragment.this).performClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super stops the default link color from overriding the teal span;
                // only the underline is added.
                ds.setUnderlineText(true);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setText(spannableText);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the done path resets these static values; the history path leaves them as
                // they are.
                PreferenceHelper.unsetIndex = -1;
                PreferenceHelper.unsetCount = -1;
                PreferenceHelper.zeroAmount = 0.0d;
                ((InternalTransferActivity) context).finish();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InternalTransferActivity) context).finish();
                // finish only schedules the activity to close, so the fragment can still start the
                // history activity right after it.
                startActivity(new Intent(TransferSuccessFragment.this.context, PaymentHistoryActivity.class));
            }
        });
    }

    /**
     * Static accessor used by the anonymous link span to reach historyButton.
     */
    static Button getHistoryButton(TransferSuccessFragment fragment) {
        return fragment.historyButton;
    }

}
