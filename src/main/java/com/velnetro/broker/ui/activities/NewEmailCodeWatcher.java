package com.velnetro.broker.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Watches the code sent to the new e-mail (last step of the e-mail change in {@link NotificationActivity}):
 * while the user types, the error mark is cleared; the update button is enabled once a code is entered and sends
 * it for verification (POST profile/email/new/verify-code).
 */
class NewEmailCodeWatcher implements TextWatcher {
    private final NotificationActivity activity;
    private final Button confirmButton;
    private final BottomSheetDialog dialog;
    private final TextView getCodeButton;
    private final EditText codeInput;
    private final TextView errorText;

    NewEmailCodeWatcher(NotificationActivity activity, Button confirmButton, BottomSheetDialog dialog,
                        TextView getCodeButton, EditText codeInput, TextView errorText) {
        this.activity = activity;
        this.confirmButton = confirmButton;
        this.dialog = dialog;
        this.getCodeButton = getCodeButton;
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
        final String code = s.toString().trim();
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        if (confirmButton != null) {
            confirmButton.setEnabled(!code.isEmpty());
            confirmButton.setOnClickListener(v -> activity.verifyNewEmailCode(code, activity, dialog));
        }
    }
}
