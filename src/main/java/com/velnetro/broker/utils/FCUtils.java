/*
 * Collects static helpers used across the app's screens: keyboard and clipboard handling, date and
 * elapsed-time formatting, list sorting, text spans, device checks and dialogs. The error helpers
 * read a Retrofit/OkHttp error body once, parse it with Gson into ErrorParentModel, and then
 * either show a snackbar message or, for response code 418, open the token-expiry dialogs. Those
 * dialogs reset login flags in preferences and restart at a login or onboarding screen. Network
 * failures go to handleOnFailure, which logs to Crashlytics and may switch the base URL through
 * BaseUrlUtils. Several helpers cast the given Context to Activity, so callers must pass an
 * Activity there. The only state held here is the static cartList.
 */
package com.velnetro.broker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bugfender.sdk.Bugfender;
import com.velnetro.broker.R;
import com.velnetro.broker.activities.AuthorizationActivity;
import com.velnetro.broker.activities.LiveChatActivity;
import com.velnetro.broker.activities.OnBoardingActivity;
import com.velnetro.broker.activities.RegistrationActivity;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.interfaces.DatePickerCallback;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.EmailModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.models.SupportMessengerModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FCUtils {

    /**
     * A single process-wide list held in a static field: every caller reads and changes the same
     * instance, and its contents last as long as the process does.
     */
    public static ArrayList<SouvenirModel> cartList = new ArrayList<>();

    public static void hideKeyboard(Activity activity) {
        // Check if a view has focus:
        View view = activity.getCurrentFocus();
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getColor(Context context, int id) {
        // From API 23, ContextCompat resolves the color with the context's theme; older versions
        // fall back to the deprecated Resources lookup.
        if (FCUtils.getAPIVersion() >= 23) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /***
     * Masks the part of an email before '@', keeping its first and last characters
     *
     * @param email email
     * @return String
     */
    public static String convertEmailToRegex(String email) {

        try {
            // The limit of 2 splits only at the first '@', so a later '@' stays in the domain
            // part. If there is no '@', reading parts[1] throws, and the catch returns the
            // exception text instead of a masked address.
            String[] parts = email.split("@", 2);
            String beforeAt = parts[0];
            String afterAt = parts[1];
            // The lookaheads skip the first and the last character, so every character in between
            // becomes '*'. For example, "john" becomes "j**n", while one- or two-character names
            // stay unchanged.
            beforeAt = beforeAt.replaceAll("(?!^).(?!$)", "*");
            beforeAt = beforeAt.concat("@").concat(afterAt);
            return beforeAt;
        } catch (Exception e) {
            return e.toString();
        }

    }

    public static void handleErrorBody(Context context, View view, ResponseBody body) {
        // This starts empty, but it is set to the raw body below, so when no branch picks a
        // message the raw body text is what the snackbar shows.
        String errMsg = "";
        if (body != null) {
            try {
                String errorString = null;
                // An OkHttp body can be read only once, so this string is the only copy; the same
                // body cannot be handed to another helper afterwards.
                errorString = body.string();
                errMsg = errorString;

                Gson gson = new GsonBuilder().create();
                ErrorParentModel error = gson.fromJson(errorString, ErrorParentModel.class);

                if (error != null) {
                    // Code 418 means the token expired. It opens the relogin dialog instead of a
                    // snackbar, using the registration variant when the caller is
                    // RegistrationActivity, and returns so no error snackbar appears.
                    if (error.getResponseCode() == 418) {
                        if (context instanceof RegistrationActivity)
                            handleTokenExpiryForRegistration(context);
                        else
                            handleTokenExpiry(context);
                        return;
                    } else if (error.getResponseCode() == 400 && errorString.contains("data")) {
                        JSONObject jsonObject = new JSONObject(errorString);
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        errMsg = dataObject.getString("message");
                    } else if (error.getErrors() != null && error.getErrors().size() > 0) {
                        errMsg = error.getErrors().get(0).getMessage();
                    }
                }
            } catch (IOException | JSONException e) {
                DialogUtils.showSnackBar(view, context.getString(R.string.call_fail_error));
                e.printStackTrace();
                return;
            } catch (JsonSyntaxException e) {
                DialogUtils.showSnackBar(view, context.getString(R.string.call_fail_error));
                e.printStackTrace();
                return;
            }
        }
        // The fallback string resource is used when no text was obtained, for example when the
        // body is null.
        DialogUtils.showSnackBar(view, TextUtils.isEmpty(errMsg) ? context.getString(R.string.call_fail_error) : errMsg);

    }

    /**
     * Payments show a generic error dialog instead of the server's message. When parsing fails, or
     * an empty body makes Gson return null, nothing is shown.
     */
    public static void handleErrorBodyForPayments(Context context, View view, ResponseBody body) {
        if (body != null) {
            try {
                String errorString = null;
                errorString = body.string();
                Gson gson = new GsonBuilder().create();
                ErrorParentModel error = gson.fromJson(errorString, ErrorParentModel.class);

                if (error != null) {
                    if (error.getResponseCode() == 418) {
                        handleTokenExpiry(context);
                    } else {
                        DialogUtils.showErrorMessageDialog(context);
                    }
                }
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 418 when the errorBody reports an expired token, otherwise -1
     *
     * @param context
     * @param body
     * @return
     */
    public static int getResponseCode(Context context, ResponseBody body) {
        // This consumes the body, so a caller that also needs the message must read it before this
        // call or not use this helper.
        if (body != null) {
            try {
                String errorString = body.string();
                Gson gson = new GsonBuilder().create();
                ErrorParentModel error = gson.fromJson(errorString, ErrorParentModel.class);
                if (error != null && error.getResponseCode() == 418)
                    return error.getResponseCode();
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /***
     *It handles the token expiration is (418 status) which means token is expired
     * @param context
     */
    public static void handleTokenExpiry(Context context) {
        // The context must be an Activity, because the button handler finishes it.
        DialogUtils.showMessageDialog(context, context.getString(R.string.token_expired), context.getString(R.string.login), new CallbackListener() {
            @Override
            public void callback(String result) {
                Intent intent;
                // Users who logged in through registration have all preferences wiped and start
                // again at onboarding; others only go to the authorization screen.
                if (StorageUtils.getDataFromPreferences(context, "is_logged_in_via_registration", false)) {
                    StorageUtils.clearAllPreferences(context);
                    intent = new Intent(context, OnBoardingActivity.class);
                } else
                    intent = new Intent(context, AuthorizationActivity.class);

                // CLEAR_TASK together with NEW_TASK removes the whole back stack, so Back cannot
                // return to a screen that needs the expired token.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // This is written after any clearAllPreferences call, so the logged-out flag
                // survives the wipe.
                StorageUtils.saveDataInPreferences(context, "is_logged_in", false);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    /***
     *It handles the token expiration while the registration
     * @param context
     */
    public static void handleTokenExpiryForRegistration(Context context) {
        String message = context.getString(R.string.login);

        //is user on reg step 2
        final boolean isUserOnRegStep2 = StorageUtils.getDataFromPreferences(context, "is_user_on_reg_step2", false);

        // The flag is read once, when the dialog is built, so both the button label and the later
        // navigation follow the state at that moment.
        if (isUserOnRegStep2)
            message = context.getString(R.string.try_again);

        DialogUtils.showMessageDialog(context, context.getString(R.string.token_expired), message, new CallbackListener() {
            @Override
            public void callback(String result) {
                Intent intent = null;

                if (isUserOnRegStep2) {
                    intent = new Intent(context, OnBoardingActivity.class);
                    // The step-2 flag is reset so a later expiry is not treated as a registration
                    // retry again.
                    StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step2", false);
                } else {
                    intent = new Intent(context, AuthorizationActivity.class);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                StorageUtils.saveDataInPreferences(context, "is_logged_in", false);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }


    /***
     * Return current language code
     *
     * @return
     */
    public static String getCurrentLanguage(Context context) {
        // Java reports Indonesian with the legacy code "in"; the API expects the ISO code "id", so
        // it is translated here.
        if (Locale.getDefault().getLanguage().equals("in"))
            return "id";
        return Locale.getDefault().getLanguage();
    }

    /**
     * Return date in specified format.
     *
     * @param milliSeconds Date in seconds
     * @param dateFormat   Date format
     * @return String representing date in specified format
     */
    public static String getDate(long milliSeconds, String dateFormat) {

        // The pattern uses the default locale, and the time zone is fixed to Moscow below, so
        // output does not depend on the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));

        // Create a calendar object that will convert the date and time value in milliseconds.
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds here. For example, 90 with
        // pattern "mm:ss" gives "01:30".
        calendar.setTimeInMillis((long) milliSeconds * 1000);
        return sdf.format(calendar.getTime());
    }

    public static String getDate(String inputValue, String inputFormat, String outFormat) {
        SimpleDateFormat inputSDf = new SimpleDateFormat(inputFormat);
        SimpleDateFormat outputSDf = new SimpleDateFormat(outFormat);
        // Both formatters use the same zone, so the conversion changes only the layout, never the
        // clock time. An unparseable input returns an empty string.
        inputSDf.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));
        outputSDf.setTimeZone(TimeZone.getTimeZone("Europe/Moscow"));

        try {
            Date inputDate = inputSDf.parse(inputValue);
            return outputSDf.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Return time elapsed since the given moment as days, hours and minutes.
     *
     * @param currentTime Date in seconds
     * @return String representing the elapsed time
     */
    public static String getLastActivityTime(long currentTime) {

        // The input is in epoch seconds. Taking 90061 seconds ago as an example: minutes is 1501,
        // hours is 25 and days is 1. The remainders are 1 minute and 1 hour, giving "1d 1h 1m".
        long timeDiff = System.currentTimeMillis() - (currentTime * 1000);
        long minutes = timeDiff / (1000 * 60);
        long hours = minutes / 60;
        long days = (int) (hours / 24);

        int minutesRelative = (int) minutes % 60;
        int hoursRelative = (int) (hours) % 24;

        String dayTime = minutesRelative + "m";

        // A zero hour part is left out even when days are shown, so one day and five minutes reads
        // "1d 5m". Minutes always appear, even as "0m".
        if (hoursRelative > 0) {
            dayTime = hoursRelative + "h " + dayTime;
        }
        if (days > 0) {
            dayTime = days + "d " + dayTime;
        }

        return dayTime;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }

            // The result is false when the service is missing, there is no active network, or any
            // exception was thrown.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void AppNotInstalledDialog(final Context mContext, final String packageName, String _AppName) {

        //Setting message manually and performing action on button click
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Do you want  to install " + _AppName + " ?").setTitle("App not Installed !");
        builder.setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The store app's URI scheme is tried first; if no app handles it, the
                            // catch opens the same package page in a web browser.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void openLinkInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // For users flagged as being in Indonesia, the scheme and host are swapped for the stored
        // public domain, while the path and query stay. A malformed URL is opened unchanged.
        if (StorageUtils.getDataFromPreferences(context, "is_user_location_indonesia", false)) {

            try {
                URL urlObj = new URL(url);
                String newBaseUrl = urlObj.getProtocol() + "://" + urlObj.getHost();
                url = url.replaceFirst(newBaseUrl,
                        StorageUtils.getDataFromPreferences(context, "active_public_domain", "https://www.broker.example"));

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty; only the text matters to paste targets.
        ClipData clip = ClipData.newPlainText("", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    public static Spannable getTextViewSpannableText(Context context, String normalText, String boldText) {
        Spannable wordToSpan = new SpannableString(normalText + " " + boldText);
        // The span starts at the inserted space, so the bold face covers the space plus boldText.
        // For example, "Hi" and "Bob" make "Hi Bob" with bold over positions 2 to 6.
        int start = normalText.length();
        int end = wordToSpan.length();
        Typeface boldTypeFace = ResourcesCompat.getFont(context, R.font.roboto_bold);
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(boldTypeFace);
        wordToSpan.setSpan(typefaceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordToSpan;
    }

    public static void sortAccountList(List<AccountParentModel> list) {
        Collections.sort(list, new Comparator<AccountParentModel>() {
            @Override
            public int compare(AccountParentModel o1, AccountParentModel o2) {
                // AccountModel entries are ordered by number ascending and placed after all other
                // entries. Other entries compare as equal, and Collections.sort is stable, so they
                // keep their original order at the front.
                if ((o1 instanceof AccountModel) && (o2 instanceof AccountModel)) {
                    AccountModel account1 = (AccountModel) o1;
                    AccountModel account2 = (AccountModel) o2;
                    return Integer.compare(account1.getNumber(), account2.getNumber());
                } else if (o1 instanceof AccountModel)  // else if it's not AccountModel
                    return 1;
                else if (o2 instanceof AccountModel)
                    return -1;
                else
                    return 0;
            }
        });
    }

    public static void sortSupportMessengerList(ArrayList<SupportMessengerModel> list) {
        Collections.sort(list, new Comparator<SupportMessengerModel>() {
            @Override
            public int compare(SupportMessengerModel o1, SupportMessengerModel o2) {
                // Entries are sorted ascending by their sort value; equal values keep their input
                // order because the sort is stable.
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
    }

    public static void sortSupportEmailList(ArrayList<EmailModel> list) {
        Collections.sort(list, new Comparator<EmailModel>() {
            @Override
            public int compare(EmailModel o1, EmailModel o2) {
                // This uses the same ascending, stable ordering by sort value as the messenger
                // list.
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
    }

    public static void logMessage(String key, String message) {
    }

    public static void logCrash() {
    }

    public static void moveToSupportActivity(Context context) {
        Intent intent = new Intent(context, LiveChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns only the first run of digits. For example, "ab12c34" gives "12", and text with no
     * digits gives "". Character.isDigit also accepts non-ASCII Unicode digits.
     */
    public static String extractNumber(String str) {
        if (str == null || str.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        boolean found = false;

        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
                found = true;
            } else if (found) {
                // If we already found a number sequence, but this character is not a digit,
                // then we have reached the end of the number.
                break;
            }
        }

        return sb.toString();
    }

    public static void vibrateDevice(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        //Deprecated in API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches give a single 200 ms pulse. API 26 and later use VibrationEffect at
            // the default amplitude, and older versions use the deprecated duration call.
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }

    public static void logExceptionInCrashlyics(Exception exception) {
        // The exception is recorded as a non-fatal report; the app keeps running.
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void logMessageInCrashlytics(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static boolean isPhoneNumberValid(Context context, String selectedRegion, String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        try {
            // The selected region is used only for numbers written without a leading '+' country
            // code. Any parse error makes the number count as invalid.
            io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber phone = phoneUtil.parse(phoneNumber, selectedRegion);
            return phoneUtil.isValidNumber(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called when throwable is returned from service
     *
     * @param message
     * @param t
     */
    public static void handleOnFailure(Context context, View view, String message, String key, Throwable t, CallbackListener callbackListener) {
        // The Throwable is cast to Exception, so callers must not pass an Error here. The snackbar
        // is shown only when BaseUrlUtils says this key should show errors; otherwise the failure
        // may trigger a switch of base URL that reports back through callbackListener.
        DialogUtils.dismiss();
        logExceptionInCrashlyics((Exception) t);
        if (BaseUrlUtils.getInstance().shouldShowError(key))
            DialogUtils.showSnackBar(view, message);
        else if (BaseUrlUtils.checkIfUrlIsToBeChanged(context, t))
            BaseUrlUtils.updateCurrentBaseUrl(context, callbackListener);
    }

    /**
     * Called when throwable is returned from service
     *
     * @param t
     */
    public static void handleOnFailure(Context context, Throwable t) {
        // Unlike the overload above, this shows no UI. It only tries a base-URL switch with no
        // callback, then logs.
        if (BaseUrlUtils.checkIfUrlIsToBeChanged(context, t)) {
            BaseUrlUtils.updateCurrentBaseUrl(context, null);
        }
        logExceptionInCrashlyics((Exception) t);
    }

    /**
     * Called to set the status color based on amount value
     *
     * @param context
     * @param status
     */

    public static void setStatusColorBasedOnValue(Context context, TextView status, int amount) {
        int textColor = R.color.white;
        int background = R.color.green_37;

        // Negative values get yellow with dark text. Among non-negative values, active, credited
        // and completed statuses get green with white text, and every other status gets red with
        // dark text.
        if (amount > -1) { //green color

            if (amount == AppConstants.BonusStatus.CREDITS_ACTIVE.getValue() || amount == AppConstants.BonusStatus.BONUS_ACTIVE.getValue()
                    || amount == AppConstants.BonusStatus.CREDITED.getValue() || amount == AppConstants.BonusStatus.BONUS_COMPLETED.getValue()) {
                background = R.color.green_37;
            } else {
                background = R.color.red_62;
                textColor = R.color.black_05;
            }
        } else { //yellow color
            background = R.color.yellow;
            textColor = R.color.black_05;
        }

        status.setTextColor(getColor(context, textColor));
        // The color resource is applied as the background drawable, not as a color int.
        status.setBackgroundResource(background);
    }

    /**
     * Called to set the status image based on status
     *
     * @param statusImage
     * @param status
     */
    public static void setStatusImage(ImageView statusImage, int status) {
        // Only the CREDITED status gets the green check; every other status shows the gray circle.
        statusImage.setImageResource(status == AppConstants.BonusStatus.CREDITED.getValue() ? R.drawable.ic_checked_green : R.drawable.ic_checked_circle_gray);
    }

    /**
     * Called to set text based on the bonus status
     *
     * @param status
     */
    public static void setStatusText(TextView statusTextView, int status) {
        // Status values that match none of these branches leave the view's existing text
        // unchanged.
        if (status == AppConstants.BonusStatus.IN_PROGRESS.getValue()) {
            statusTextView.setText(R.string.in_progress);
        } else if (status == AppConstants.BonusStatus.CREDITED.getValue()) {
            statusTextView.setText(R.string.credited);
        } else if (status == AppConstants.BonusStatus.BONUS_COMPLETED.getValue()) {
            statusTextView.setText(R.string.completed);
        } else if (status == AppConstants.BonusStatus.CREDITS_ACTIVE.getValue() || status == AppConstants.BonusStatus.BONUS_ACTIVE.getValue()) {
            statusTextView.setText(R.string.active);
        } else if (status == AppConstants.BonusStatus.REFUSED.getValue() || status == AppConstants.BonusStatus.CREDITS_CANCELLED_BY_CLIENT.getValue() ||
                status == AppConstants.BonusStatus.BONUS_CANCELLED_BY_CLIENT.getValue() || status == AppConstants.BonusStatus.BONUS_REJECTED.getValue()
        || status == AppConstants.BonusStatus.BONUS_LOST.getValue() || status == AppConstants.BonusStatus.BONUS_LACK.getValue()) {
            statusTextView.setText(R.string.cancelled);
        }
    }

    /***
     * Shows a date picker and writes the chosen date as dd-MM-yyyy
     *
     * @param context
     * @param eTDate
     * @param listener
     */
    public static void showDatePicker(Context context, final TextView eTDate, final DatePickerCallback listener) {
        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(context, R.style.DialogTheme, new android.app.DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence month + 1. For example, day 5 and month
                // index 2 give "05-03-" followed by the year.
                String value = String.format(Locale.getDefault(), "%02d", day) + "-" + String.format(Locale.getDefault(), "%02d", (month + 1)) + "-" + year;
                eTDate.setText(value);

                // The calendar starts from now, so only the date fields are replaced; the time of
                // day is the current time.
                Calendar dob = Calendar.getInstance();
                dob.set(Calendar.YEAR, year);
                dob.set(Calendar.MONTH, month);
                dob.set(Calendar.DAY_OF_MONTH, day);

                if (listener != null)
                    listener.callback(dob);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Called to open link as clickable text
     *
     * @param context
     * @param string
     * @param resId
     */
    public static Spannable getSpannableText(final Context context, String string, String resId, final String url) {
        // Only the first occurrence of resId is linked. When it is not found, the text is returned
        // without spans.
        int pos = string.indexOf(resId);
        Spannable spannable = new SpannableString(string);
        if (pos > -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openLinkInBrowser(context, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            // The clickable area runs from the match to the end of the string, while the color
            // covers only the matched text. For "Read terms here" with "terms", the click covers
            // positions 5 to 15 and the color covers positions 5 to 10.
            spannable.setSpan(clickableSpan, pos, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.green_37));
            spannable.setSpan(foregroundColorSpan, pos, pos + resId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode;
        String locationProviders;

        // From KitKat onward the location mode setting is read, and a missing setting counts as
        // disabled. Older versions treat a non-empty list of allowed providers as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                Log.d("error:", e.getMessage());
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !android.text.TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Called to show the permission denied error
     *
     * @param mContext
     */
    public static void showPermissionDeniedError(final Context mContext, final String message) {
        // The context must be an Activity. OK opens this app's system settings page, and the
        // result returns to the activity with request code 250.
        DialogUtils.showAlertWithButtons(mContext, mContext.getString(R.string.permission_denied), message, mContext.getString(R.string.ok), mContext.getString(R.string.cancel), new CallbackListener() {
            @Override
            public void callback(String result) {
                DialogUtils.dismiss();
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                ((Activity) mContext).startActivityForResult(i, 250);
            }
        }, new CallbackListener() {
            @Override
            public void callback(String result) {
                DialogUtils.dismiss();
            }
        });
    }

    public static String getCountryFromLocation(Location location, Context context) {
        String countryCode = "";
        try {
            // The US locale makes the geocoder return English country names, which is what the
            // comparison with the indonesia_string resource below relies on.
            Geocoder gcd = new Geocoder(context, Locale.US);
            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                String countryName = addresses.get(0).getCountryName();
                String code = addresses.get(0).getCountryCode();
                // A name match forces "ID"; otherwise the geocoder's own country code is used. The
                // result stays empty when no address is found or any step throws, and failures are
                // logged to Bugfender.
                if (countryName.equalsIgnoreCase(context.getString(R.string.indonesia_string)))
                    countryCode = "ID";
                else
                    countryCode = code;
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
            Bugfender.d("GeoCoder Failed", "GeoCoder Failed Error " +e.getMessage());
        }
        return countryCode;
    }
}
