/*
 * Builds and shows the app's dialogs, progress indicators, toasts, snackbars and a bottom-sheet
 * picker, all from static methods. Three static fields hold the one live instance of each kind of
 * long-lived UI: the progress HUD, the horizontal progress dialog and the input dialog. Each show
 * method replaces whatever that field held, and the matching dismiss method clears it. Most
 * dialogs inflate a custom layout into an AlertDialog with a transparent window background. Button
 * and cancel events go to small private helpers that dismiss the dialog and then report to an
 * optional ResultCallback.
 */
package com.velnetro.broker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.models.BottomSheetModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import app.ui.adapters.BottomSheetAdapter;
import com.velnetro.broker.interfaces.ResultCallback;

/**
 * Holds only static members, so it is used as a namespace and never instantiated.
 */
@SuppressWarnings({"UnusedDeclaration", "WeakerAccess", "unused"})
public abstract class DialogUtils {
    // Set by showProgressDialog; updateProgress and dismissProgressDialog act on it, and
    // dismissAllDialogs leaves it alone.
    private static ProgressDialog progressDialog;
    // Set by showProgressHud; read by isProgressShowing and cleared by dismissAllDialogs.
    private static KProgressHUD progressHud;
    // Set only by showInputDialog, so its dismiss button and dismissAllDialogs act on the most
    // recently shown input dialog.
    private static AlertDialog currentDialog;

    // Not cancelable, so back and outside taps do nothing, and the OK button is the normal way
    // out. A long press on the icon, when the layout has one, hands off to launchTestApp. Any
    // failure while building the dialog is printed and no dialog is shown.
    public static void showTestServerDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        try {
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_ok, null, false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView messageTextView = dialogLayout.findViewById(R.id.message_tv);
            messageTextView.setText(buildLinkedMessage(context, alertDialog, messageTextView));
            // Without LinkMovementMethod the TextView ignores touches on the ClickableSpan, so the
            // link would never fire.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

            View iconView = dialogLayout.findViewById(R.id.icon_iv);
            if( iconView != null) {
                iconView.setOnLongClickListener(v -> launchTestApp(context, v));
            }
            Button okBtn = dialogLayout.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(v -> dismissOnClick(alertDialog, v));

            alertDialog.setOnCancelListener(dialog -> dismissOnCancel(alertDialog, dialog));
            alertDialog.setView(dialogLayout);
            alertDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("Duplicates")
    public static void showDefaultProgress(Context context) {
        showProgressHud(context, context.getString(R.string.loading_));
    }

    // Returns without showing anything for a non-Activity context or a finishing Activity. Any
    // earlier HUD is dismissed first, so the static field never loses track of a visible one.
    public static void showProgressHud(Context context, String label) {
        if( !(context instanceof Activity) || ((Activity)context).isFinishing() ) return;
        if( progressHud != null ) progressHud.dismiss();

        progressHud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.2f);
        progressHud.show();
    }

    // Both the button and a cancel report an empty string, so the callback cannot tell them apart.
    // The callback may be null.
    public static void showMessageDialog(Context context, String message, String btnText, final ResultCallback onDismissCallback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        try {
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_plain_text, null, false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView messageTextView = dialogLayout.findViewById(R.id.message_tv);
            messageTextView.setText(message);

            Button okBtn = dialogLayout.findViewById(R.id.ok_btn);
            okBtn.setText(btnText);
            okBtn.setOnClickListener(v -> dismissWithCallback(alertDialog, onDismissCallback, v));

            alertDialog.setOnCancelListener(dialog -> dismissOnCancelWithCallback(alertDialog, onDismissCallback, dialog));
            alertDialog.setView(dialogLayout);
            alertDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Unlike showMessageDialog, this one is cancelable. A button press reports btnText and a back
    // press or outside tap reports "Cancel", so one callback can tell the two apart. A null title
    // leaves the title view in the layout's own visibility.
    public static void showTitledDialog(Context context, String title, String message, String btnText, final ResultCallback onDismissCallback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        try {
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_plain_text, null, false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if( title != null ) {
                TextView titleTextView = dialogLayout.findViewById(R.id.title_tv);
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
            }
            TextView messageTextView = dialogLayout.findViewById(R.id.message_tv);
            messageTextView.setText(message);

            Button okBtn = dialogLayout.findViewById(R.id.ok_btn);
            okBtn.setText(btnText);
            okBtn.setOnClickListener(v -> dismissWithResult(alertDialog, onDismissCallback, btnText, v));

            alertDialog.setOnCancelListener(dialog -> dismissWithCancelResult(alertDialog, onDismissCallback, dialog));
            alertDialog.setView(dialogLayout);
            alertDialog.show();
        }
        catch (Exception e) {
            // Failures are logged rather than thrown, so the caller gets no dialog and no
            // callback.
            Log.e("FC_", "Can't show dialog", e);
        }
    }

    // Starts indeterminate; updateProgress later switches it to a 0–100 bar. A dialog left from an
    // earlier call is dismissed before the field is replaced.
    public static void showProgressDialog(Context context, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context, R.style.DialogTheme);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // Same flow as showMessageDialog but takes a Spannable, so styled text and spans reach the
    // TextView intact.
    public static void showSpannableDialog(Context context, final String btnText, Spannable message, final ResultCallback onDismissCallback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(false);
        try {
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_plain_text, null, false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView messageTextView = dialogLayout.findViewById(R.id.message_tv);
            messageTextView.setText(message);

            Button okBtn = dialogLayout.findViewById(R.id.ok_btn);
            okBtn.setText(btnText);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    alertDialog.dismiss();
                    if( onDismissCallback != null )
                        onDismissCallback.onResult("");
                }
            });

            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    alertDialog.dismiss();
                    if( onDismissCallback != null )
                        onDismissCallback.onResult("");
                }
            });
            alertDialog.setView(dialogLayout);
            alertDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("Duplicates")
    public static void showToast(Context context, final int showDuration, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastLayout = inflater.inflate(R.layout.custom_toast, null);
        TextView textView = toastLayout.findViewById(R.id.view_text);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        toastLayout.setMinimumWidth(width);

        textView.setText(message);

        // Adding 0.5 before the int cast rounds the dp-to-pixel result to the nearest pixel
        // instead of truncating it.
        int pixels = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - pixels * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(pixels, 0, pixels, 0);
        toastLayout.setLayoutParams(params);

        Toast toast = new Toast(context);
        toast.setView(toastLayout);
        // Sits 100 px above the bottom edge, not 100dp, so the gap changes with screen density.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(showDuration);
        toast.show();
    }

    public static void showSnackbar(View rootView, String message) {
        showSnackbarWithDuration(rootView, message, Snackbar.LENGTH_SHORT);
    }

    @SuppressWarnings("ConstantConditions")
    public static void showSnackbarWithDuration(View rootView, String message, int duration) {
        try {
            Snackbar snackbar = Snackbar.make(rootView, message, duration)
                    .setAction("Ok", view -> ignoreClick(view))
                    .setActionTextColor(-0x1);

            snackbar.show();
        }
        catch (IllegalArgumentException e) {
            Log.e("FC_", "Can't show snackbar with message:" + message, e);
        }
    }

    static AlertDialog getCurrentDialog(){
        return currentDialog;
    }

    // Only values[0] is read and taken as a percentage of 100. showProgressDialog must have run
    // first, because progressDialog is used without a null check.
    public static void updateProgress(Integer... values){
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(values[0]);
    }

    // A HUD that is no longer showing keeps its reference until the next showProgressHud replaces
    // it. The input dialog is dismissed and forgotten whether or not it is visible.
    public static void dismissAllDialogs() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
            progressHud = null;
        }
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    // Joins the two strings as "bold link." and makes only the link part clickable and colored.
    // For example, a 3-char first string and a 3-char link give "abc xyz.", 8 chars long. Then
    // start = 3 + 1 = 4 and end = 8 − 1 = 7, so the span covers "xyz" but not the space or the
    // trailing period.
    private static Spannable buildLinkedMessage(final Context context, final AlertDialog dialog, TextView message) {
        final String boldText = context.getString(R.string.you_),
                linkText = context.getString(R.string.change_it);
        String messageText = boldText + " " + linkText + ".";
        SpannableString spannableString = new SpannableString(messageText);
        final int start = boldText.length() + 1, end = spannableString.length() - 1;

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true); //set underline for the link text
            }

            @Override
            public void onClick(View widget) {
                // The dialog is dismissed before the next screen opens, so it does not stay on top
                // of it.
                dialog.dismiss();
                AppUtils.openChangeScreen(context);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.g_light_blue)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    
    public static boolean isProgressShowing(){
        return progressHud != null && progressHud.isShowing() ;
    }

    // Does nothing when no launch intent exists for that package, for example when it is not
    // installed. Returns true in every case, which consumes the long press.
    private static boolean launchTestApp(Context context, View ignoredV) {
        String testAppPackageName = "com.rs.fcapitest";
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(testAppPackageName);
        if (launchIntent != null) {
            launchIntent.putExtra("cur_server", ApiConfig.apiUrl);
            context.startActivity(launchIntent);
        }
        return true;
    }

    private static void dismissOnClick(AlertDialog alertDialog, View ignoredV) {
        alertDialog.dismiss();
    }

    private static void dismissOnCancel(AlertDialog alertDialog, DialogInterface ignoredD) {
        alertDialog.dismiss();
    }

    private static void dismissWithCallback(AlertDialog alertDialog, ResultCallback callback, View ignoredV) {
        alertDialog.dismiss();
        if( callback != null )
            callback.onResult("");
    }

    private static void dismissOnCancelWithCallback(AlertDialog alertDialog, ResultCallback callback, DialogInterface ignoredD) {
        alertDialog.dismiss();
        if( callback != null )
            callback.onResult("");
    }
    // Reports the button's own text, which showTitledDialog's callback can tell apart from the
    // "Cancel" sent by dismissWithCancelResult.
    private static void dismissWithResult(AlertDialog alertDialog, ResultCallback callback, String btnText, View ignoredV) {
        alertDialog.dismiss();
        if( callback != null )
            callback.onResult(btnText);
    }

    private static void dismissWithCancelResult(AlertDialog alertDialog, ResultCallback callback, DialogInterface ignoredD) {
        alertDialog.dismiss();
        if( callback != null )
            callback.onResult("Cancel");
    }

    private static void ignoreClick(View ignoredV){}

    // Uses the platform dialog look instead of the custom layouts. The context must be an
    // Activity, because the settings screen is opened with startActivityForResult so the caller
    // gets a result back under request code 249.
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

    // Each button dismisses the dialog and calls only its own callback with an empty string. A
    // back press or outside tap just dismisses it and calls neither callback.
    public static void showDialogWithTwoButtons(Context context, String title, String message, String button1Text, String button2Text, final ResultCallback callback1, final ResultCallback callback2) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        try {
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_plain_text, null, false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
            if( title != null ) {
                TextView titleTextView = dialogLayout.findViewById(R.id.title_tv);
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(title);
            }
            TextView messageTextView = dialogLayout.findViewById(R.id.message_tv);
            messageTextView.setText(message);

            // The layout's ok_btn serves as the first button and its hidden cancel_btn is made
            // visible as the second.
            Button button1 = dialogLayout.findViewById(R.id.ok_btn);
            Button button2 = dialogLayout.findViewById(R.id.cancel_btn);
            button2.setVisibility(View.VISIBLE);
            button2.setText(button2Text);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    alertDialog.dismiss();
                    if( callback2 != null )
                        callback2.onResult("");
                }
            });

            button1.setText(button1Text);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    alertDialog.dismiss();
                    if( callback1 != null )
                        callback1.onResult("");
                }
            });

            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setView(dialogLayout);
            alertDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each element of items must be a BottomSheetModel, because the click handler casts to it. A
    // tap reports that item's getData() and a cancel reports an empty string. A tap calls
    // dismiss() rather than cancel(), so the cancel listener does not also fire.
    public static void showBottomSheet(Context context, ArrayList items, ResultCallback callback){
        LayoutInflater inflater = (LayoutInflater)((Activity)context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_bottom_sheets_list, null);

        ListView listView = dialogLayout.findViewById(R.id.list_items);
        BottomSheetAdapter adapter = new BottomSheetAdapter(context,items);
        listView.setAdapter(adapter);
        BottomSheetDialog bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(dialogLayout);
        bottomSheet.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bottomSheet.dismiss();
                BottomSheetModel data = (BottomSheetModel) items.get(position);
                callback.onResult(data.getData());
            }
        });

        bottomSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                callback.onResult("");
            }
        });
    }

    // The dialog is stored in currentDialog so its dismiss button and dismissAllDialogs can reach
    // it later. Back and outside taps close it without calling the callback.
    public static void showInputDialog(Context context, String btnText, String infoText, String errorText, final ResultCallback callback) {
       currentDialog = new AlertDialog.Builder(context).create();
        try {
            LayoutInflater inflater = currentDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_input_text, null, false);
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView messageTextView = dialogLayout.findViewById(R.id.message_tv);
            final EditText editText = dialogLayout.findViewById(R.id.edit_str);

            messageTextView.setText(infoText);
            editText.setHint(btnText);

            Button sendBtn =  dialogLayout.findViewById(R.id.send_message_btn);
            Button dismissBtn =  dialogLayout.findViewById(R.id.dismiss_btn);

            dismissBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Goes through getCurrentDialog(), so if another input dialog has replaced the
                    // field since, this dismisses the newer one.
                    getCurrentDialog().dismiss();
                }
            });

            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final String value = editText.getText().toString();
                    // Empty input shows errorText on the field and keeps the dialog open.
                    // Otherwise the text goes to the callback and the dialog stays showing until
                    // it is dismissed elsewhere, for example by dismissAllDialogs.
                    if(StringUtils.isEmpty(value)){
                        editText.setError(errorText);
                    }else {
                        if( callback != null )
                            callback.onResult(value);
                    }
                }
            });

            currentDialog.setView(dialogLayout);
            currentDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
