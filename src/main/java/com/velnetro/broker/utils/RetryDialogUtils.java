package com.velnetro.broker.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.velnetro.broker.R;

import com.velnetro.broker.interfaces.ResultCallback;

/**
 * The dialog shown when the server could not be reached: "Try again" answers the callback with "retry",
 * "Cancel" with null.
 */
public abstract class RetryDialogUtils {

    public static void showRetryDialog(Activity activity, ResultCallback callback) {
        // A null or finishing activity gets no dialog, and the callback is never called.
        if (activity == null || activity.isFinishing()) return;
        // The dialog is not cancelable, so the two buttons are the only way out and the callback
        // gets exactly one answer.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.server_error)
                .setCancelable(false)
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onResult("retry");
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onResult(null);
                })
                .show();
    }
}
