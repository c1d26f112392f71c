/*
 * Runs the first signup step. initViews binds the form, fills it from the fragment arguments and
 * the saved referral preferences, builds the agreement sentence with a clickable middle part, and
 * wires the click handlers. The two pickers write the country name, the dial code and the shared
 * countryId, and register later reads all three. register calls validateForm, posts the form
 * through APIController.signUpUser and, on a 200 body, stores the token and user, asks
 * RegistrationActivity to refresh the token and shows VerificationCodeFragment with the email. The
 * activity logo is hidden while this fragment is resumed and shown again in onStop.
 */
package com.velnetro.broker.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.models.Country;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.RegistrationActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.CountryCodeDialog;
import com.velnetro.broker.utils.CountryPickerDialog;
import com.velnetro.broker.utils.CountryUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.TrackingUtils;

import java.util.ArrayList;
import java.util.Locale;

import apiclient.ApiCall;
import apiclient.ApiCallback;
import apiclient.ApiResponse;
import app.accounts.CountryCache;
import listeners.CountryPickListener;
import listeners.ResultCallback;
import phonecodes.DialCodeLookup;

/**
 * Signup fragment, contains the UI, input field evaluation and requests.
 */
public class RegistrationFragment extends BaseFragment {

    /**
     * Its text must pass isAlphanumeric in validateForm, and register sends it as the name
     * argument of signUpUser.
     */
    EditText phoneField;
    EditText firstNameField;
    EditText fullNameField;
    EditText emailField;
    /**
     * Either picker or the fragment arguments fill these; validateForm needs both to be non-empty,
     * and register joins the code with the phone number.
     */
    TextView countryCodeText, countryNameText;
    CheckBox agreementCheckBox;
    Button registerButton;
    View anchorView;
    EditText phoneNumberField;
    EditText referralCodeField;
    View referralToggle;
    /**
     * Id of the selected country as a string, set by either picker or by a CountryCache match in
     * initViews; if none of these ran it stays null and is sent as is.
     */
    private String countryId;
    /**
     * The error labels below start hidden on every validateForm call, and each one is shown only
     * by its own failed check.
     */
    private TextView phoneErrorText;
    private TextView countryErrorText;
    private TextView codeErrorText;
    private TextView phoneNumberErrorText;
    private TextView emailErrorText;
    private TextView emailInvalidText;
    private TextView phoneInvalidText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks up every widget in the root, so it can only run once the view has been
        // inflated.
        initViews(view);
    }

    private void showCountryPicker() {
        CountryPickerDialog dialog = new CountryPickerDialog(context);
        //remove the background dim.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Picking a country sets countryId and the country name, then tries to fill in the
        // matching dial code.
        dialog.setCountrySelectedListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel country) {
                // The cast requires the host context to be an Activity.
                AppUtils.hideKeyboard(((Activity) context));
                countryId = String.valueOf(country.getId());
                countryNameText.setText(country.getName());
                // The dial code is first looked up by the country's name; if that finds nothing,
                // it falls back to the first country that CountryUtils returns for
                // country.getCode(). If both fail, countryCodeText keeps its previous value.
                DialCodeLookup lookupCode = DialCodeLookup.find(country.getName());
                if (lookupCode != null) {
                    countryCodeText.setText(lookupCode.getDialCode());
                } else {
                    ArrayList<Country> list = CountryUtils.getCountriesByDialCode(requireContext(), country.getCode());
                    if (list.size() > 0) {
                        Country _country = list.get(0);
                        if (_country != null)
                            countryCodeText.setText(_country.getDialCode());
                    }
                }
                // The dialog is dismissed only after every field has been updated from the picked
                // country.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * show phone code picker
     */
    private void showCountryCodePicker() {
        // Unlike the country picker, this dialog writes country.getCode() straight into the code
        // field, and it also replaces countryId and the country name, so picking a code changes
        // the selected country as well.
        CountryCodeDialog dialog = new CountryCodeDialog(context);
        //remove the background dim.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCountrySelectedListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel country) {
                countryCodeText.setText(country.getCode());
                countryId = String.valueOf(country.getId());
                countryNameText.setText(country.getName());
                dialog.dismiss();
                AppUtils.hideKeyboard(((Activity) context));
            }
        });
        dialog.show();
    }

    /**
     * Handles the action of showing/hiding the referral code input field
     *
     * @param view View's reference
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void toggleReferralFields(View view) {
        // The view argument is not used; the fragment's own root is searched instead.
        final View view_ = getView();
        // The arrow is flipped first, and its new status decides visibility: "u" shows the
        // section, "d" hides it, and "-" leaves it unchanged.
        String status = togglePasswordVisibility();
        if (view_ != null && !status.equals("-")) {
            // This id is the same one initViews uses for referralCodeField, so the referral input
            // itself is shown or hidden together with the bottom bar.
            View codeLayout = view_.findViewById(R.id.name_field_4);
            View bottomBar = view_.findViewById(R.id.referral_bottom_bar);
            if (status.equals("u")) {
                codeLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                codeLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the arrow indicator of the referral section.
     *
     * @return Status (u/d), or "-" when it can't be read
     */
    @SuppressLint("CutPasteId")
    private String togglePasswordVisibility() {
        // Returns "-" without touching anything when the view is gone.
        View view = getView();
        if (view == null) return "-";
        String status = "-";
        final ImageView indicator = view.findViewById(R.id.toggle_indicator);
        try {
            // The indicator's tag stores the current state, so each call flips it. A tag "d" gets
            // the collapse arrow and returns "u"; any other string gets the expand arrow and
            // returns "d".
            String tag = (String) indicator.getTag();
            if (tag.equals("d")) {
                indicator.setImageResource(R.drawable.ic_collapse_arrow);
                status = "u";
            } else {
                indicator.setImageResource(R.drawable.ic_expand_arrow);
                status = "d";
            }
            indicator.setTag(status);
        } catch (ClassCastException ignored) {
        }
        // A non-String tag raises ClassCastException, which leaves the icon unchanged and the
        // status at "-".
        return status;
    }

    /**
     * Check for the input data.
     *
     * @return validity
     */
    private boolean validateForm() {
        // All labels are reset first, so only the failures found by this call stay visible.
        phoneErrorText.setVisibility(View.GONE);
        countryErrorText.setVisibility(View.GONE);
        codeErrorText.setVisibility(View.GONE);
        phoneNumberErrorText.setVisibility(View.GONE);
        emailErrorText.setVisibility(View.GONE);
        emailInvalidText.setVisibility(View.GONE);
        phoneInvalidText.setVisibility(View.GONE);
        boolean isValid = true;
        String error = "";
        // A missing network does not stop the field checks; the message is kept and shown after
        // every field label has been updated.
        if (!AppUtils.isNetworkAvailable(context))
            error = context.getString(R.string.error_no_network);
        //check the phone number
        if (StringUtils.isEmpty(StringUtils.getTextOf(phoneField))) {
            phoneErrorText.setVisibility(View.VISIBLE);
            isValid = false;
        } else if (!isAlphanumeric(StringUtils.getTextOf(phoneField))) {
            phoneInvalidText.setVisibility(View.VISIBLE);
            isValid = false;
        }
        //check the country
        if (StringUtils.isEmpty(countryNameText.getText().toString())) {
            countryErrorText.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (StringUtils.isEmpty(countryCodeText.getText().toString())) {
            codeErrorText.setVisibility(View.VISIBLE);
            isValid = false;
        }
        if (StringUtils.isEmpty(StringUtils.getTextOf(phoneNumberField))) {
            phoneNumberErrorText.setVisibility(View.VISIBLE);
            isValid = false;
        }
        //check the e-mail address
        if (StringUtils.isEmpty(StringUtils.getTextOf(emailField))) {
            emailErrorText.setVisibility(View.VISIBLE);
            emailInvalidText.setVisibility(View.GONE);
            return false;
        } else if (!StringUtils.isValidEmail(StringUtils.getTextOf(emailField))) {
            emailErrorText.setVisibility(View.GONE);
            emailInvalidText.setVisibility(View.VISIBLE);
            isValid = false;
        }
        // At most one snackbar is shown per call, and only for the network error.
        if (!StringUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(anchorView, error);
            return false;
        }
        return isValid;
    }

    /**
     * Check for the input field
     * and then try to register.
     */
    private void register() {
        //check for the validation
        if (!validateForm()) return;

        // The progress dialog is shown before the request; onResponse dismisses it before handling
        // any outcome.
        DialogUtils.showDefaultProgress(context);
        String countryCode = countryCodeText.getText().toString();
        String phoneNumber = phoneNumberField.getText().toString();
        // The dial code and the number are joined with "#"; for example "+44" and "7700900" give
        // "+44#7700900".
        String countryPhone = countryCode + "#" + phoneNumber;
        //send to server
        String name = phoneField.getText().toString();
        String fingerprint = (("Referral" + "=" + getReferralCode()));
        String enteredReferralCode = referralCodeField.getText().toString();
        // A typed referral code takes priority; an empty field falls back to the saved one, which
        // is "" when nothing is stored.
        String referralCode = enteredReferralCode.isEmpty() ? getReferralCode() : enteredReferralCode;
        String advCode = getAdvCode();
        final String email = emailField.getText().toString();
        String l = AppUtils.getLanguageCode();
        APIController.signUpUser(l, name, countryId, countryPhone, email, referralCode, advCode, new ApiCallback() {
            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                DialogUtils.dismissAllDialogs();
                // An unsuccessful HTTP response goes to AppUtils.showApiResponseError with the
                // parsed error.
                if (!response.isSuccessful()) {
                    AppUtils.showApiResponseError(context, anchorView, response.getError());
                    return;
                }
                final LoginResponse result = (LoginResponse) response.getBody();
                if (result == null) {
                    DialogUtils.showSnackbar(anchorView, context.getString(R.string.error_others));
                    return;
                }
                // A successful HTTP response also needs a response code of 200 in the body; any
                // other code shows the generic error.
                if (result.getResponseCode() == 200) {
                    // The token is given a "Bearer " prefix and stored in both the preferences and
                    // TokenHolder.
                    String user_token = "Bearer " + result.getToken();
                    PreferenceHelper.putStringPref(context, "auth_token", user_token);
                    TokenHolder.INSTANCE.setToken(user_token);
                    // This flag marks step two as pending; VerificationCodeFragment clears it once
                    // the code has been verified.
                    PreferenceHelper.putBooleanPref(context, "is_user_on_reg_step2", true);
                    PreferenceHelper.saveUser(context,result.getUser());
                    //refresh after saving all the things
                    ((RegistrationActivity) context).refreshAuthToken(context, anchorView, true, null);
                    Bundle bundle = new Bundle();
                    // This flag makes the next fragment start with resend disabled and its
                    // countdown running, and "EMAIL" is the address it displays.
                    bundle.putBoolean("is_from_registration_step1", true);
                    bundle.putString("EMAIL", email);
                    Fragment fragment = new VerificationCodeFragment();
                    fragment.setArguments(bundle);
                    listener.showFragment(fragment);
                    TrackingUtils.trackRegistrationStep();
                } else {
                    DialogUtils.showSnackbar(anchorView, context.getString(R.string.error_others));
                }
            }

            @Override
            public void onFailure(@NonNull ApiCall call, @NonNull Throwable t) {
                AppUtils.showApiError(context, anchorView, getString(R.string.error_others), ApiConfig.baseUrl, t, new ResultCallback() {
                    @Override
                    public void onResult(String data) {
                        // The retry runs the whole flow again, including validation, using the
                        // current field values.
                        register();//retry
                    }
                });
            }
        });
    }

    /**
     * Sign up fragment click handler
     *
     * @param view interactive view.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.registration_register:
                register();
                break;
            case R.id.country_text:
                // Both pickers need the network; without it they are not opened and a snackbar is
                // shown instead.
                if (AppUtils.isNetworkAvailable(context))
                    showCountryPicker();
                else
                    DialogUtils.showSnackbar(anchorView, context.getString(R.string.error_no_network));
                break;
            case R.id.countrycode_text:
                if (AppUtils.isNetworkAvailable(context))
                    showCountryCodePicker();
                else
                    DialogUtils.showSnackbar(anchorView, context.getString(R.string.error_no_network));
                break;
            case R.id.agreement_text:
                startActivity(new Intent(context, AgreementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Controller for the agreement area.
     *
     */
    private void onAgreementClick(View view) {
        // A tap on the text flips the checkbox by hand, because the checkbox widget already
        // toggles itself when it is tapped directly.
        if (view.getId() == R.id.agreement_text) {
            agreementCheckBox.setChecked(!agreementCheckBox.isChecked());
        }
        // The register button's enabled state and background follow the checkbox after every tap.
        if (agreementCheckBox.isChecked()) {
            registerButton.setEnabled(true);
            registerButton.setBackgroundResource(R.drawable.btn_material_white);
        } else {
            registerButton.setEnabled(false);
            registerButton.setBackgroundResource(R.drawable.btn_general_disabled);
        }
    }

    /**
     * Fetch the advertisement code saved in the shared preference.
     *
     * @return advertisement code.
     */
    private String getAdvCode() {
        // Reads the "adv" key from the "referral_pref" file and returns "" when the key is absent.
        return context.getSharedPreferences("referral_pref", Context.MODE_PRIVATE).getString("adv", "");
    }

    /**
     * Fetch the referral code.
     *
     * @return referral code.
     */
    private String getReferralCode() {
        // Reads the same preference file as getAdvCode under "referral_code", also with a default
        // of "".
        return context.getSharedPreferences("referral_pref", Context.MODE_PRIVATE).getString("referral_code", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            // The logo belongs to the activity, so it is looked up there and hidden only if it
            // exists; onStop shows it again before calling super.
            View logo = activity.findViewById(R.id.logo_img);
            if (logo != null)
                logo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        Activity activity = getActivity();
        if (activity != null) {
            View logo = activity.findViewById(R.id.logo_img);
            if (logo != null)
                logo.setVisibility(View.VISIBLE);
        }
        super.onStop();
    }

    /**
     * Initialise the views and other objects.
     *
     * @param root Parent view.
     */
    private void initViews(@NonNull View root) {
        // listener comes from BaseFragment and sets the screen title.
        listener.setTitle(context.getString(R.string.action_register));
        anchorView = root.findViewById(R.id.signup_anchor_view);
        phoneField = root.findViewById(R.id.name_field);
        phoneInvalidText = root.findViewById(R.id.phone_invalid_error_text);
        fullNameField = root.findViewById(R.id.name_field_2);
        countryNameText = root.findViewById(R.id.country_text);
        firstNameField = root.findViewById(R.id.name_field_3);
        countryCodeText = root.findViewById(R.id.countrycode_text);
        phoneNumberField = root.findViewById(R.id.phone_field);
        emailField = root.findViewById(R.id.name_field_1);
        referralCodeField = root.findViewById(R.id.name_field_4);
        TextView agreementText = root.findViewById(R.id.agreement_text);
        registerButton = root.findViewById(R.id.registration_register);
        phoneErrorText = root.findViewById(R.id.phone_error_text);
        countryErrorText = root.findViewById(R.id.country_error_text);
        codeErrorText = root.findViewById(R.id.code_error_text);
        phoneNumberErrorText = root.findViewById(R.id.phone_no_error_text);
        emailErrorText = root.findViewById(R.id.email_error_text);
        emailInvalidText = root.findViewById(R.id.email_invalid_error_text);
        referralToggle = root.findViewById(R.id.referral_header);
        //login checkbox
        agreementCheckBox = root.findViewById(R.id.agreement_checkbox);
        // The checkbox and the agreement text share one handler, which tells the two apart by id.
        agreementCheckBox.setOnClickListener(this::onAgreementClick);
        agreementText.setOnClickListener(this::onAgreementClick);
        Bundle bundle = getArguments();
        String phoneCode = "", phoneNumber = "", email = "", countryCode = "";
        // Each argument is written into its field only when it is non-empty, so missing keys leave
        // the layout defaults in place.
        if (bundle != null) {
            email = bundle.getString("user_email", "");
            phoneCode = bundle.getString("user_phone_code", "");
            phoneNumber = bundle.getString("user_phone_number", "");
            countryCode = bundle.getString("user_country_code", "");
            if (!StringUtils.isEmpty(email))
                emailField.setText(email);
            if (!StringUtils.isEmpty(phoneNumber))
                phoneNumberField.setText(phoneNumber);
            if (!StringUtils.isEmpty(phoneCode))
                countryCodeText.setText(phoneCode);
            //resolve the country from its ISO code
            if (!StringUtils.isEmpty(countryCode)) {
                // The ISO code is turned into an English country name, for example "DE" gives
                // "Germany", and that name is searched in CountryCache. Without a match, countryId
                // and the country name stay unset.
                String name = new Locale("", countryCode).getDisplayCountry(Locale.US);
                CountryModel model = CountryCache.getInstance().findCountry(name);
                if (model != null) {
                    countryId = String.valueOf(model.getId());
                    countryNameText.setText(model.getName());
                }
            }
        }
        String firstPart = context.getString(R.string.agree);
        String lastPart = context.getString(R.string.registration_description);
        String middlePart = context.getString(R.string.agreement_title);
        // The sentence is built as first, middle and last part joined by single spaces, and the
        // three spans mark only the middle part.
        SpannableString spannableString = new SpannableString(firstPart + " " + middlePart + " " + lastPart);
        // The +1 skips the space; if firstPart is 10 characters long, the span covers indices 11
        // up to 11 plus the length of middlePart.
        int start = firstPart.length() + 1;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A tap on the highlighted part opens a fixed document address through
                // AppUtils.openUrl.
                AppUtils.openUrl(context, "https://www.broker.example/files/documents/client_agreement_en.pdf");
            }
        };
        spannableString.setSpan(new UnderlineSpan(), start, start + middlePart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, start + middlePart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.highlight_color)), start, start + middlePart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the TextView to pass taps on to the ClickableSpan.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        countryNameText.setOnClickListener(this);
        countryCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        referralToggle.setOnClickListener(this::toggleReferralFields);

        /* Prefill the referral code if available. */
        String referralCode = getReferralCode();
        // The referral field is prefilled with the saved code, which may be empty.
        referralCodeField.setText(referralCode);

    }

    /**
     * Requires at least one character, made only of ASCII letters, digits and spaces; for example
     * "Ann Lee" passes, while "Ann-Lee" and "" fail.
     */
    private boolean isAlphanumeric(String phone) {
        String regex = "^[a-zA-Z0-9 ]+$";
        if (phone.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

}
