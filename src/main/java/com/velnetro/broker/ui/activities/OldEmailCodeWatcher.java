/*
 * Reacts to each edit of the code field in the first step of an e-mail change. Every edit trims
 * the text and hides the error text. It recolours the get-code link only while that link is
 * enabled, and gives the support text the error colour for an empty code and the success colour
 * otherwise. It enables the confirm button only for a non-empty code and replaces its click
 * listener with one that passes the current code, anchor, context and dialog to
 * NotificationActivity.verifyOldEmailCode.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Watches the code sent to the current e-mail (first step of the e-mail change in {@link NotificationActivity}):
 * while the user types, the error marks are cleared; the confirm button is enabled once a code is entered and
 * sends it for verification (POST profile/email/old/verify-code).
 */
class OldEmailCodeWatcher implements TextWatcher {
    private final NotificationActivity activity;
    private final Button confirmButton;
    private final TextView supportText;
    private final int successColor;
    private final View anchor;
    private final Context context;
    private final BottomSheetDialog dialog;
    private final TextView getCodeButton;
    private final int errorColor;
    private final EditText codeInput;
    private final TextView errorText;

    OldEmailCodeWatcher(NotificationActivity activity, Button confirmButton, TextView supportText, int successColor,
                        View anchor, Context context, BottomSheetDialog dialog, TextView getCodeButton, int errorColor,
                        EditText codeInput, TextView errorText) {
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.supportText = supportText;
        this.successColor = successColor;
        this.anchor = anchor;
        this.context = context;
        this.dialog = dialog;
        this.getCodeButton = getCodeButton;
        this.errorColor = errorColor;
        this.codeInput = codeInput;
        this.errorText = errorText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a code of only spaces counts as empty: "  " disables the button and gives
        // the support text the error colour.
        final String code = s.toString().trim();
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        // A disabled link keeps its current colour; only an enabled one is switched to the success
        // colour.
        if (getCodeButton != null && getCodeButton.isEnabled()) {
            getCodeButton.setTextColor(successColor);
        }
        if (supportText != null) {
            // The colour follows the current text, so erasing the last character turns it back to
            // the error colour.
            supportText.setTextColor(code.isEmpty() ? errorColor : successColor);
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(!code.isEmpty());
            // The listener is replaced on each edit, so a click sends the code as it stood after
            // the latest edit, for example "1234" once the fourth digit is typed.
            confirmButton.setOnClickListener(v -> activity.verifyOldEmailCode(anchor, code, context, dialog));
        }
    }
}
