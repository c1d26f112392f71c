/*
 * Counts down after an e-mail code was requested. On each tick it disables the dialog's
 * tvEmailCode view and shows the whole seconds left between two string resources. At the end it
 * enables the view again, gives it the success colour and the resend text. Each callback looks the
 * view up in the dialog again and returns early when it is missing. How long the countdown lasts
 * and how often it ticks come only from the total and interval passed to CountDownTimer.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.velnetro.broker.R;

/**
 * Countdown after an e-mail code was requested in {@link NotificationActivity}: the "get code" link of the sheet
 * is disabled and shows the seconds left ("Resend the code in 42 s"), then becomes active again.
 */
class ResendCodeTimer extends CountDownTimer {
    private final NotificationActivity activity;
    private final BottomSheetDialog dialog;
    private final Context context;
    private final int timerInSeconds;
    private final View anchor;

    ResendCodeTimer(NotificationActivity activity, long millisInFuture, long countDownInterval, BottomSheetDialog dialog,
                    Context context, int timerInSeconds, View anchor) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.timerInSeconds = timerInSeconds;
        this.anchor = anchor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The view is looked up on every tick rather than kept, and a null result skips the tick.
        TextView getCodeButton = dialog.findViewById(R.id.tvEmailCode);
        if (getCodeButton == null) return;
        getCodeButton.setEnabled(false);
        // Seconds come from integer division, so 42 900 ms left shows as 42 and anything under 1
        // 000 ms shows as 0.
        getCodeButton.setText(String.format("%s %d %s", context.getString(R.string.enable_resend_button_in),
                millisUntilFinished / 1000, context.getString(R.string.enable_resend_button_in_postfix)));
    }

    @Override
    public void onFinish() {
        TextView getCodeButton = dialog.findViewById(R.id.tvEmailCode);
        if (getCodeButton == null) return;
        getCodeButton.setEnabled(true);
        // The colour changes only here; the ticks change just the text and the enabled state.
        getCodeButton.setTextColor(context.getColor(R.color.success));
        getCodeButton.setText(context.getString(R.string.resend_code_action));
    }
}
