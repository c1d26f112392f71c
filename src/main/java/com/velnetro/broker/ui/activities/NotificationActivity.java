/*
 * Shows a settings screen with two server-backed notification toggles, a local push switch, the
 * app language, and the user's masked email, name and phone, and lets the user edit those through
 * bottom sheets. On create, setupViews wires the views and reads the push preference, then starts
 * three asynchronous loads: notification settings, translation strings and the profile. Their
 * callbacks fill the fields that the sheets later read. Changing the email runs in order: an info
 * sheet, a sheet for a code sent to the current email, then a sheet for the new email and its
 * code, which opens only after the current-email code is accepted. Name and phone edits go through
 * updateProfile, which merges the edited part with the stored rest, and leaving the screen first
 * posts the toggle values if they differ from the loaded ones.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.binding.CardGridBinding;
import listeners.CountryPickListener;
import listeners.ResultCallback;
import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.FCMService;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.NotificationSettingsModel;
import com.velnetro.broker.models.OldLoginEditResponse;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.ProfileVerificationModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.GetProfileResponse;
import com.velnetro.broker.models.responses.NotificationSettingsResponse;
import com.velnetro.broker.models.responses.UpdateProfileResponse;
import com.velnetro.broker.ui.activities.lang.SelectLanguageAct;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.CountryCodeDialog;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocaleUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the screen's state in instance fields that the network callbacks and sheet listeners read
 * and write, so the order in which those callbacks arrive decides what the sheets show.
 */
public class NotificationActivity extends NotificationBaseActivity {
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(NotificationActivity.class);

    View rootView;
    /**
     * Toggle values as last loaded from or saved to the server; saveNotificationSettings compares
     * them with the current pair to decide whether a request is needed.
     */
    boolean originalFirstSetting;
    boolean originalSecondSetting;
    /**
     * Live toggle values, updated by the checkbox listeners, including when
     * applyNotificationSettings sets the boxes programmatically.
     */
    boolean currentFirstSetting;
    boolean currentSecondSetting;
    /**
     * pushEnabled follows the push switch; pushEnabledApplied copies it whenever a save is
     * attempted.
     */
    boolean pushEnabled;
    boolean pushEnabledApplied;
    CardGridBinding binding;

    /**
     * Translation strings keyed by the names requested in setupViews; empty until that load
     * returns, so sheets opened earlier use the resource fallbacks.
     */
    private Map translations = new HashMap<>();
    /**
     * Masked form of the current email, set from the profile and after a successful new-email
     * check, and shown in the code sheet.
     */
    private String maskedEmail;
    /**
     * Phone split on '#' by applyProfileData: the part before is the prefix, the part after is the
     * number; both stay empty until a profile with a phone arrives.
     */
    private String phonePrefix = "";
    private String phoneNumber = "";
    /**
     * Name from the profile or the last successful update; prefills the name sheet and is the
     * fallback name in updateProfile.
     */
    private String fullName = "";
    /**
     * Country id kept as a string, from String.valueOf of the profile value, and sent unchanged
     * with each profile update.
     */
    private String countryId = "";
    /**
     * Read once when the activity object is built, so a later change of the flag does not affect
     * how this instance recreates.
     */
    private final boolean restartOnRecreate = AppUtils.getRestartFlag();
    /**
     * True while the current-email code sheet is the latest sheet opened, false once the new-email
     * sheet opens.
     */
    private boolean codeSheetOpen;
    /**
     * Result of the last email emptiness check in validateAndSendCode.
     */
    private boolean emailInputInvalid;
    /**
     * Latest resend countdown; onDestroy cancels it so its ticks stop after the activity ends.
     */
    private CountDownTimer resendTimer;
    private androidx.activity.OnBackPressedDispatcher backCallback;
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * during initialization, before the activity is started; the granted flag is forwarded to
     * onPushPermissionResult.
     */
    private final androidx.activity.result.ActivityResultLauncher permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), granted -> onPushPermissionResult((Boolean) granted));

    /**
     * Posts the URL built for the current-email code and updates the code sheet from the result: a
     * true result turns the support text and field green, closes the sheet and opens the new-email
     * sheet; otherwise it shows the error hint and GET_CODE link again, colors them red and
     * disables the confirm button. Views are looked up by id in the given dialog and each is
     * null-checked before use.
     */
    void verifyOldEmailCode(View anchor, String url, Context context, BottomSheetDialog dlgEmailChange){
        TextView invalidCode = dlgEmailChange.findViewById(R.id.tvEmailCode);
        TextView supportText = dlgEmailChange.findViewById(R.id.sc_unsuccessfully);
        Button confirmButton = dlgEmailChange.findViewById(R.id.confirm_button);
        TextView errorCode = dlgEmailChange.findViewById(R.id.code_error_hint);
        int successColor = getColor(R.color.success);
        int errorColor = getColor(R.color.red);
        EditText codeInput = dlgEmailChange.findViewById(R.id.code_input_field);
        // Returns before showing progress, so no spinner is left up when offline.
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
            return;
        }
        DialogUtils.showDefaultProgress(this);
        // Hides the GET_CODE link while the request runs, so another code cannot be asked for
        // mid-check; the wrong-code branch shows it again.
        if(invalidCode!=null){
            invalidCode.setVisibility(View.GONE);
        }
        APIController.verifyOldEmailCode(AppUtils.getAccessToken(), url, new retrofit2.Callback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                // Progress is dismissed first on every response; an unsuccessful HTTP status then
                // ends the call with no message.
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) return;
                OldLoginEditResponse response = (OldLoginEditResponse) apiResponse.body();
                if (response == null) {
                    DialogUtils.showSnackbar(rootView, context.getString(R.string.err_default));
                    return;
                }
                // Boolean.TRUE.equals treats a null result as a failed check instead of throwing
                // on unboxing.
                if (Boolean.TRUE.equals(response.getResult())) {
                    if(invalidCode!=null){
                        invalidCode.setVisibility(View.GONE);
                    }
                    if(supportText!=null){
                        supportText.setTextColor(successColor);
                    }
                    if(errorCode!=null){
                        errorCode.setVisibility(View.GONE);
                    }
                    if(codeInput!=null){
                        codeInput.setBackgroundResource(R.drawable.bg_field_success);
                    }
                    // The current sheet closes before the next one opens, so only the new-email
                    // sheet remains.
                    dlgEmailChange.dismiss();
                    showChangeEmailDialog(anchor);
                } else {
                    if(invalidCode!=null){
                        invalidCode.setVisibility(View.VISIBLE);
                    }
                    if(supportText!=null){
                        supportText.setTextColor(errorColor);
                    }
                    // After a wrong code the confirm button stays disabled until something else in
                    // the sheet enables it again.
                    if(confirmButton!=null){
                        confirmButton.setEnabled(false);
                    }
                    if(errorCode!=null){
                        errorCode.setVisibility(View.VISIBLE);
                    }
                    if(codeInput!=null){
                        codeInput.setBackgroundResource(R.drawable.bg_field_error);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                // A transport failure shows the generic error and leaves the sheet as it was.
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
            }
        });
    }

    /**
     * Counterpart of verifyOldEmailCode for the code sent to the new address; on success it closes
     * the sheet and shows the new email, masked, in captionText without reloading the profile.
     */
    void verifyNewEmailCode(String url, Context context, BottomSheetDialog dlgEmailChange){
        TextView invalidCode = dlgEmailChange.findViewById(R.id.tvEmailCode);
        TextView errorCode = dlgEmailChange.findViewById(R.id.code_error_hint);
        Button confirmButton = dlgEmailChange.findViewById(R.id.confirm_button);
        EditText inputEmail = dlgEmailChange.findViewById(R.id.email_input_field);
        // The email is read before the request, so the masked value matches what was entered when
        // the check started; when the field is absent String.valueOf yields the text null.
        String email = String.valueOf(inputEmail != null ? inputEmail.getText() : null);
        EditText codeInput = dlgEmailChange.findViewById(R.id.code_input_field);

        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
            return;
        }
        DialogUtils.showDefaultProgress(this);
        if (invalidCode != null) {
            invalidCode.setVisibility(View.GONE);
        }

        APIController.verifyNewEmailCode(AppUtils.getAccessToken(), url, new retrofit2.Callback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) return;
                OldLoginEditResponse response = (OldLoginEditResponse) apiResponse.body();
                if (response == null) {
                    DialogUtils.showSnackbar(rootView, context.getString(R.string.err_default));
                    return;
                }
                if (Boolean.TRUE.equals(response.getResult())) {
                    if (invalidCode != null) {
                        invalidCode.setVisibility(View.GONE);
                    }
                    if (errorCode != null) {
                        errorCode.setVisibility(View.GONE);
                    }
                    if (codeInput != null) {
                        codeInput.setBackgroundResource(R.drawable.bg_field_success);
                    }
                    dlgEmailChange.dismiss();
                    maskedEmail = maskEmail(email);
                    binding.captionText.setText(maskedEmail);
                } else {
                    // On a wrong code the GET_CODE link is shown again so a new code can be
                    // requested.
                    if (invalidCode != null) {
                        invalidCode.setVisibility(View.VISIBLE);
                    }
                    if (confirmButton != null) {
                        confirmButton.setEnabled(false);
                    }
                    if (errorCode != null) {
                        errorCode.setVisibility(View.VISIBLE);
                    }
                    if (codeInput != null) {
                        codeInput.setBackgroundResource(R.drawable.bg_field_error);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
            }
        });
    }

    /**
     * True hides imageFirst, the control setupViews binds to the name sheet, so a profile with
     * both checks passed has no way to open it; false shows it. A null argument throws on
     * unboxing.
     */
    private void setVerificationBannerVisible(Boolean visible) {
        if(visible){
            binding.imageFirst.setVisibility(View.GONE);
        }else {
            binding.imageFirst.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the third email step: a non-cancelable sheet with an email field, a GET_CODE link and
     * a code field that starts disabled. Tapping GET_CODE validates and sends the email and
     * enables the code field; a NewEmailCodeWatcher receives the button, link, code field and
     * error hint. The sheet is shown from inside the code-field branch.
     */
    private void showChangeEmailDialog(View anchor) {
        BottomSheetDialog dlgChangeEmail = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dlgChangeEmail.setContentView(R.layout.dlg_verify_change_email);
        dlgChangeEmail.setCancelable(false);
        // Marks that the current-email code sheet is no longer the active step.
        codeSheetOpen = false;

        View bottomSheet = dlgChangeEmail.findViewById(R.id.sheet_root);
        // Expanding on show keeps the inputs visible instead of the sheet opening at its collapsed
        // peek height.
        dlgChangeEmail.setOnShowListener(dialog -> {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        // ADJUST_RESIZE shrinks the window for the keyboard so the fields and button stay on
        // screen.
        if (dlgChangeEmail.getWindow() != null) {
            dlgChangeEmail.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }
        TextView tvTitle = dlgChangeEmail.findViewById(R.id.tvTitleNewEmail);
        TextView tvEmailLabel = dlgChangeEmail.findViewById(R.id.tvLabelEmailNew);
        TextView tvCodeLabel = dlgChangeEmail.findViewById(R.id.tvLabelCode);
        TextView tvErrorHint = dlgChangeEmail.findViewById(R.id.email_hint_error);
        Button newBtnClick = dlgChangeEmail.findViewById(R.id.confirm_button);
        TextView codeError = dlgChangeEmail.findViewById(R.id.code_error_hint);
        EditText codeInput = dlgChangeEmail.findViewById(R.id.code_input_field);

        ImageView iconInfo = dlgChangeEmail.findViewById(R.id.icon_info);

        if (iconInfo != null) {
            iconInfo.setOnClickListener(v -> {
                DialogUtils.showToast(NotificationActivity.this,
                        5,
                        getCodeTooltipText());
            });
        }

        // Disabled until a code has been requested, so nothing can be typed before one is sent.
        if(codeInput!=null){
            codeInput.setEnabled(false);
        }

        // Each label takes the translated string when its key is present and the resource string
        // otherwise; the same pattern repeats for the labels below.
        if (tvTitle != null) {
            CharSequence title = translations.containsKey("CHANGE_EMAIL_MODAL_S3_HEADER") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_MODAL_S3_HEADER") :
                    getString(R.string.modal_title_verify);
            tvTitle.setText(title);
        }

        if (tvEmailLabel != null) {
            CharSequence label = translations.containsKey("CHANGE_EMAIL_INPUT_EMAIL") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_INPUT_EMAIL") :
                    getString(R.string.modal_input_newemail);
            tvEmailLabel.setText(label);
        }

        if (tvCodeLabel != null) {
            CharSequence label = translations.containsKey("CHANGE_EMAIL_INPUT_CODE") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_INPUT_CODE") :
                    getString(R.string.modal_input_code);
            tvCodeLabel.setText(label);
        }

        if (newBtnClick != null) {
            CharSequence btnText = translations.containsKey("UPDATE") ?
                    (CharSequence) translations.get("UPDATE") :
                    getString(R.string.profile_save);
            newBtnClick.setText(btnText);
        }
        if (tvErrorHint != null) {
            CharSequence errorText = translations.containsKey("CHANGE_EMAIL_ERROR_EMAIL_REQUIRED") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_ERROR_EMAIL_REQUIRED") :
                    getString(R.string.error_email_invalid);
            tvErrorHint.setText(errorText);
        }

        if (codeError != null) {
            CharSequence errorText = translations.containsKey("CHANGE_EMAIL_ERROR_WRONG_CODE") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_ERROR_WRONG_CODE") :
                    getString(R.string.code_invalid_text);
            codeError.setText(errorText);
        }

        TextView tvEmailCode = dlgChangeEmail.findViewById(R.id.tvEmailCode);
        if (tvEmailCode != null) {
            CharSequence emailError = translations.containsKey("GET_CODE") ?
                    (CharSequence) translations.get("GET_CODE") :
                    getString(R.string.email_code_button);
            tvEmailCode.setText(emailError);
            tvEmailCode.setTextColor(getColor(R.color.success));
            // The code field is enabled after every tap, whatever the validation result.
            tvEmailCode.setOnClickListener(v -> {
                validateAndSendCode(dlgChangeEmail, anchor);
                if(codeInput!=null){
                    codeInput.setEnabled(true);
                }
            });


        }
        if(codeInput!=null){
            // The watcher gets the dialog and its views so it can react to typed codes within this
            // sheet.
            codeInput.addTextChangedListener(new NewEmailCodeWatcher(this, newBtnClick, dlgChangeEmail, tvEmailCode, codeInput, codeError));

            // === Иконка крестика ===
            ImageView icCancelDialog = dlgChangeEmail.findViewById(R.id.ic_cancel_dialog);
            // Since the sheet is not cancelable, this cross is the only way to close it without
            // finishing the flow.
            icCancelDialog.setOnClickListener(v -> {
                dlgChangeEmail.dismiss();
            });
            dlgChangeEmail.show();
        }
    }

    /**
     * Returns the translated tooltip when loaded, else the resource text; the cast expects
     * translation values to be strings.
     */
    private String getCodeTooltipText() {
        return translations.containsKey("CHANGE_EMAIL_CODE_TOOLTIP") ?
                (String) translations.get("CHANGE_EMAIL_CODE_TOOLTIP") :
                getString(R.string.notify_modal_tooltip_help);
    }

    /**
     * Asks the server to send a code to the current email. Only failures are reported: a
     * successful response just removes the progress, while the code sheet's own tap handler starts
     * the countdown and enables the field.
     */
    private void requestEmailChangeCode(View v, BottomSheetDialog dialog) {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
            return;
        }
        DialogUtils.showDefaultProgress(this);

        APIController.getOldEmailCode(AppUtils.getAccessToken(), new retrofit2.Callback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) {
                    AppUtils.showApiError(NotificationActivity.this, rootView, apiResponse.errorBody());
                    return;
                }
            }


            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
            }
        });
    }

    /**
     * Returns the resource name for the default language, otherwise the locale's name in its own
     * language; e.g. a German locale yields its own-language name from getDisplayLanguage before
     * capitalizeFirst is applied.
     */
    private String getCurrentLanguageName() {
        LocaleUtils.LocaleHelper helper = LocaleUtils.instance;
        Locale currentLocale = helper.getLocale();
        if(helper.isDefaultLanguage(this, currentLocale.getLanguage())) {
            return getString(R.string.language_name_uk);
        }
        return getLanguageDisplayName(currentLocale);
    }


    /**
     * Checks that the new email is non-empty; if so it marks the field valid, starts a 60-second
     * resend countdown and requests a code for that address, handing the result to
     * EmailCodeRequestCallback with the views it may update. An empty field only shows the error
     * state and sends nothing.
     */
    private void validateAndSendCode(BottomSheetDialog dialog, View anchor){
        EditText inputEmail = dialog.findViewById(R.id.email_input_field);
        TextView hintError = dialog.findViewById(R.id.email_hint_error);
        TextView tvEmailCode = dialog.findViewById(R.id.tvEmailCode);
        String email = String.valueOf(inputEmail != null ? inputEmail.getText() : null);
        // Only emptiness is checked; no email format check happens before sending.
        if(email.isEmpty()){
            if(inputEmail!=null){
                inputEmail.setBackgroundResource(R.drawable.bg_field_error);
            }
            if(hintError!=null){
                hintError.setVisibility(View.VISIBLE);
            }
            emailInputInvalid = true;
        } else {
            emailInputInvalid = false;
            // The countdown starts before the network check, so it runs even when the request is
            // skipped offline.
            startResendCountdown(60, dialog, this, anchor);
            if(inputEmail!=null){
                inputEmail.setBackgroundResource(R.drawable.bg_field_success);
            }
            if(hintError!=null){
                hintError.setVisibility(View.GONE);
            }
            if(tvEmailCode!=null){
                tvEmailCode.setEnabled(true);
            }

            if (!AppUtils.isNetworkAvailable(this)) {
                DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
                return;
            }
            DialogUtils.showDefaultProgress(this);
            APIController.getNewEmailCode(AppUtils.getAccessToken(), email,
                    new EmailCodeRequestCallback(this, hintError, inputEmail, tvEmailCode, dialog, anchor));

        }
    }

    /**
     * Accepts one or more ASCII letters, digits or spaces over the whole string: Ab 12 passes,
     * while an empty string, a hyphen or an accented letter fails.
     */
    private boolean isAlphanumeric(String s) {
        return s.matches("^[a-zA-Z0-9 ]+$");
    }

    /**
     * Treats a missing preference as enabled and writes true on first read, so later reads and the
     * switch agree.
     */
    private boolean isPushReceiveEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains("receive_push")) {
            PreferenceHelper.putBooleanPref(this, "receive_push", true);
            return true;
        }
        return PreferenceHelper.getBooleanPref(this, "receive_push", true);
    }

    /**
     * Fetches the profile without a network check of its own and, on code 200, caches the user,
     * shows the masked email and passes name, phone, country id and a combined verification flag
     * to applyProfileData. The flag is true only when both the personal and address statuses are
     * true.
     */
    private void loadProfile() {
        APIController.getProfile(AppUtils.getAccessToken(), new retrofit2.Callback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                // This method shows no progress itself; the dismiss clears whatever progress is up
                // when the response arrives.
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) {
                    AppUtils.showApiError(NotificationActivity.this, rootView, apiResponse.errorBody());
                    return;
                }
                GetProfileResponse response = (GetProfileResponse) apiResponse.body();
                if (response == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                    return;
                }
                if (response.getResponseCode() == 200) {
                    ProfileUserModel user = response.getUser();
                    // The user is saved before the null check; updateProfile later reads this
                    // saved copy for email and city.
                    PreferenceHelper.saveUser(NotificationActivity.this, user);
                    if (user != null) {
                        maskedEmail = maskEmail(user.getEmail());
                        binding.captionText.setText(maskedEmail);
                        ProfileVerificationModel verificationModel = user.getVerificationModel();
                        applyProfileData(
                                user.getName(),
                                user.getRawPhone(),
                                String.valueOf(user.getCountryId()),
                                (verificationModel.getPersonal().isStatus() && verificationModel.getAddress().isStatus())
                        );
                    }

                }
            }


            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
            }
        });
    }

    private String getLanguageDisplayName(Locale locale) {
        String displayLanguage = locale.getDisplayLanguage(locale);
        return StringUtils.capitalizeFirst(displayLanguage);
    }

    /**
     * Wires the screen once after the binding is set: listeners first, then the initial push
     * state, then the asynchronous loads. rootView is looked up first because the load methods use
     * it for snackbars.
     */
    private void setupViews() {
        rootView = findViewById(R.id.notification_root);
        backCallback = new androidx.activity.OnBackPressedDispatcher(this::onBackPressed);
        // checkSecond feeds currentFirstSetting and checkFirst feeds currentSecondSetting;
        // applyNotificationSettings uses the same cross mapping, so both ends agree.
        binding.checkSecond.setOnCheckedChangeListener((button, isChecked) -> onFirstSettingToggled(button, isChecked));
        binding.checkFirst.setOnCheckedChangeListener((button, isChecked) -> onSecondSettingToggled(button, isChecked));
        // The switch is set before its listener is attached, so the initial value does not rewrite
        // the preference or call the push service.
        boolean pushEnabled = isPushReceiveEnabled();
        this.pushEnabled = pushEnabled;
        this.pushEnabledApplied = pushEnabled;
        binding.checkThird.setChecked(pushEnabled);
        binding.checkThird.setOnCheckedChangeListener((button, isChecked) -> onPushToggled(button, isChecked));
        // Listeners are in place before this load, so the loaded values reach the current fields
        // through them.
        loadNotificationSettings();

        // The language row saves the toggles first and opens the language screen from the save
        // callback.
        binding.cardThird.setOnClickListener(v -> saveAndOpenLanguage(v));

        binding.hintText.setText(getCurrentLanguageName());
        binding.actionButton.setOnClickListener(v -> showChangeEmailInfoSheet(v));
        binding.imageFirst.setOnClickListener(v -> showChangeNameSheet(v));
        binding.imageSecond.setOnClickListener(v -> showChangePhoneSheet(v));

        // TRANSLATIONS ===
        LocalizationUtils.loadTranslations(this,
                result -> applyTranslations((Map) result),
                "CHANGE_EMAIL_SETTINGS_HEADER",
                "CHANGE_EMAIL_SETTINGS_DESCRIPTION",
                "CHANGE_EMAIL_SETTINGS_BUTTON",
                "CHANGE_EMAIL_MODAL_S1_HEADER",
                "CHANGE_EMAIL_MODAL_S1_DESCRIPTION",
                "CHANGE_EMAIL_MODAL_S1_DESCRIPTION_ONE",
                "CHANGE_EMAIL_MODAL_S1_DESCRIPTION_TWO",
                "CONTINUE",
                "CANCEL",
                "CHANGE_EMAIL_MODAL_S2_HEADER",
                "CHANGE_EMAIL_MODAL_S2_DESCRIPTION",
                "CHANGE_EMAIL_INPUT_CODE",
                "CHANGE_EMAIL_CODE_SUPPORT",
                "UPDATE",
                "RESEND_CODE",
                "CHANGE_EMAIL_ERROR_WRONG_CODE",
                "CHANGE_EMAIL_MODAL_S3_HEADER",
                "CHANGE_EMAIL_INPUT_EMAIL",
                "GET_CODE",
                "CHANGE_EMAIL_ERROR_EMAIL_REQUIRED",
                "CHANGE_EMAIL_ERROR_EMAIL_EXISTS",
                "CHANGE_EMAIL_CODE_TOOLTIP"
        );
        // Started after the settings and translation loads; the three callbacks may arrive in any
        // order.
        loadProfile();

    }
    /**
     * Only records the new value; nothing is sent until the screen is left or the language row is
     * tapped.
     */
    private void onFirstSettingToggled(CompoundButton button, boolean isChecked) {
        currentFirstSetting = isChecked;
    }

    private void onSecondSettingToggled(CompoundButton button, boolean isChecked) {
        currentSecondSetting = isChecked;
    }

    /**
     * Applies at once, unlike the other two toggles: each change writes the preference and either
     * starts the push service or drops its topics.
     */
    private void onPushToggled(CompoundButton button, boolean isChecked) {
        PreferenceHelper.putBooleanPref(this, "receive_push", isChecked);
        pushEnabled = isChecked;
        if (isChecked) {
            FCMService.Companion.initialize(this);
        } else {
            FCMService.Companion.unsubscribeTopics(this);
        }
    }

    /**
     * First email step: shows up to two bullet lines taken from the translated description and, on
     * Continue, opens the current-email code sheet.
     */
    private void showChangeEmailInfoSheet(View anchor) {
        BottomSheetDialog dlg = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dlg.setContentView(R.layout.dlg_change_email);
        dlg.setCancelable(false);
        ScrollView bottomSheet = dlg.findViewById(R.id.sc_container);
        TextView secondDesc = dlg.findViewById(R.id.second_description);
        TextView firstDesc = dlg.findViewById(R.id.tvLabel);
        Button continueBtn = dlg.findViewById(R.id.continue_btn);
        Button cancelBtn = dlg.findViewById(R.id.cancel_button);
        String rawHtml = translations.containsKey("CHANGE_EMAIL_MODAL_S1_DESCRIPTION") ?
                    (String) translations.get("CHANGE_EMAIL_MODAL_S1_DESCRIPTION") :
                    getString(R.string.reset_password_description);
        // Non-greedy so each li pair is its own match; e.g. <ul><li>A</li><li>B</li></ul> gives A
        // and B. Without DOTALL the dot does not match line breaks, so an item spanning lines is
        // not matched.
        Pattern pattern = Pattern.compile("<li>(.*?)</li>");
        Matcher matcher = pattern.matcher(rawHtml);
        ArrayList<String> liItems = new ArrayList<>();
        while (matcher.find()) {
            liItems.add(matcher.group(1));
        }
        TextView tvTitle = dlg.findViewById(R.id.modal_title_text);
        if (tvTitle != null) {
            tvTitle.setText(translations.containsKey("CHANGE_EMAIL_MODAL_S1_HEADER") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_MODAL_S1_HEADER") :
                    getString(R.string.reset_password_description));
        }
        // Items beyond the second are ignored; with none, the layout's own text stays.
        if (liItems.size() > 0 && firstDesc != null) {
            // Html.fromHtml renders any inline tags left inside the item after the bullet is
            // prepended.
            firstDesc.setText(Html.fromHtml("\u2022 " + liItems.get(0)));
        }
        if (liItems.size() > 1 && secondDesc != null) {
            secondDesc.setText(Html.fromHtml("\u2022 " + liItems.get(1)));
        }
        if(continueBtn!=null){
            continueBtn.setText(translations.containsKey("CONTINUE") ? (CharSequence) translations.get("CONTINUE")
                    : getString(R.string.notification_disable_button_text));
            // Dismisses before opening the next sheet so the two never stack.
            continueBtn.setOnClickListener(v -> {
                dlg.dismiss();
                showEmailCodeSheet(anchor, this);
            });
        }

        if(cancelBtn!=null){
            cancelBtn.setText(translations.containsKey("CANCEL") ? (CharSequence) translations.get("CANCEL")
                    : getString(R.string.notification_activate_button_text));
            cancelBtn.setOnClickListener(v -> {
                dlg.dismiss();
            });
        }
        ImageView icSheetDialog = dlg.findViewById(R.id.ic_cancel_dialog);

        icSheetDialog.setOnClickListener(v -> {
            dlg.dismiss();
        });
        dlg.show();
    }


    /**
     * Name sheet prefilled with fullName. Save checks for empty input, then for characters outside
     * isAlphanumeric, showing one hint for each; only valid input closes the sheet and calls
     * updateProfile with empty prefix and phone, so the stored phone is kept.
     */
    private void showChangeNameSheet(View anchor) {
        BottomSheetDialog dlg = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dlg.setContentView(R.layout.dlg_change_name);
        View bottomSheet = dlg.findViewById(R.id.sheet_root);
        dlg.setOnShowListener(dialog -> {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        if (dlg.getWindow() != null) {
            dlg.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }

        ImageView icSheetDialog = dlg.findViewById(R.id.ic_cancel_dialog);
        icSheetDialog.setOnClickListener(v -> {
            dlg.dismiss();
        });
        Button btnCancel = dlg.findViewById(R.id.cancel_button);
        btnCancel.setOnClickListener(v -> {
            dlg.dismiss();
        });

        Button btnSave = dlg.findViewById(R.id.continue_btn);
        EditText etName = dlg.findViewById(R.id.name_input_field);
        TextView tvInvalidName = dlg.findViewById(R.id.sc_invalid_name);
        TextView tvNameLength = dlg.findViewById(R.id.sc_name_length);
        btnSave.setOnClickListener(v -> {
            // Both hints are hidden first so only the current error is visible.
            tvInvalidName.setVisibility(View.GONE);
            tvNameLength.setVisibility(View.GONE);
            if (StringUtils.isEmpty(etName.getText().toString())) {
                tvInvalidName.setVisibility(View.VISIBLE);
            } else if (!isAlphanumeric(etName.getText().toString())) {
                tvNameLength.setVisibility(View.VISIBLE);
            } else {
                dlg.dismiss();
                updateProfile(etName.getText().toString(), "", "");
            }
        });
        etName.setText(fullName);
        dlg.show();
    }
    /**
     * Phone sheet prefilled with the split prefix and number; the prefix field opens the country
     * picker. Save requires a non-empty number and sends the shown prefix with it, passing an
     * empty name so updateProfile keeps fullName.
     */
    private void showChangePhoneSheet(View anchor) {
        BottomSheetDialog dlg = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dlg.setContentView(R.layout.dlg_change_mobile);
        View bottomSheet = dlg.findViewById(R.id.sheet_root);
        dlg.setOnShowListener(dialog -> {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        if (dlg.getWindow() != null) {
            dlg.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }
        ImageView ivClose = dlg.findViewById(R.id.ic_cancel_dialog);
        ivClose.setOnClickListener(v -> dlg.dismiss());
        Button btnCancel = dlg.findViewById(R.id.cancel_button);
        btnCancel.setOnClickListener(v -> dlg.dismiss());

        Button btnSave = dlg.findViewById(R.id.continue_btn);
        EditText etPhone = dlg.findViewById(R.id.mobile_phone_input_field);
        TextView tvError = dlg.findViewById(R.id.sc_invalid_mobile_phone);
        TextView sc_country_code = dlg.findViewById(R.id.sc_country_code);
        btnSave.setOnClickListener(v -> {
            tvError.setVisibility(View.GONE);
            if (StringUtils.isEmpty(etPhone.getText().toString())) {
                tvError.setVisibility(View.VISIBLE);
            } else {
                dlg.dismiss();
                updateProfile("", sc_country_code.getText().toString(), etPhone.getText().toString());
            }
        });
        sc_country_code.setOnClickListener(v -> onCountryFieldClicked(sc_country_code, v));
        sc_country_code.setText(phonePrefix);
        etPhone.setText(phoneNumber);
        dlg.show();
    }

    /**
     * The picked code goes into the given field, then the dialog closes and
     * AppUtils.refreshAfterCountryChange runs. FLAG_DIM_BEHIND is cleared so the sheet behind it
     * is not dimmed.
     */
    private void showCountryPicker(TextView textView) {
        CountryCodeDialog dialog = new CountryCodeDialog(this);
        dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCountryPickListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel model) {
                textView.setText(model.getCode().toString());
                dialog.dismiss();
                AppUtils.refreshAfterCountryChange(NotificationActivity.this);
                return;
            }
        });
        dialog.show();
    }

    /**
     * Second email step: a non-cancelable sheet showing the masked current email, with a GET_CODE
     * link that requests a code, starts the 60-second countdown and enables the disabled code
     * field. Typing is handled by an OldEmailCodeWatcher given the sheet's views and both colors.
     */
    private void showEmailCodeSheet(View anchor, Context context) {
        BottomSheetDialog dlg = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        dlg.setContentView(R.layout.dlg_change_email_code);
        dlg.setCancelable(false);
        // Marks the current-email code sheet as the active step.
        codeSheetOpen = true;

        View bottomSheet = dlg.findViewById(R.id.sheet_root);
        dlg.setOnShowListener(dialog -> {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        if (dlg.getWindow() != null) {
            dlg.getWindow().setSoftInputMode(
                    android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            );
        }

        ScrollView scContainer = dlg.findViewById(R.id.sc_container);
        TextView tvTitle = dlg.findViewById(R.id.tvTitle);
        TextView tvEmailCode = dlg.findViewById(R.id.tvEmailCode);
        TextView tvLabel = dlg.findViewById(R.id.tvLabel);
        TextView tvContent = dlg.findViewById(R.id.tvContent);
        TextView tvScUnsuccessfully = dlg.findViewById(R.id.sc_unsuccessfully);
        TextView tvCurEmail = dlg.findViewById(R.id.sc_current_email);
        TextView tvError = dlg.findViewById(R.id.code_error_hint);
        Button forgotPasswordBtn = dlg.findViewById(R.id.confirm_button);
        ImageView iconInfo = dlg.findViewById(R.id.icon_info);


        int successColor = getColor(R.color.success);
        int errorColor = getColor(R.color.red);
        EditText codeInput = dlg.findViewById(R.id.code_input_field);
        if(codeInput!=null){
            codeInput.setEnabled(false);
        }
        if (iconInfo != null) {
            iconInfo.setOnClickListener(v -> {
                DialogUtils.showToast(context,
                        5,
                        getCodeTooltipText());
            });
        }
        if (tvEmailCode != null) {
            CharSequence emailError = translations.containsKey("GET_CODE") ?
                    (CharSequence) translations.get("GET_CODE") :
                    getString(R.string.email_code_button);
            tvEmailCode.setText(emailError);
            tvEmailCode.setTextColor(getColor(R.color.success));
            tvEmailCode.setOnClickListener(v -> {
                // The countdown and field enabling happen right away, without waiting for the
                // request's result.
                requestEmailChangeCode(v, dlg);
                startResendCountdown(60, dlg, this, anchor);
                if (codeInput != null) {
                    codeInput.setEnabled(true);
                }
            });
        }
        if (tvTitle != null) {
            CharSequence title = translations.containsKey("CHANGE_EMAIL_MODAL_S2_HEADER") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_MODAL_S2_HEADER") :
                    getString(R.string.modal_title_code);
            tvTitle.setText(title);
        }

        if (tvContent != null) {
            CharSequence label = translations.containsKey("CHANGE_EMAIL_MODAL_S2_DESCRIPTION") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_MODAL_S2_DESCRIPTION") :
                    getString(R.string.modal_content_code);
            tvContent.setText(label);
        }

        if (tvLabel != null) {
            CharSequence label = translations.containsKey("CHANGE_EMAIL_INPUT_CODE") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_INPUT_CODE") :
                    getString(R.string.modal_input_code);
            tvLabel.setText(label);
        }

        if (tvScUnsuccessfully != null) {
            CharSequence label = translations.containsKey("CHANGE_EMAIL_CODE_SUPPORT") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_CODE_SUPPORT") :
                    getString(R.string.modal_unsuccessfully);
            tvScUnsuccessfully.setText(label);
        }

        if (forgotPasswordBtn != null) {
            CharSequence btnText = translations.containsKey("UPDATE") ?
                    (CharSequence) translations.get("UPDATE") :
                    getString(R.string.profile_save);
            forgotPasswordBtn.setText(btnText);
        }

        if (tvError != null) {
            CharSequence errorText = translations.containsKey("CHANGE_EMAIL_ERROR_WRONG_CODE") ?
                    (CharSequence) translations.get("CHANGE_EMAIL_ERROR_WRONG_CODE") :
                    getString(R.string.code_invalid_text);
            tvError.setText(errorText);
        }

        // maskedEmail is null until the profile loads, so opening this sheet earlier leaves the
        // field blank.
        if (tvCurEmail != null) {
            tvCurEmail.setText(maskedEmail);
        }
        if (codeInput != null) {
            codeInput.addTextChangedListener(new OldEmailCodeWatcher(this, forgotPasswordBtn, tvScUnsuccessfully, successColor, anchor, context, dlg, tvEmailCode, errorColor, codeInput, tvError));
        }

        // === Иконка крестика ===
        ImageView icCancelDialog = dlg.findViewById(R.id.ic_cancel_dialog);
        // setCancelable(false) blocks back and outside taps, so this cross is the only dismiss
        // path.
        icCancelDialog.setOnClickListener(v -> {
            dlg.dismiss();
        });
        dlg.show();
    }

    /**
     * Converts seconds to milliseconds with one-second ticks: 60 gives a 60000 ms timer. The field
     * then holds this timer, which is the one onDestroy cancels.
     */
    private void startResendCountdown(int seconds, BottomSheetDialog dlg, Context context, View anchor) {
        int timerInSeconds = seconds;
        resendTimer = new ResendCodeTimer(this, 1000L * timerInSeconds, 1000L, dlg, context, timerInSeconds, anchor);
        resendTimer.start();
    }

    private String maskEmail(String email) {
        String[] parts = email.split("@");
        if (parts.length == 2) {
            String local = parts[0];
            String domain = parts[1];
            String visible = local.substring(0, Math.min(2, local.length()));
            // Builds a string of NUL chars of the needed length and replaces each with a star;
            // Math.max keeps the length at zero for short local parts.
            String masked = visible + new String(new char[Math.max(0, local.length() - 2)]).replace("\0", "*");
            return masked + "@" + domain;
        }
        return email;
    }

    /**
     * Stores the loaded map for the sheets and relabels the three main-screen texts, each with its
     * resource as fallback. Returns Unit because loadTranslations calls it as a Kotlin function.
     */
    private kotlin.Unit applyTranslations(Map map) {
        // Replaces the whole map, so only the keys this load returned are available afterwards.
        this.translations = map;
        LocalizationUtils.applyTranslation(binding.subtitleText, (String) map.get("CHANGE_EMAIL_SETTINGS_HEADER"),
                R.string.notification_settings_title);
        LocalizationUtils.applyTranslation(binding.titleText, (String) map.get("CHANGE_EMAIL_SETTINGS_DESCRIPTION"),
                R.string.menu_notification_section);
        LocalizationUtils.applyTranslation(binding.actionButton, (String) map.get("CHANGE_EMAIL_SETTINGS_BUTTON"),
                R.string.notification_change_email_button_text);
        return kotlin.Unit.INSTANCE;

    }

    /**
     * Opens the language screen only after the save step reports back through the callback.
     */
    private void saveAndOpenLanguage(View anchor) {
        saveNotificationSettings(this::openLanguageSelection);
    }

    /**
     * Every outcome of the save calls this callback, directly or from the exit dialog's button, so
     * the language screen opens whether or not the save worked.
     */
    private void openLanguageSelection(String result) {
        Intent langIntent = new Intent(this, SelectLanguageAct.class);
        startActivity(langIntent);
    }


    /**
     * With no callback the save finishes the activity directly when nothing changed, or from the
     * exit dialog after a successful save; the other outcomes leave the screen open.
     */
    private void saveSettingsAndExit() {
        saveNotificationSettings(null);
    }

    /**
     * Posts the two toggles as 1 or 0 only if they differ from the loaded pair; otherwise it goes
     * straight to the callback or finish. With a callback every path ends in it; without one, only
     * the unchanged case and the confirmed exit dialog close the screen.
     */
    private void saveNotificationSettings(ResultCallback resultCallback) {
        // The push switch is marked applied on every save attempt, whether or not a request
        // follows.
        pushEnabledApplied = pushEnabled;
        // Example: loaded true/false with current true/false skips the request; flipping either
        // one sends both values.
        if (originalFirstSetting == currentFirstSetting && originalSecondSetting == currentSecondSetting) {
            if (resultCallback != null) {
                resultCallback.onResult("");
            } else {
                finish();
            }
            return;
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            if (resultCallback != null) {
                resultCallback.onResult("");
            } else {
                DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
            }
            return;
        }
        DialogUtils.showDefaultProgress(this);
        // true becomes 1 and false 0; the first pair member is sent as the security value and the
        // second as the trade value.
        int securitySetting = currentFirstSetting ? 1 : 0;
        int tradeSetting = currentSecondSetting ? 1 : 0;
        APIController.updateNotificationSettings(AppUtils.getAccessToken(), securitySetting, tradeSetting, new retrofit2.Callback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) {
                    AppUtils.showApiError(NotificationActivity.this, rootView, apiResponse.errorBody());
                    if (resultCallback != null) resultCallback.onResult("");
                    return;
                }
                NotificationSettingsResponse response = (NotificationSettingsResponse) apiResponse.body();
                if (response == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                    if (resultCallback != null) resultCallback.onResult("");
                    return;
                }
                if (response.getResponseCode() == 200) {
                    List<NotificationSettingsModel> settings = response.getNotificationSettingsModelList();
                    if (settings != null) {
                        // The dialog is shown before the boxes are updated from the response; the
                        // boxes change right away while the dialog waits for its button.
                        showExitDialog(resultCallback);
                        // Copies the saved values into the original pair, so a second save with no
                        // further change sends nothing.
                        applyNotificationSettings(settings);
                    } else if (resultCallback != null) {
                        resultCallback.onResult("");
                    }

                } else if (resultCallback != null) {
                    resultCallback.onResult("");
                }
            }

            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                if (resultCallback != null) resultCallback.onResult("");
            }
        });
    }

    /**
     * Shows the confirmation after a save; its button runs the given callback, or, with none,
     * finishes the activity and closes remaining dialogs.
     */
    private void showExitDialog(ResultCallback callback) {
        ResultCallback okHandler = callback != null ? callback : new ResultCallback() {
            @Override
            public void onResult(String result) {
                finish();
                DialogUtils.dismissAllDialogs();
            }
        };
        DialogUtils.showTitledDialog(
                this,
                getString(R.string.exit_dialog_title),
                getString(R.string.exit_dialog_dec),
                getString(R.string.exit_dialog_btn),
                okHandler
        );
    }

    /**
     * Loads both server toggles; needs rootView set for its snackbars, and only a code-200
     * response with a list changes the boxes.
     */
    private void loadNotificationSettings() {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
            return;
        }
        DialogUtils.showDefaultProgress(this);
        APIController.getNotificationSettings(AppUtils.getAccessToken(), new retrofit2.Callback() {
            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) {
                    AppUtils.showApiError(NotificationActivity.this, rootView, apiResponse.errorBody());
                    return;
                }
                NotificationSettingsResponse response = (NotificationSettingsResponse) apiResponse.body();

                if (response == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                    return;
                }

                if (response.getResponseCode() == 200) {
                    List<NotificationSettingsModel> settings = response.getNotificationSettingsModelList();
                    if (settings != null) {
                        applyNotificationSettings(settings);
                    }
                }
            }


            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
            }
        });
    }

    /**
     * Expects at least two entries and reads them by position: entry 0 becomes the first original
     * value, shown on checkSecond, entry 1 the second, shown on checkFirst. setChecked fires the
     * listeners from setupViews when a box's state changes, so the current pair follows.
     */
    private void applyNotificationSettings(List<NotificationSettingsModel> settings) {
        NotificationSettingsModel premium = settings.get(0);
        NotificationSettingsModel sign = settings.get(1);
        originalFirstSetting = premium.getValue();
        originalSecondSetting = sign.getValue();

        binding.checkSecond.setChecked(originalFirstSetting);
        binding.checkFirst.setChecked(originalSecondSetting);
    }


    private void onCountryFieldClicked(TextView textView, View view) {
        showCountryPicker(textView);
    }


    /**
     * Splits a stored phone such as 12#3456 into prefix 12 and number 3456. A string with no '#'
     * or one starting with '#' gets an empty prefix and the whole string as the number, and a null
     * or empty phone leaves the previous parts. The displayed phone joins the parts with no
     * separator.
     */
    private void applyProfileData(String name, String rawPhone, String countryIdValue, Boolean verified) {
        if (rawPhone != null && !rawPhone.isEmpty()) {
            int hashIndex = rawPhone.indexOf('#');
            if (hashIndex > 0) {
                phonePrefix = rawPhone.substring(0, hashIndex);
                phoneNumber = rawPhone.substring(hashIndex + 1);
            } else {
                phonePrefix = "";
                phoneNumber = rawPhone;
            }
        }
        countryId = countryIdValue;
        fullName = name;
        binding.valueText.setText(name);
        binding.statusText.setText(phonePrefix + phoneNumber);
        // A fully verified profile hides the name edit control; see setVerificationBannerVisible.
        setVerificationBannerVisible(verified);
    }


    /**
     * Sends a full profile update: empty name, prefix or phone are filled from the current values,
     * and email and city come from the saved user. Fields and labels change only after a 200 or
     * 202 reply, so a failed update leaves the shown values as they were.
     */
    private void updateProfile(String name, String prefix, String phone) {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.err_internet_not_available));
            return;
        }
        // Expects loadProfile to have saved a user first; the saved copy supplies email, city and,
        // when no phone number is known yet, the raw phone.
        UserModel user = PreferenceHelper.getSavedUser(this);
        String email = user.getEmail();
        String city = user.getCity();
        // Removes any copy of the prefix from the typed number, e.g. prefix 12 and number 123456
        // gives 3456; an empty prefix leaves the number unchanged.
        phone = phone.replace(prefix, "");
        // Rebuilds the stored form prefix#number from the fields, or falls back to the saved raw
        // phone when no number is known.
        String mobilePhone = StringUtils.isEmpty(phoneNumber) ? user.getRawPhone() : phonePrefix + "#" + phoneNumber;
        name = StringUtils.isEmpty(name) ? fullName : name;
        if (mobilePhone != null && mobilePhone.length() > 0) {
            // a stored phone without '#' has no prefix part
            int hashIndex = mobilePhone.indexOf('#');
            // Example for a name-only edit: mobilePhone 12#3456 has '#' at index 2, so the prefix
            // becomes 12 and the phone 3456.
            prefix = StringUtils.isEmpty(prefix) ? mobilePhone.substring(0, Math.max(hashIndex, 0)) : prefix;
            phone = StringUtils.isEmpty(phone) ? mobilePhone.substring(hashIndex + 1, mobilePhone.length()) : phone;
        }

        DialogUtils.showDefaultProgress(this);
        // Effectively final copies for the callback, since name, prefix and phone were reassigned
        // above.
        String finalName = name;
        String finalPrefix = prefix;
        String finalPhone = phone;
        APIController.updateProfile(AppUtils.getAccessToken(),
                name,
                email,
                city,
                String.valueOf(countryId),
                prefix,
                phone,
                new retrofit2.Callback() {
                    @Override
                    public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                        DialogUtils.dismissAllDialogs();
                        if (!apiResponse.isSuccessful()) {
                            AppUtils.showApiError(NotificationActivity.this, rootView, apiResponse.errorBody());
                            return;
                        }

                        UpdateProfileResponse response = (UpdateProfileResponse) apiResponse.body();
                        if (response == null) {
                            DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                            return;
                        }
                        int code = response.getResponseCode();
                        // Both 200 and 202 count as success; any other code shows the generic
                        // error and changes nothing.
                        if (code != 200 && code != 202) {
                            DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                            return;
                        }
                        // Fields are updated here so the sheets reopen with the values just sent.
                        fullName = finalName;
                        phonePrefix = finalPrefix;
                        phoneNumber = finalPhone;
                        binding.valueText.setText(fullName);
                        binding.statusText.setText(finalPrefix + finalPhone);
                        DialogUtils.dismissAllDialogs();


                    }


                    @Override
                    public void onFailure(retrofit2.Call call, Throwable t) {

                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, getString(R.string.err_default));
                    }
                });
    }

    @Override
    public int getTitleResId() {
        return R.string.notification_settings_header;
    }

    /**
     * Back saves first; the screen closes only through the save paths described at
     * saveSettingsAndExit.
     */
    @Override
    public void onBackPressed() {
        saveSettingsAndExit();
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same save-and-exit path.
        if (v.getId() == R.id.top_close) {
            saveSettingsAndExit();
        } else if (v.getId() == R.id.action_button) {
            saveSettingsAndExit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before setupViews, which reads its views.
        binding = CardGridBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * When the flag read at construction is set, a fresh instance of this class is started instead
     * of the platform recreate, so the new instance starts without saved state.
     */
    @Override
    public void recreate() {
        if (restartOnRecreate) {
            finish();
            startActivity(new Intent(this, getClass()));
        } else {
            super.recreate();
        }
    }

    /**
     * If the switch was on, unchecking it fires onPushToggled with false, which turns the
     * preference off and drops the topics before the toast appears.
     */
    private void onPushPermissionResult(Boolean granted) {
        if (granted) {
            FCMService.Companion.initialize(this);
        } else {
            binding.checkThird.setChecked(false);
            Toast.makeText(this, R.string.disable_push_notification_toast, Toast.LENGTH_LONG).show();
        }
    }
}
