/*
 * Edit form for the user's name, email, city, country and phone. onCreate binds views and calls
 * loadProfile; onProfileLoaded fills the fields, locks sections marked verified in preferences and
 * attaches watchers that switch the saveEnabled LiveData, which drives the save button. Saving
 * validates the form, then starts DataChangeConfirmationActivity with request code 256; only a
 * RESULT_OK reply to that request calls submitProfileUpdate, which fills blank values from the
 * saved user before calling APIController.updateProfile. A result for request code 252 reloads the
 * profile.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.UpdateProfileResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CountryCodeDialog;
import com.velnetro.broker.utils.CountryPickerDialog;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;

import listeners.CountryPickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalDetailsActivity extends GeneratedPersonalDetailActivity {

    private View phoneVerifiedBadge;
    private TextView countryView, phoneCodeView;
    private TextView cityInvalidError, phoneEmptyError, emailInvalidError;
    private EditText nameInput, emailInput, cityInput, phoneInput;
    private String countryId;

    private TextView nameLabel, cityLabel, emptyNameError;

    private Button nextButton, saveButton;
    /**
     * Starts false and is observed in bindViews to enable the save button; watchers and the phone
     * code click set it true, and backToProfile sets it false.
     */
    private final MutableLiveData<Boolean> saveEnabled = new MutableLiveData<>(false);

    /**
     * Save is disabled and focus cleared before the confirmation screen opens, so the same edit
     * cannot be submitted twice while it is pending.
     */
    private void backToProfile() {
        saveEnabled.setValue(false);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        launchDataChangeConfirmation();
    }

    private void fillAddressFields() {
        // The preference key is the category value followed by "verification_status"; the default
        // false keeps the fields editable when the key is missing.
        if (PreferenceHelper.getBooleanPref(this, BrokerConstants.VerificationCategory.ADDRESS.getValue() + "verification_status", false)) {
            disableTextView(countryView);
            disableView(cityInput);
            cityLabel.setVisibility(View.GONE);
        } else {
            cityLabel.setVisibility(View.VISIBLE);
        }
    }

    private void fillPersonalInfoFields() {
        if (PreferenceHelper.getBooleanPref(this, BrokerConstants.VerificationCategory.PERSONAL.getValue() + "verification_status", false)) {
            disableView(nameInput);
            nameLabel.setVisibility(View.GONE);
        } else {
            nameLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A verified phone is shown only as one locked field; nothing changes when the preference is
     * false.
     */
    private void fillPhoneFields() {
        if (PreferenceHelper.getBooleanPref(this, BrokerConstants.VerificationCategory.PHONE.getValue() + "verification_status", false)) {
            disableView(phoneCodeView);
            disableView(phoneInput);
            phoneVerifiedBadge.setVisibility(View.GONE);
            phoneCodeView.setVisibility(View.GONE);
            // The code view is hidden, so code and number are joined into phoneInput, for example
            // "44" and "1234" become "441234".
            phoneInput.setText(phoneCode + phoneNumber);
        }
    }

    /**
     * Swaps in the disabled border and disables input; callers decide which labels to hide.
     */
    private void disableView(View view) {
        view.setBackgroundResource(R.drawable.xxxdisabled_border);
        view.setEnabled(false);
    }

    private void disableTextView(TextView text) {
        // Compound drawables are cleared before the view is disabled.
        text.setCompoundDrawables(null, null, null, null);
        disableView(text);
    }

    private void review2FA() {
        // When "is_user_verified" is true the verify button is hidden; otherwise it is shown.
        boolean is2FApassed = PreferenceHelper.getBooleanPref(this, "is_user_verified", false);
        int v = is2FApassed ? View.GONE : View.VISIBLE;
        nextButton.setVisibility(v);
    }

    /**
     * Holds the text a field had when the watcher was attached and enables saving once the text
     * differs from it; it never sets saveEnabled back to false, so retyping the original text
     * leaves save enabled.
     */
    class UnsavedChangeWatcher implements TextWatcher {
        private final String value;

        public UnsavedChangeWatcher(String text) {
            this.value = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, with a baseline of "Paris", deleting the last letter gives "Pari" and
            // enables save.
            if (!s.toString().equals(value)) {
                saveEnabled.setValue(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private TextView cityEmptyError, nameInvalidError;
    private View formContainer;
    /**
     * phoneCode and phoneNumber are split from the stored phone in populateFields and reused by
     * fillPhoneFields.
     */
    String phoneCode = "";
    String phoneNumber = "";


    private void bindViews() {


        rootView = findViewById(R.id.root_view);
        formContainer = findViewById(R.id.form_container);
        nameInput = findViewById(R.id.edt_edit_full_name);
        emailInput = findViewById(R.id.edt_edit_email);
        countryView = findViewById(R.id.txt_country);
        cityInput = findViewById(R.id.edt_edit_city);
        phoneCodeView = findViewById(R.id.txt_country_code);
        phoneInput = findViewById(R.id.edt_edit_phone);

        nameLabel = findViewById(R.id.txt_label_edit_name);
        cityLabel = findViewById(R.id.txt_label_edit_city);

        phoneVerifiedBadge = findViewById(R.id.img_verified_phone);

        nextButton = findViewById(R.id.btn_verify_profile);
        saveButton = findViewById(R.id.btn_save);

        emptyNameError = findViewById(R.id.txt_name_required_error);
        phoneEmptyError = findViewById(R.id.txt_phone_number_required_error);
        cityEmptyError = findViewById(R.id.txt_city_required_error);
        emailInvalidError = findViewById(R.id.txt_edit_email_invalid_error);
        nameInvalidError = findViewById(R.id.txt_name_invalid_error);
        cityInvalidError = findViewById(R.id.txt_city_invalid_error);

        countryView.setOnClickListener(this);
        phoneCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // The observer is bound to this activity's lifecycle, so the initial false is applied to
        // the save button as soon as the activity is started.
        saveEnabled.observe(this, this::setSaveButtonEnabled);


    }

    private boolean isAlphanumeric(String s){
        // Accepts ASCII letters, digits and spaces only, at least one character; "Jean Luc" passes
        // while "Jean-Luc" or a name with accents fails.
        String pattern= "^[a-zA-Z0-9 ]+$";
        return s.matches(pattern);
    }

    /**
     * Validate data entered by user
     *
     * @return true if data is valid
     */
    private boolean validateForm() {

        // Checks continue after a failure so that every error is shown at once rather than only
        // the first.
        boolean isValid = true;

        // All messages are hidden first so that errors from an earlier attempt do not linger.
        emptyNameError.setVisibility(View.GONE);
        phoneEmptyError.setVisibility(View.GONE);
        cityEmptyError.setVisibility(View.GONE);
        nameInvalidError.setVisibility(View.GONE);
        emailInvalidError.setVisibility(View.GONE);
        cityInvalidError.setVisibility(View.GONE);

        if (StringUtils.isEmpty(nameInput.getText().toString())) {
            emptyNameError.setVisibility(View.VISIBLE);
            // The label is hidden while the required message occupies its place.
            nameLabel.setVisibility(View.GONE);
            isValid = false;
        } else if (!isAlphanumeric(nameInput.getText().toString())) {

            nameInvalidError.setVisibility(View.VISIBLE);
            isValid = false;
        }



        if (StringUtils.isEmpty(cityInput.getText().toString())) {
            cityEmptyError.setVisibility(View.VISIBLE);
            cityLabel.setVisibility(View.GONE);
            isValid = false;
        }
        else if(!isAlphanumeric(cityInput.getText().toString())){
            cityInvalidError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        // The phone is only checked for being empty, not for its format.
        if (StringUtils.isEmpty(phoneInput.getText().toString())) {
            phoneEmptyError.setVisibility(View.VISIBLE);
            isValid = false;
        }


        // Email is checked only through StringUtils.isValidEmail, so that helper decides how an
        // empty email is treated.
        if (!StringUtils.isValidEmail(emailInput.getText().toString())) {
            emailInvalidError.setVisibility(View.VISIBLE);
            isValid = false;
        }
        return isValid;
    }

    private void setSaveButtonEnabled(Boolean isEnabled) {
        saveButton.setEnabled(isEnabled);
    }

    /**
     * Populate fields on screen with member data
     *
     * @param name      name of the member
     * @param email     email address of the member
     * @param phone     phone number of the member
     * @param country   country name used by user
     * @param city      city name used by user
     * @param countryId country id of the user
     */
    private void populateFields(String name, String email, String phone, String country, String city, String countryId) {


        // With a null or empty phone the previous phoneCode and phoneNumber are kept, which start
        // as empty strings.
        if (phone != null && phone.length() > 0) {

            // stored phone is "<code>#<number>"
            int startIndex = phone.indexOf('#');


            // "44#1234" has '#' at index 2, giving code "44" and number "1234"; a missing '#' (-1)
            // or a leading one (0) takes the else branch, so "#1234" becomes number "#1234" with
            // no code.
            if (startIndex > 0) {

                phoneCode = phone.substring(0, startIndex);
                startIndex = startIndex + 1;
                phoneNumber = phone.substring(startIndex);
            } else {

                phoneCode = "";
                phoneNumber = phone;
            }
        }

        nameInput.setText(name);
        phoneCodeView.setText(phoneCode);
        phoneInput.setText(phoneNumber);
        emailInput.setText(email);
        cityInput.setText(city);
        countryView.setText(country);
        this.countryId = countryId;

        // The lock checks run after the texts are set, so locked fields show their values;
        // fillPhoneFields also replaces the phone text.
        fillPersonalInfoFields();
        fillAddressFields();
        fillPhoneFields();

        review2FA();

        // Watchers are attached after all texts are set, so filling the form does not enable save;
        // each call adds another watcher to every field.
        UnsavedChangeWatcher watcherEmail = new UnsavedChangeWatcher(emailInput.getText().toString());
        emailInput.addTextChangedListener(watcherEmail);

        UnsavedChangeWatcher watcherPhone = new UnsavedChangeWatcher(phoneInput.getText().toString());
        phoneInput.addTextChangedListener(watcherPhone);

        UnsavedChangeWatcher watcherName = new UnsavedChangeWatcher(nameInput.getText().toString());
        nameInput.addTextChangedListener(watcherName);

        UnsavedChangeWatcher watcherCity = new UnsavedChangeWatcher(cityInput.getText().toString());
        cityInput.addTextChangedListener(watcherCity);
    }

    @Override
    protected void onProfileLoaded(ProfileUserModel user) {
        // The country id is passed as a String through String.valueOf.
        populateFields(user.getName(), user.getEmail(), user.getRawPhone(), user.getCountry(),
                user.getCity(), String.valueOf(user.getCountryId()));
        // The form becomes visible only after a profile has been loaded.
        formContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public int getTitleRes() {
        return R.string.title_edit_profile;
    }

    /**
     * Show dialog to let user pick country
     */
    private void showCountryPicker() {
        // The dim behind the dialog is cleared before it is shown.
        CountryPickerDialog fragment = new CountryPickerDialog(this);
        fragment.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.setCountrySelectedListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel country) {
                AppUtils.hideKeyboard(PersonalDetailsActivity.this);
                // Only countryId and the displayed name change here; picking a country does not
                // set saveEnabled.
                countryId = String.valueOf(country.getId());
                countryView.setText(country.getName());
                fragment.dismiss();
            }
        });
        fragment.show();
    }

    /**
     * Show dialog to let user pick country code
     */
    private void showPhoneCodePicker() {
        CountryCodeDialog fragment = new CountryCodeDialog(this);
        fragment.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        fragment.setCountryPickListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel country) {
                // The chosen code goes into phoneCodeView; save was already enabled by the click
                // in onClick.
                phoneCodeView.setText(country.getCode().toString());
                fragment.dismiss();
                AppUtils.hideKeyboard(PersonalDetailsActivity.this);
            }
        });
        fragment.show();
    }

    /**
     * Both dialogs pass a null callback, so closing them only dismisses the dialog.
     */
    private void showUpdateResult(boolean success) {
        if (success) {
            DialogUtils.showTitledDialog(PersonalDetailsActivity.this, getString(R.string.success), getString(R.string.update_success), getString(R.string.close), null);
        } else {
            DialogUtils.showTitledDialog(PersonalDetailsActivity.this, getString(R.string.error), getString(R.string.update_failed), getString(R.string.close), null);
        }
    }

    private void launchDataChangeConfirmation() {
        // Must stay equal to the 256 checked in onActivityResult, or a confirmed change would
        // never be submitted.
        final int REQUEST_CODE_DATA_CHANGE = 256;
        Intent intent = new Intent(this, DataChangeConfirmationActivity.class);
        startActivityForResult(intent, REQUEST_CODE_DATA_CHANGE);
    }

    /**
     * Call API to update user profile
     */
    private void submitProfileUpdate() {

        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.msg_validation_internet));
        } else {

            // The saved user supplies values for any field left blank.
            UserModel user = PreferenceHelper.getSavedUser(this);
            String name = nameInput.getText().toString();
            String email = emailInput.getText().toString();
            String city = cityInput.getText().toString();
            String countryCode = phoneCodeView.getText().toString();
            // Removes every occurrence of the code text from the phone input, so with code "44"
            // the input "441234" becomes "1234".
            String code = phoneInput.getText().toString().replace(countryCode, "");


            if (StringUtils.isEmpty(name)) {
                name = user.getName();
            }
            if (StringUtils.isEmpty(email)) {
                email = user.getEmail();
            }

            if (StringUtils.isEmpty(city)) {
                city = user.getCity();
            }

            // The stored phone has the form "code#number", as split in populateFields.
            String phone = user.getRawPhone();

            if (phone != null && phone.length() > 0) {

                int separator = phone.indexOf('#');

                if (StringUtils.isEmpty(countryCode)) {


                    // With no '#', a blank code becomes an empty string.
                    countryCode = separator >= 0 ? phone.substring(0, separator) : "";


                }


                if (StringUtils.isEmpty(code)) {


                    // When separator is -1 the substring starts at 0, so "1234" gives the whole
                    // string as the number.
                    code = phone.substring(separator + 1, phone.length());

                }
            }

            DialogUtils.showDefaultProgress(this);
            APIController.updateProfile(AppUtils.getAccessCode(), name, email, city,
                    String.valueOf(countryId), countryCode, code, new Callback() {
                        @Override
                        public void onFailure(Call apiCall, Throwable throwable) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                        }

                        @Override
                        public void onResponse(Call apiCall, Response apiResponse) {
                            DialogUtils.dismissAllDialogs();
                            if (apiResponse.isSuccessful()) {
                                UpdateProfileResponse user = (UpdateProfileResponse) apiResponse.body();
                                if (user == null) {
                                    DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                                } else {

                                    int statusCode = user.getResponseCode();
                                    // Both 200 and 202 count as success here; any other code shows
                                    // the generic error.
                                    if (statusCode == 200 || statusCode == 202) {
                                        showUpdateResult(true);
                                        return;
                                    }
                                    DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                                }

                            } else {
                                AppUtils.showError(PersonalDetailsActivity.this, rootView, apiResponse.errorBody());
                            }
                        }
                    });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK for 256 submits the update and returns early; RESULT_OK for other codes except
        // 252 shows the failure dialog, and any other result shows it unless the request was 256,
        // so cancelling the confirmation shows nothing.
        if (resultCode == RESULT_OK) {

            final int REQUEST_CODE_DATA_CHANGE = 256;
            if (requestCode == REQUEST_CODE_DATA_CHANGE) {
                submitProfileUpdate();
                return;
            } else if (requestCode != 252)
                showUpdateResult(false);
        } else if (requestCode != 256) {
            showUpdateResult(false);
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 252 reloads the profile whatever the result code was.
        if (requestCode == 252) {
            loadProfile();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_country:
                showCountryPicker();
                break;

            case R.id.txt_country_code:
                // The phone code picker needs the network; save is enabled as soon as it opens,
                // even if no code is picked.
                if (AppUtils.isNetworkAvailable(this)) {
                    showPhoneCodePicker();
                    saveEnabled.setValue(true);
                } else
                    DialogUtils.showSnackbar(rootView, getString(R.string.msg_validation_internet));
                break;

            case R.id.btn_verify_profile:
                Intent intent = new Intent(this, PersonalDetailsVerificationActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from verification does not return
                // here.
                finish();
                break;

            case R.id.btn_save:
                // A valid form only opens the confirmation screen; the update itself is sent from
                // onActivityResult.
                if (validateForm()) {
                    backToProfile();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_edit_form);

        bindViews();
        // loadProfile runs after bindViews because its callbacks use rootView and the form views.
        loadProfile();
    }
}
