package com.velnetro.broker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.EmailModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.SouvenirModel;
import com.velnetro.broker.models.SupportMessengerModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.velnetro.broker.interfaces.ResultCallback;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import listeners.DateSelectionListener;
import listeners.VerificationListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The new screens' helpers: the session token and language sent to the server, connectivity, keyboard, dates,
 * the server's error messages, links and small formatting jobs (the new form of the old FCUtils).
 * Screens are opened by class name so that this helper does not depend on them.
 */
public abstract class AppUtils {

    private static final String TAG = "FC_.AppUtils";
    private static final String SCREENS = "com.velnetro.broker.ui.activities.";
    /**
     * Server times are Moscow time, so dates are formatted in that zone whatever the device's zone
     * is.
     */
    private static final String SERVER_TIME_ZONE = "Europe/Moscow";

    /** The souvenirs in the user's cart, shared by the souvenir list, detail and cart screens. */
    public static ArrayList<SouvenirModel> cart = new ArrayList<>();

    // ------------------------------------------------------------ session and language

    // The callers pass these as the first argument of the APIController wrappers, which the wrappers send as the
    // Accept-Language header / localization_code (the wrappers add the Authorization token themselves).
    public static String getAccessToken() {
        return getLanguage();
    }

    public static String getAuthToken() {
        return getAccessToken();
    }

    public static String getToken() {
        return getAccessToken();
    }

    public static String getAccessCode() {
        return getAccessToken();
    }

    public static String userKey() {
        return getAccessToken();
    }

    /** The code of the language the app shows ("id" for Indonesian), sent as Accept-Language / localization_code. */
    public static String getLanguage() {
        String language = LocaleUtils.current().getLanguage();
        // Java's Locale reports Indonesian under the legacy code "in"; the server gets "id".
        return "in".equals(language) ? "id" : language;
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static String getLanguageCode() {
        return getLanguage();
    }

    public static String getApiKey() {
        return getLanguage();
    }

    public static String appKey() {
        return getLanguage();
    }

    public static String getSessionToken() {
        return getLanguage();
    }

    // ------------------------------------------------------------ device

    public static boolean isNetworkAvailable(Context context) {
        try {
            // Any exception, a missing service or no active network all count as offline.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = null;
            if (connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Whether a screen restarts itself (finish and start again) instead of Activity.recreate(), which before
     * Android 7 does not apply a changed app language. */
    public static boolean getRestartFlag() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboard(activity, view);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED on screen.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void vibrate(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // VibrationEffect exists from API 26. Older versions take the plain 200 ms overload.
            v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(200);
        }
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static int resolveColor(Context context, int id) {
        return getColor(context, id);
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            try {
                // A missing setting counts as location off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                Log.d("error:", e.getMessage());
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // Before KitKat, location is on when any provider is allowed.
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !android.text.TextUtils.isEmpty(locationProviders);
        }
    }

    public static String getCountryFromLocation(Location location, Context context) {
        String countryCode = "";
        try {
            // Locale.US gives English country names, which are compared with indonesia_string.
            // getFromLocation does network I/O and blocks the calling thread.
            Geocoder gcd = new Geocoder(context, Locale.US);
            List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                String countryName = addresses.get(0).getCountryName();
                String code = addresses.get(0).getCountryCode();
                // A matching name always yields "ID" whatever code the geocoder gives. A null name
                // throws, and that is caught like any failure, leaving "".
                if (countryName.equalsIgnoreCase(context.getString(R.string.indonesia_string)))
                    countryCode = "ID";
                else
                    countryCode = code;
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
            log("GeoCoder Failed", "GeoCoder Failed Error " +e.getMessage());
        }
        return countryCode;
    }

    public static boolean isPhoneNumberValid(Context context, String selectedRegion, String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        try {
            // selectedRegion is used only for numbers written without a +country prefix. A number
            // that does not parse counts as invalid.
            io.michaelrocks.libphonenumber.android.Phonenumber.PhoneNumber phone = phoneUtil.parse(phoneNumber, selectedRegion);
            return phoneUtil.isValidNumber(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        // The clip gets an empty label; only its text is used.
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

    // ------------------------------------------------------------ logging

    public static void log(String tag, String message) {
        Log.d(tag, message);
        // Crashlytics keeps the line and sends it with the next crash or non-fatal report, not on
        // its own.
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    /** Sends the log lines and crash reports gathered so far. */
    public static void flushLogs() {
        FirebaseCrashlytics.getInstance().sendUnsentReports();
    }

    public static void logException(Throwable throwable) {
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    public static void logError(Context context, Throwable throwable) {
        Log.e(TAG, "request failed", throwable);
        logException(throwable);
    }

    /** Hands a report text (e.g. a contest rating complaint) to the app the user picks to send it. */
    public static void sendReport(Context context, String report) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, report);
        // Null chooser title; NEW_TASK lets a non-Activity context start it.
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    // ------------------------------------------------------------ dates (server times are Moscow time)

    /** Formats a time given in seconds since the epoch. */
    public static String formatDate(long seconds, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        Calendar calendar = Calendar.getInstance();
        // Seconds become milliseconds. 0 with "dd.MM.yyyy HH:mm" gives "01.01.1970 03:00", Moscow
        // being UTC+3.
        calendar.setTimeInMillis(seconds * 1000);
        return sdf.format(calendar.getTime());
    }

    public static String formatTimestamp(long seconds, String dateFormat) {
        return formatDate(seconds, dateFormat);
    }

    /** Rewrites a date string from one format to another; "" when it does not parse. */
    public static String convertDateFormat(String inputValue, String inputFormat, String outFormat) {
        SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat outputSdf = new SimpleDateFormat(outFormat, Locale.getDefault());
        inputSdf.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        outputSdf.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        try {
            Date inputDate = inputSdf.parse(inputValue);
            return outputSdf.format(inputDate);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String reformatDate(String inputValue, String inputFormat, String outFormat) {
        return convertDateFormat(inputValue, inputFormat, outFormat);
    }

    /** The time since the given moment (seconds since the epoch) as "2d 3h 15m". */
    public static String formatLastActivity(long seconds) {
        // 1 day 2 hours 5 minutes ago gives "1d 2h 5m". Zero hours are left out ("1d 5m"). Under a
        // minute gives "0m". A moment 5 minutes in the future gives "-5m".
        long timeDiff = System.currentTimeMillis() - (seconds * 1000);
        long minutes = timeDiff / (1000 * 60);
        long hours = minutes / 60;
        long days = hours / 24;

        String dayTime = (minutes % 60) + "m";
        if (hours % 24 > 0) {
            dayTime = (hours % 24) + "h " + dayTime;
        }
        if (days > 0) {
            dayTime = days + "d " + dayTime;
        }
        return dayTime;
    }

    /** Opens a date picker; the chosen date is written to the field as dd-MM-yyyy and handed to the listener. */
    public static void showDatePicker(Context context, final TextView dateView, final DateSelectionListener listener) {
        final Calendar c = Calendar.getInstance();
        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(context, R.style.DialogTheme,
                (DatePicker datePicker, int year, int month, int day) -> {
                    // month is 0-based: day 5, month index 2 gives "05-03-yyyy".
                    String value = String.format(Locale.getDefault(), "%02d", day) + "-"
                            + String.format(Locale.getDefault(), "%02d", (month + 1)) + "-" + year;
                    dateView.setText(value);

                    // The date keeps the current time of day; only year, month and day are
                    // replaced.
                    Calendar date = Calendar.getInstance();
                    date.set(Calendar.YEAR, year);
                    date.set(Calendar.MONTH, month);
                    date.set(Calendar.DAY_OF_MONTH, day);
                    if (listener != null) {
                        listener.onDateSelected(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    // ------------------------------------------------------------ text

    /** Keeps the first and last characters of the part before '@' and masks the rest with '*'. */
    public static String maskEmail(String email) {
        try {
            String[] parts = email.split("@", 2);
            String beforeAt = parts[0].replaceAll("(?!^).(?!$)", "*");
            return beforeAt + "@" + parts[1];
        } catch (Exception e) {
            return email;
        }
    }

    /** Parses an amount typed with a comma or a dot as decimal separator (a currency after it, as the history gives it, is left out). */
    public static double normalizeAmount(String amount) {
        // Everything but digits, ',', '.' and '-' is dropped: "1,5 USD" gives 1.5. The input may
        // hold one separator at most; "1,000.50" becomes "1.000.50" and parseDouble throws. Empty
        // input throws NumberFormatException.
        return Double.parseDouble(amount.replaceAll("[^0-9,.-]", "").replace(',', '.'));
    }

    /** The first run of digits in the text ("" when there is none). */
    public static String extractNumber(String str) {
        if (str == null || str.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        // Stops at the first non-digit after a digit: "ab12cd34" gives "12".
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) sb.append(c);
            else if (sb.length() > 0) break;
        }
        return sb.toString();
    }

    /** "label value" with the value in bold. */
    public static Spannable buildLabelValueText(Context context, String label, String value) {
        Spannable wordToSpan = new SpannableString(label + " " + value);
        // The bold span starts at the space after the label and runs to the end.
        int start = label.length();
        Typeface bold = ResourcesCompat.getFont(context, R.font.roboto_bold);
        if (bold != null) {
            wordToSpan.setSpan(new TypefaceSpan(bold), start, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return wordToSpan;
    }

    public static Spannable formatLabelValue(Context context, String label, String value) {
        return buildLabelValueText(context, label, value);
    }

    public static Spannable buildAmountLabel(Context context, String label, String value) {
        return buildLabelValueText(context, label, value);
    }

    /** The text with its part linkText made a link to url (opened in the browser). */
    public static Spannable buildLinkSpan(final Context context, String text, String linkText, final String url) {
        Spannable spannable = new SpannableString(text);
        // Only the first occurrence becomes a link. A null or absent linkText leaves the text
        // plain.
        int pos = linkText == null ? -1 : text.indexOf(linkText);
        if (pos > -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openInBrowser(context, url);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is marked by colour only, without underline.
                    ds.setUnderlineText(false);
                }
            };
            spannable.setSpan(clickableSpan, pos, pos + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getColor(context, R.color.colorLink)), pos, pos + linkText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** "before email after" with the e-mail address as a mailto link. */
    public static Spannable formatMessage(final Context context, String before, String after, final String email) {
        String text = before + " " + email + " " + after;
        Spannable spannable = new SpannableString(text);
        // +1 skips the space between before and the address.
        int pos = before.length() + 1;
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // email must not be null; openEmail calls startsWith on it.
                openEmail(context, email);
            }
        }, pos, pos + email.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getColor(context, R.color.colorLink)), pos, pos + email.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** The support address of the broker's site for the given language. */
    public static String getContactInfo(String language) {
        return "support@" + siteHost(language);
    }

    // ------------------------------------------------------------ links

    private static String siteHost(String language) {
        return "id".equals(language) ? "id.broker.example" : "www.broker.example";
    }

    /** The broker's public site for the given language. */
    public static String buildBaseUrl(String language) {
        return "https://" + siteHost(language) + "/";
    }

    /** The no-deposit bonus page of the broker's site for the given language. */
    public static Uri buildHelpUri(String language) {
        return Uri.parse(buildBaseUrl(language) + "services/promo/no-deposit-bonus/");
    }

    public static void openInBrowser(Context context, String url) {
        if (StringUtils.isEmpty(url)) return;
        try {
            // Without FLAG_ACTIVITY_NEW_TASK this needs an Activity context. A missing browser is
            // only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no browser for " + url, e);
        }
    }

    public static void openUrl(Context context, String url) {
        openInBrowser(context, url);
    }

    public static void openLink(Context context, String url) {
        openInBrowser(context, url);
    }

    /** Opens a link of the user's cabinet: a path is completed with the user's private domain. */
    public static void openInternalLink(Context context, String link) {
        if (StringUtils.isEmpty(link)) return;
        String url = link;
        if (link.startsWith("/")) {
            // A path starting with "/" gets the saved private domain in front. Without a saved
            // domain the path stays as given.
            url = PreferenceHelper.getStringPref(context, "user_private_domain", "") + link;
        }
        openInBrowser(context, url);
    }

    /** A link the app cannot open itself: the user is taken to the support chat. */
    public static void handleUnknownLink(Context context) {
        openScreen(context, "LiveChatActivity", 0);
    }

    public static void openChangeScreen(Context context) {
        openScreen(context, "LiveChatActivity", 0);
    }

    public static void openEmail(Context context, String email) {
        // Needs a non-null address and, without NEW_TASK, an Activity context.
        String address = email.startsWith("mailto:") ? email : "mailto:" + email;
        try {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(address)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no e-mail app", e);
        }
    }

    /** Asks whether to install the missing app and opens its store page. */
    public static void showAppNotInstalled(final Context context, final String packageName, String appName) {
        // Needs an Activity context for the dialog. It cannot be cancelled, so only Yes or No
        // closes it.
        new AlertDialog.Builder(context)
                .setTitle("App not Installed !")
                .setMessage("Do you want  to install " + appName + " ?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> {
                    openStorePage(context, packageName);
                    dialog.cancel();
                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel())
                .create()
                .show();
    }

    /** Asks whether to install the app (package appPackage, store id storeId) and opens its store page. */
    public static void suggestAppInstall(Context context, String appPackage, String storeId) {
        // The store page uses storeId when set, else the package. The package name is what the
        // dialog shows.
        showAppNotInstalled(context, StringUtils.isEmpty(storeId) ? appPackage : storeId, appPackage);
    }

    private static void openStorePage(Context context, String packageName) {
        try {
            // The market: scheme opens the Play Store app. Without one, the web store page opens
            // instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // ------------------------------------------------------------ screens

    private static void openScreen(Context context, String screen, int flags) {
        // The screen is looked up by class name at run time, so renaming a screen class breaks
        // this with ActivityNotFoundException, not at compile time.
        Intent intent = new Intent().setClassName(context.getPackageName(), SCREENS + screen);
        if (!(context instanceof Activity)) {
            // Starting from a non-Activity context requires a new task.
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    public static void openMainScreen(Context context) {
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the screens above it.
        openScreen(context, "MainActivity", Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** After the phone country changed the screen is shown again with the new data. */
    public static void refreshAfterCountryChange(Activity activity) {
        hideKeyboard(activity);
        activity.recreate();
    }

    /** Logs the user out: the session is dropped and the login screen opens on a new task. */
    public static void logout(Context context) {
        // The token is cleared before any screen starts, so the next screen sends no old session.
        TokenHolder.INSTANCE.setToken("");
        PreferenceHelper.putBooleanPref(context, "is_logged_in", false);
        if (PreferenceHelper.getBooleanPref(context, "is_logged_in_via_registration", false)) {
            // a user who never finished the sign-up starts again from the launcher (on-boarding)
            PreferenceHelper.clearPreferences(context);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return to the
                // logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        } else {
            openScreen(context, "AuthorizationActivity",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The session expired (server code 418): the user is told so and sent to log in again. */
    public static void handleSessionExpired(final Context context) {
        // Logout runs only when the user confirms the dialog.
        DialogUtils.showMessageDialog(context, context.getString(R.string.token_expired), context.getString(R.string.login),
                result -> logout(context));
    }

    public static void onSessionExpired(Context context) {
        handleSessionExpired(context);
    }

    public static void redirectToLogin(Context context) {
        handleSessionExpired(context);
    }

    public static void handleRestrictedResponse(Context context) {
        handleSessionExpired(context);
    }

    // ------------------------------------------------------------ server errors

    /**
     * Shows the message of a failed response in a snackbar: the first of its errors, or the data message of a 400;
     * an expired session (418) asks the user to log in again.
     */
    public static void showErrorMessage(Context context, View view, ResponseBody body) {
        String errMsg = "";
        if (body != null) {
            try {
                // string() consumes the body; it can be read once, so the caller cannot read it
                // again.
                String errorString = body.string();
                // When no message is found, the raw body text is what the snackbar shows.
                errMsg = errorString;
                Gson gson = new GsonBuilder().create();
                ErrorParentModel error = gson.fromJson(errorString, ErrorParentModel.class);
                if (error != null) {
                    if (error.getResponseCode() == 418) {
                        handleSessionExpired(context);
                        return;
                    } else if (error.getResponseCode() == 400 && errorString.contains("data")) {
                        errMsg = new JSONObject(errorString).getJSONObject("data").getString("message");
                    } else if (error.getErrors() != null && error.getErrors().size() > 0) {
                        errMsg = error.getErrors().get(0).getMessage();
                    }
                }
            } catch (IOException | JSONException | JsonSyntaxException e) {
                e.printStackTrace();
                DialogUtils.showSnackbar(view, context.getString(R.string.call_fail_error));
                return;
            }
        }
        // An empty body or message falls back to call_fail_error.
        DialogUtils.showSnackbar(view, StringUtils.isEmpty(errMsg) ? context.getString(R.string.call_fail_error) : errMsg);
    }

    public static void showApiError(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void showError(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void showErrorSnackbar(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void showErrorFromResponseSnackbar(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void showResponseError(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void showErrorResponse(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void showApiResponseError(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void handleErrorResponse(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    public static void handleApiError(Context context, View view, ResponseBody body) {
        showErrorMessage(context, view, body);
    }

    /**
     * A failed payment request: an expired session (418) asks the user to log in again, any other error shows the
     * dialog that tells the request failed and links to the support.
     */
    public static void showErrorDialog(Context context, View view, ResponseBody body) {
        if (body != null) {
            try {
                // A body that cannot be read or parsed falls through to the dialog.
                ErrorParentModel error = new GsonBuilder().create().fromJson(body.string(), ErrorParentModel.class);
                if (error != null && error.getResponseCode() == 418) {
                    handleSessionExpired(context);
                    return;
                }
            } catch (IOException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        DialogUtils.showTestServerDialog(context);
    }

    public static void showErrorFromResponseDialog(Context context, View view, ResponseBody body) {
        showErrorDialog(context, view, body);
    }

    /**
     * A request failed (no answer): the failure is logged and the message shown with a "Try again" action
     * that hands the request's key back to the callback.
     */
    public static void showRetrySnackbar(Context context, View view, String message, final String key, Throwable t,
                                         final ResultCallback callback) {
        // Closes any open progress before the snackbar appears.
        DialogUtils.dismissAllDialogs();
        logException(t);
        // Without a view the failure is only logged.
        if (view == null) return;
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        if (callback != null) {
            // "Try again" gives the callback the request's key, so the caller knows which request
            // to repeat.
            snackbar.setAction(context.getString(R.string.try_again), v -> callback.onResult(key));
        }
        snackbar.show();
    }

    public static void showApiError(Context context, View view, String message, String key, Throwable t,
                                    ResultCallback callback) {
        showRetrySnackbar(context, view, message, key, t, callback);
    }

    // ------------------------------------------------------------ profile verification

    /** Asks the server for the user's verification state (GET profile/verification/). */
    public static void requestVerificationStatus(final Context context, final VerificationListener listener) {
        com.velnetro.broker.data.web.APIController.getMainService()
                .getPersonalDataVerification(com.velnetro.broker.data.web.APIController.getAuthToken(), getLanguage())
                .enqueue(new Callback<UserPersonalDataVerificationModel>() {
                    @Override
                    public void onResponse(Call<UserPersonalDataVerificationModel> call, Response<UserPersonalDataVerificationModel> response) {
                        // A successful response may have a null body, which reaches onSuccess as
                        // null.
                        if (response.isSuccessful()) {
                            listener.onSuccess(response.body());
                        } else {
                            // Non-2xx answers give their HTTP code and unread error body.
                            listener.onFailure(response.code(), response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPersonalDataVerificationModel> call, Throwable t) {
                        logException(t);
                        // The message may be null.
                        listener.onError(t.getMessage());
                    }
                });
    }

    public static void registerVerificationCallback(Context context, VerificationListener listener) {
        requestVerificationStatus(context, listener);
    }

    // ------------------------------------------------------------ lists

    /** Sorts the accounts by number after the other entries (the personal accounts and their header keep their place first). */
    public static void sortAccounts(List<? extends AccountParentModel> list) {
        // Non-accounts sort before accounts. Collections.sort is stable, so they keep their order,
        // and accounts go by ascending number. [Header, Acc 7, Personal, Acc 3] gives [Header,
        // Personal, Acc 3, Acc 7].
        Collections.sort(list, (o1, o2) -> {
            if (o1 instanceof AccountModel && o2 instanceof AccountModel) {
                return Integer.compare(((AccountModel) o1).getNumber(), ((AccountModel) o2).getNumber());
            }
            return o1 instanceof AccountModel ? 1 : (o2 instanceof AccountModel ? -1 : 0);
        });
    }

    public static void sortMessengers(List<SupportMessengerModel> list) {
        // Ascending sort value; stable, so equal values keep their order.
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
    }

    public static void sortEmails(List<EmailModel> list) {
        Collections.sort(list, (o1, o2) -> Integer.compare(o1.getSort(), o2.getSort()));
    }

    /** The trading account of the list with the number of the chosen entry, or null. */
    public static AccountModel findAccountModel(AccountParentModel item, List<AccountModel> accounts) {
        // Matches by account number only; the first match wins.
        if (!(item instanceof AccountModel) || accounts == null) return null;
        int number = ((AccountModel) item).getNumber();
        for (AccountModel account : accounts) {
            if (account.getNumber() == number) return account;
        }
        return null;
    }

    // ------------------------------------------------------------ statuses (trading credits)

    /** Colours a status label by the status value: active/credited in green, refused in red, pending in yellow. */
    public static void applyStatusStyle(TextView status, int value) {
        Context context = status.getContext();
        // White text on positive statuses, dark text on all others.
        status.setTextColor(getColor(context, isPositiveStatus(value) ? R.color.white : R.color.black_05));
    }

    public static void applyStatusBackground(Context context, TextView status, int value) {
        int background;
        // Negative values get yellow. Any value of 0 or more that is not positive gets red.
        if (value > -1) {
            background = isPositiveStatus(value) ? R.color.green_37 : R.color.red_62;
        } else {
            background = R.color.yellow;
        }
        status.setBackgroundResource(background);
    }

    /** The label of a bonus / credit status (welcome and turnover bonus lists). */
    public static void setStatusText(TextView statusTextView, int status) {
        // Any status not listed below leaves the text as it was.
        if (status == BrokerConstants.BonusStatus.IN_PROGRESS.getValue()) {
            statusTextView.setText(R.string.in_progress);
        } else if (status == BrokerConstants.BonusStatus.CREDITED.getValue()) {
            statusTextView.setText(R.string.credited);
        } else if (status == BrokerConstants.BonusStatus.BONUS_COMPLETED.getValue()) {
            statusTextView.setText(R.string.completed);
        } else if (status == BrokerConstants.BonusStatus.CREDITS_ACTIVE.getValue() || status == BrokerConstants.BonusStatus.BONUS_ACTIVE.getValue()) {
            statusTextView.setText(R.string.active);
        } else if (status == BrokerConstants.BonusStatus.REFUSED.getValue() || status == BrokerConstants.BonusStatus.CREDITS_CANCELLED_BY_CLIENT.getValue()
                || status == BrokerConstants.BonusStatus.BONUS_CANCELLED_BY_CLIENT.getValue() || status == BrokerConstants.BonusStatus.BONUS_REJECTED.getValue()
                || status == BrokerConstants.BonusStatus.BONUS_LOST.getValue() || status == BrokerConstants.BonusStatus.BONUS_LACK.getValue()) {
            statusTextView.setText(R.string.cancelled);
        }
    }

    /** A green check for a credited bonus, a grey one otherwise. */
    public static void setStatusImage(android.widget.ImageView statusImage, int status) {
        statusImage.setImageResource(status == BrokerConstants.BonusStatus.CREDITED.getValue() ? R.drawable.ic_checked_green : R.drawable.ic_checked_circle_gray);
    }

    private static boolean isPositiveStatus(int value) {
        return value == BrokerConstants.BonusStatus.CREDITS_ACTIVE.getValue()
                || value == BrokerConstants.BonusStatus.BONUS_ACTIVE.getValue()
                || value == BrokerConstants.BonusStatus.CREDITED.getValue()
                || value == BrokerConstants.BonusStatus.BONUS_COMPLETED.getValue();
    }
}
