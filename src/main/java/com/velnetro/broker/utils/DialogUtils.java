/*
 * Shows and hides the app's modal UI: a spinner HUD, a horizontal progress dialog, custom-layout
 * alert dialogs for messages, code entry and two-button choices, a bottom-sheet list picker, a
 * restyled snackbar and a location-settings prompt. Three static fields hold the live HUD, the
 * last confirmation dialog and the progress dialog, so each show call replaces the earlier
 * instance and dismiss or dismissProgressBar close it later. UpdateProgressBar relies on
 * showProgressBar having run first. The inflated-layout dialogs share one pattern: inflate a
 * layout, clear the window background, wire buttons that report through callback interfaces, and
 * print then swallow any exception.
 */
package com.velnetro.broker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.LiveChatActivity;
import com.velnetro.broker.adapters.BottomSheetAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.interfaces.ConfirmationCodeCallbacks;
import com.velnetro.broker.interfaces.GetCodeCallbacks;
import com.velnetro.broker.models.BottomSheetModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

public class DialogUtils {

    /**
     * The one spinner HUD this class tracks; each showLoading replaces it, so dismiss and
     * isShowing only ever see the latest one.
     */
    private static KProgressHUD kProgressHUD;
    /**
     * Set only by showConfirmationDialog; the other builders use local variables of the same name,
     * so dismiss cannot close their dialogs.
     */
    private static AlertDialog alert;
    /**
     * Shared by showProgressBar, UpdateProgressBar and dismissProgressBar; it stays null until
     * showProgressBar first runs.
     */
    private static ProgressDialog progressDialog;

    public static void showLoading(Context context) {
        // Closing the previous HUD before replacing the field keeps two spinners from stacking and
        // leaves no open HUD that the class can no longer reach.
        if (kProgressHUD != null)
            kProgressHUD.dismiss();

        // Not cancellable, so back presses cannot hide the spinner; it stays until dismiss is
        // called. The 0.2 dim only lightly darkens the screen behind it.
        kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(context.getString(R.string.loading))
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.2f);
        kProgressHUD.show();
    }

    /**
     * Same as the other overload, except the label is the caller's text instead of the loading
     * string resource.
     */
    public static void showLoading(Context context, String title) {
        if (kProgressHUD != null)
            kProgressHUD.dismiss();

        kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(title)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.2f);
        kProgressHUD.show();
    }

    public static void dismiss() {
        // The HUD is checked with isShowing, but the confirmation dialog is dismissed whenever the
        // field is set. The field is never cleared, so later calls dismiss that same dialog again.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
        if (alert != null)
            alert.dismiss();
    }

    /**
     * Any earlier progress dialog is closed first. The new one starts indeterminate and cannot be
     * cancelled by the user, so dismissProgressBar is the way to close it.
     */
    public static void showProgressBar(Context context, String title) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(title);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Switches the dialog to determinate with a maximum of 100, so num[0] acts as a percentage;
     * for example 45 fills 45 of 100. Only the first argument is read, and showProgressBar must
     * have been called first.
     */
    public static void UpdateProgressBar(Integer... num) {
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(num[0]);
    }

    public static void dismissProgressBar() {
        // The isShowing check lets this run twice in a row, or after the dialog has already
        // closed, without effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stored in the shared field so dismiss can close it. Confirm does not close the dialog; it
     * passes the typed code to the callback and the caller decides when to call dismiss.
     */
    public static void showConfirmationDialog(Context context, String hint, String title, String msg, CallbackListener callbackList) {
        alert = new AlertDialog.Builder(context).create();
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_et_confirmation, null, false);
            // A transparent window background lets the inflated layout's own background and shape
            // be the visible dialog.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            final EditText etSMSCode = content.findViewById(R.id.et_sms_code);

            tvMessage.setText(title);
            etSMSCode.setHint(hint);
            Button btnGoBack = content.findViewById(R.id.btn_informator_go_back);
            Button btnConfirm = content.findViewById(R.id.btn_informator_confirm);
            btnGoBack.setOnClickListener(v -> alert.dismiss());
            btnConfirm.setOnClickListener(v -> {
                String code = etSMSCode.getText().toString();

                // A code that TextUtils.isEmpty rejects shows msg as an inline field error and
                // skips the callback, so the dialog stays open for another try.
                if (TextUtils.isEmpty(code)) {
                    etSMSCode.setError(msg);
                } else {
                    if (callbackList != null) {
                        callbackList.callback(code);
                    }
                }
            });

            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same layout as showConfirmationDialog but reveals the get-code button and the timer
     * text. The dialog is kept local and handed to both callbacks, which are the only way besides
     * Go Back to close it.
     */
    public static void showCodeVerificationProcessDialog(Context context, String hint, String timerText, String title, String msg, GetCodeCallbacks getCodeCallbacks, ConfirmationCodeCallbacks confirmationCodeCallbacks) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_et_confirmation, null, false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            final EditText etSMSCode = content.findViewById(R.id.et_sms_code);

            tvMessage.setText(title);
            etSMSCode.setHint(hint);
            TextView tvTimerText = content.findViewById(R.id.tv_code_hint);
            tvTimerText.setText(timerText);
            Button btnGoBack = content.findViewById(R.id.btn_informator_go_back);
            Button btnConfirm = content.findViewById(R.id.btn_informator_confirm);
            Button btnGetCode = content.findViewById(R.id.btn_get_code);
            // Looks up the same view id as tvTimerText, so both names refer to one TextView.
            TextView codeTimer = content.findViewById(R.id.tv_code_hint);
            btnGetCode.setVisibility(View.VISIBLE);
            codeTimer.setVisibility(View.VISIBLE);

            btnGoBack.setOnClickListener(v -> alert.dismiss());
            btnConfirm.setOnClickListener(v -> {
                String code = etSMSCode.getText().toString();

                if (TextUtils.isEmpty(code)) {
                    etSMSCode.setError(msg);
                } else {
                    if (confirmationCodeCallbacks != null) {
                        confirmationCodeCallbacks.callback(code, alert);
                    }
                }
            });

            // The button itself is passed along with the dialog so the caller can update it after
            // requesting a code.
            btnGetCode.setOnClickListener(v -> {
                if (getCodeCallbacks != null) {
                    getCodeCallbacks.callback(btnGetCode, alert);
                }
            });

            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancellable by back press or outside tap, so OK is the normal way out. The cancel
     * listener is still wired, so either path closes the dialog and calls back with an empty
     * string.
     */
    public static void showMessageDialog(Context context, String message, String btnText, CallbackListener callbackList) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(false);
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_message, null, false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            tvMessage.setText(message);
            Button btnOk = content.findViewById(R.id.btn_positive);
            btnOk.setText(btnText);
            btnOk.setOnClickListener(v -> {
                alert.dismiss();
                if (callbackList != null)
                    callbackList.callback("");
            });
            alert.setOnCancelListener(dialogInterface -> {
                alert.dismiss();
                if (callbackList != null)
                    callbackList.callback("");
            });
            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showMessageDialog, but it takes a Spannable so the message keeps its styling
     * spans.
     */
    public static void showQuestionMarkAlert(Context context, String btnText, Spannable message, CallbackListener callbackList) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(false);
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_message, null, false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            tvMessage.setText(message);
            Button btnOk = content.findViewById(R.id.btn_positive);
            btnOk.setText(btnText);
            btnOk.setOnClickListener(v -> {
                alert.dismiss();
                if (callbackList != null)
                    callbackList.callback("");
            });
            alert.setOnCancelListener(dialogInterface -> {
                alert.dismiss();
                if (callbackList != null)
                    callbackList.callback("");
            });
            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fixed error message whose support phrase links to live chat; OK only closes the
     * dialog.
     */
    public static void showErrorMessageDialog(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(false);
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_error_message, null, false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            tvMessage.setText(getSpannableString(context, alert, tvMessage));
            // Without LinkMovementMethod, the ClickableSpan built by getSpannableString would not
            // react to taps.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            Button btnOk = content.findViewById(R.id.btn_positive);
            btnOk.setOnClickListener(v -> alert.dismiss());
            alert.setOnCancelListener(dialogInterface -> {
                alert.dismiss();
            });
            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "error support." and marks only the support phrase as a coloured, underlined link.
     * For example, with a 10-character error text and a 7-character support text, the total length
     * is 19. The span then runs from 11 to 18, which skips the joining space and the final period.
     */
    private static Spannable getSpannableString(Context context, AlertDialog alert, TextView tvMessage) {
        String errorMessage = context.getString(R.string.api_error_message);
        String supportMessage = context.getString(R.string.support_service);

        Spannable spannable = new SpannableString(errorMessage + " " + supportMessage + ".");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The dialog is closed before starting live chat so it is not still showing when
                // the user returns.
                alert.dismiss();
                Intent intent = new Intent(context, LiveChatActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        int startIndex = errorMessage.length() + 1;
        int endIndex = spannable.length() - 1;

        spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * The context is cast to Activity, so it must be one. The listener must be non-null here,
     * unlike in the other builders. A tap reports the chosen model's data, and cancelling reports
     * an empty string.
     */
    public static void showBottomSheetDialog(Context context, ArrayList<BottomSheetModel> data, CallbackListener callbackListener) {
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.layout_bottom_sheet, null);
        ListView listView = view.findViewById(R.id.list_view);

        listView.setAdapter(new BottomSheetAdapter(context, data));

        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.show();

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The sheet is dismissed before the callback runs, so the callback can open another
            // dialog without this one still on screen.
            dialog.dismiss();
            BottomSheetModel model = data.get(position);
            callbackListener.callback(model.getData());
        });

        dialog.setOnCancelListener(dialogInterface -> callbackListener.callback(""));
    }

    /**
     * Reaches into the Material snackbar view by its text id to swap in the roboto_regular font
     * before showing it.
     */
    public static void showSnackBar(View view_id, String message) {
        Snackbar snackbar = Snackbar.make(view_id, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();

        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        Typeface normalTypeface = ResourcesCompat.getFont(view_id.getContext(), R.font.roboto_regular);
        textView.setTypeface(normalTypeface);
        snackbar.show();
    }

    /**
     * Unlike the three-argument overload, this dialog can be cancelled. The title view is made
     * visible only for a non-null title; otherwise the layout's default for that view is kept.
     */
    public static void showMessageDialog(Context context, String title, String message, String btnText, CallbackListener callbackList) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(true);
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_message, null, false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (title!=null){
                TextView tvTitle = content.findViewById(R.id.tv_confirmation_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            tvMessage.setText(message);
            Button btnOk = content.findViewById(R.id.btn_positive);
            btnOk.setText(btnText);
            btnOk.setOnClickListener(v -> {
                alert.dismiss();
                if (callbackList != null)
                    callbackList.callback("");
            });
            // Cancelling by back press or outside tap still calls back with an empty string, the
            // same as pressing the button.
            alert.setOnCancelListener(dialogInterface -> {
                alert.dismiss();
                if (callbackList != null)
                    callbackList.callback("");
            });
            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the standard builder layout rather than a custom one. The context is cast to Activity
     * so the settings screen can report back to it under request code 249.
     */
    public static void showLocationError(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.settings);
        alertDialog.setMessage(R.string.gps_is_not_enabled_wanna_go_to_settings);
        alertDialog.setPositiveButton(R.string.settings, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity) context).startActivityForResult(intent, 249);
        });
        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.cancel();
        });
        alertDialog.show();
    }



    /**
     * Two-button variant. Each button closes the dialog and then calls its own listener with an
     * empty string, skipping a null listener.
     */
    public static void showAlertWithButtons(Context context, String title, String message, String okButtonText,String cancelButtonText, CallbackListener okListener, CallbackListener cancelListener) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(true);
        try {
            View content = alert.getLayoutInflater().inflate(R.layout.dialog_w_message, null, false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (title!=null){
                TextView tvTitle = content.findViewById(R.id.tv_confirmation_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            TextView tvMessage = content.findViewById(R.id.tv_confirmation_message);
            tvMessage.setText(message);
            Button btnOk = content.findViewById(R.id.btn_positive);
            Button btnCancel = content.findViewById(R.id.btn_negative);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancelButtonText);
            btnCancel.setOnClickListener(v -> {
                alert.dismiss();
                if (cancelListener != null)
                    cancelListener.callback("");
            });
            btnOk.setText(okButtonText);
            btnOk.setOnClickListener(v -> {
                alert.dismiss();
                if (okListener != null)
                    okListener.callback("");
            });
            // Cancelling by back press or outside tap only closes the dialog; neither listener is
            // called, so callers cannot tell a cancel apart from nothing happening.
            alert.setOnCancelListener(dialogInterface -> {
                alert.dismiss();
            });
            alert.setView(content);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only the shared HUD; the dialogs and the progress bar are not considered.
     */
    public static boolean isShowing() {
        return kProgressHUD != null && kProgressHUD.isShowing();
    }

}
