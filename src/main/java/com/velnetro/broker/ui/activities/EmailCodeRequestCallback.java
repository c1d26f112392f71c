/*
 * Handles the server's answer to a request for a code sent to a new e-mail address. Every outcome
 * first closes all open dialogs through DialogUtils. A successful response gives the e-mail field
 * the success background and hides the hint. Any other status gives the field the error
 * background, shows the hint and hands the error body to AppUtils.showApiError. A transport
 * failure shows only the default error text in a snackbar on the activity's root view.
 */
package com.velnetro.broker.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velnetro.broker.R;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Answer to the request of a code for the new e-mail (GET profile/email/new/get-code) in
 * {@link NotificationActivity}: on success the e-mail field is marked valid; a refused address is marked as an
 * error with the server's message.
 */
class EmailCodeRequestCallback implements Callback {
    private final NotificationActivity activity;
    private final TextView hintError;
    private final EditText inputEmail;
    private final TextView getCodeButton;
    private final BottomSheetDialog dialog;
    private final View anchor;

    EmailCodeRequestCallback(NotificationActivity activity, TextView hintError, EditText inputEmail,
                             TextView getCodeButton, BottomSheetDialog dialog, View anchor) {
        this.activity = activity;
        this.hintError = hintError;
        this.inputEmail = inputEmail;
        this.getCodeButton = getCodeButton;
        this.dialog = dialog;
        this.anchor = anchor;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Runs before the status check, so open dialogs close whatever the server answered.
        DialogUtils.dismissAllDialogs();
        if (response.isSuccessful()) {
            if (inputEmail != null) {
                inputEmail.setBackgroundResource(R.drawable.bg_field_success);
            }
            if (hintError != null) {
                hintError.setVisibility(View.GONE);
            }
            return;
        }
        if (inputEmail != null) {
            inputEmail.setBackgroundResource(R.drawable.bg_field_error);
        }
        if (hintError != null) {
            hintError.setVisibility(View.VISIBLE);
        }
        // The server's own message is read from the error body, and the field marks above are
        // already set before it is shown.
        AppUtils.showApiError(activity, activity.rootView, response.errorBody());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A failed call leaves the field background and hint as they were and shows only the
        // generic text.
        DialogUtils.dismissAllDialogs();
        DialogUtils.showSnackbar(activity.rootView, activity.getString(R.string.err_default));
    }
}
