/*
 * Runs the first registration screen, which collects name, citizenship, dial code, phone and
 * email, then signs the user up. Arguments can prefill email, phone and citizenship. Two picker
 * dialogs write the chosen country's id into `country` and set the dial-code label, and the
 * sign-up call reads both. Continue first runs `validateViews`. On success it stores the bearer
 * token, a step-2 flag and the user model, asks `RegistrationActivity` to refresh the token, and
 * then shows `RegistrationStep2Fragment`.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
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
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.RegistrationActivity;
import listeners.ResultCallback;
import listeners.CountryPickListener;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.utils.CountryPickerDialog;
import com.velnetro.broker.utils.CountryUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.CountryCodeDialog;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.CountryCacheUtility;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.web.WebConfig;
import phonecodes.DialCodeLookup;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationStep1Fragment extends BaseFragment {
    View parentView;
    EditText etFullName;
    TextView tvFullNameLatinCharsErr;
    EditText etLastName;
    TextView tvCitizenShip;
    EditText etCityName;
    TextView tvCountryDialCode;
    EditText etMobileNumber;
    EditText etEmail;
    CheckBox agreement_checkbox;
    Button btnContinue;
    /**
     * Selected country id as a string, set by the argument prefill or the citizenship picker and
     * sent to sign-up; validation checks the citizenship label text rather than this field.
     */
    private String country;
    /**
     * The four user* fields are filled only when arguments exist; a missing key becomes an empty
     * string, while without a bundle they stay null.
     */
    private String userEmail;
    private String userPhoneCode;
    private String userPhoneNumber;
    private String userCountryCode;
    private TextView tvFullNameErr, tvCountryErr, tvCityErr, tvDialCodeErr, tvPhoneNumErr,
            tvEmailErr, tvInvalidEmailErr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registeration_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // `listener` and `context` are not declared here, so they are inherited from
        // `BaseFragment`.
        listener.setTitle(context.getString(R.string.registration));
        parentView = view.findViewById(R.id.parent_view);
        etFullName = view.findViewById(R.id.et_register_full_name);
        tvFullNameLatinCharsErr = view.findViewById(R.id.tv_full_name_latin_chars);
        etLastName = view.findViewById(R.id.et_register_last_name);
        tvCitizenShip = view.findViewById(R.id.tv_register_citizenship);
        etCityName = view.findViewById(R.id.et_register_city_name);
        tvCountryDialCode = view.findViewById(R.id.tv_register_country_dial_code);
        etMobileNumber = view.findViewById(R.id.et_register_mobile_number);
        etEmail = view.findViewById(R.id.et_register_email);
        TextView textView = view.findViewById(R.id.tv_terms_agreement);
        btnContinue = view.findViewById(R.id.btn_continue);

        //validation views
        tvFullNameErr = view.findViewById(R.id.tv_error_from_first_name);
        tvCountryErr = view.findViewById(R.id.tv_error_from_country);
        tvCityErr = view.findViewById(R.id.tv_error_from_city);
        tvDialCodeErr = view.findViewById(R.id.tv_error_from_country_dial_code);
        tvPhoneNumErr = view.findViewById(R.id.tv_error_from_phone);
        tvEmailErr = view.findViewById(R.id.tv_error_from_email);
        tvInvalidEmailErr = view.findViewById(R.id.tv_error_from_invalid_email);
        agreement_checkbox = view.findViewById(R.id.agreement_checkbox);
        // The checkbox is the only code here that changes Continue's enabled state and background,
        // so the button's starting state comes from the layout until the first click.
        agreement_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreement_checkbox.isChecked()) {
                    btnContinue.setEnabled(true);
                    btnContinue.setBackgroundResource(R.drawable.all_dialog_green_btn_selector);
                } else {
                    btnContinue.setEnabled(false);
                    btnContinue.setBackgroundResource(R.drawable.all_stoke_buttons_disabled_selector);
                }
            }
        });
        Bundle bundle = getArguments();

        if (bundle != null) {
            userEmail = bundle.getString("user_email", "");
            userPhoneCode = bundle.getString("user_phone_code", "");
            userPhoneNumber = bundle.getString("user_phone_number", "");
            userCountryCode = bundle.getString("user_country_code", "");

            if (!TextUtils.isEmpty(userEmail)) {
                etEmail.setText(userEmail);
            }

            if (!TextUtils.isEmpty(userPhoneNumber)) {
                etMobileNumber.setText(userPhoneNumber);
            }

            if (!TextUtils.isEmpty(userPhoneCode)) {
                tvCountryDialCode.setText(userPhoneCode);
            }

            if (!TextUtils.isEmpty(userCountryCode)) {
                // A Locale with no language and only a region turns an ISO code into an English
                // country name, e.g. "DE" gives "Germany". That name is looked up in the country
                // cache, and if nothing matches, citizenship stays blank and `country` keeps its
                // value.
                Locale loc = new Locale("", userCountryCode);
                String s = loc.getDisplayCountry(Locale.US);
                CountryModel model = CountryCacheUtility
                        .getInstance().getCountryModelAgainstName(s) ;
                if(model != null) {
                    country = String.valueOf(model.getId());
                    tvCitizenShip.setText(model.getName());
                }

            }


        }

        String agreeWith = context.getString(R.string.agree_with);
        String personalData = context.getString(R.string.processing_of_personal_data);
        String clientAgreement = context.getString(R.string.client_agreement);
        // The sentence is "agreeWith clientAgreement personalData" joined by single spaces, so the
        // client-agreement phrase starts one past the end of `agreeWith`. For a 12-character
        // `agreeWith`, the spans run from 13 to 13 plus the phrase length, and the personal-data
        // part gets no span.
        String termsOfUsageString = agreeWith + " " + clientAgreement + " " + personalData;
        SpannableString spannableString = new SpannableString(termsOfUsageString);

        int clientAgreementUnderLineStart = agreeWith.length()+1;
        ClickableSpan clickableClientAgreement = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                String clientAgreementLink = "https://my.broker.example/en/files/documents/client_agreement_en.pdf";
                AppUtils.openInBrowser(context,clientAgreementLink);

            }
        };
        // Underline, click handler and colour all use the same range, and EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside the spans.
        spannableString.setSpan(new UnderlineSpan(), clientAgreementUnderLineStart,
                clientAgreementUnderLineStart+clientAgreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableClientAgreement, clientAgreementUnderLineStart,
                clientAgreementUnderLineStart+clientAgreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)), clientAgreementUnderLineStart,
                clientAgreementUnderLineStart+clientAgreement.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

        // The fragment is the click handler for these views, and every tap is routed to `onClick`
        // below.
        tvCitizenShip.setOnClickListener(this);
        tvCountryDialCode.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                actionBtnContinue();
                break;
            case R.id.tv_register_citizenship:
                // Both pickers are opened only when a network is available; otherwise a
                // no-internet snackbar is shown.
                if (AppUtils.isNetworkAvailable(context)) {
                    showCountryPickerDialog();
                } else {
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
                }
                break;
            case R.id.tv_register_country_dial_code:
                if (AppUtils.isNetworkAvailable(context)) {
                    showPhoneCodesPickerDialog();
                } else {
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
                }
                break;
            case R.id.tv_terms_agreement:
                startActivity(new Intent(context, AgreementActivity.class));
                break;
        }
    }

    private void actionBtnContinue() {

        // Invalid input stops here, before any progress dialog is shown or request is sent.
        if (!validateViews()) return;
        DialogUtils.showDefaultProgress(context);
        // Dial code and number are joined with '#', e.g. "+49" and "15123456" become
        // "+49#15123456"; the dial code is taken from the label exactly as shown.
        String fullContactNo = tvCountryDialCode.getText().toString() + "#" + etMobileNumber.getText().toString();
        APIController.signUpUser(AppUtils.getCurrentLanguage(), etFullName.getText().toString(), country,
                fullContactNo, etEmail.getText().toString(), null, null, new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        // The progress dialog is dismissed before any branch, so each response
                        // outcome leaves no spinner behind.
                        DialogUtils.dismissAllDialogs();
                        if (!response.isSuccessful()) {
                            AppUtils.showErrorMessage(context, parentView, response.errorBody());
                            return;
                        }

                        LoginResponse loginResponse = response.body();
                        if (loginResponse == null) {
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                            return;
                        }

                        // An HTTP success is not enough: the body's own response code must also be
                        // 200, or the generic failure snackbar is shown.
                        if (loginResponse.getResponseCode() == 200) {
                            // The token is stored with its "Bearer " prefix already attached under
                            // "auth_token".
                            String bearerToken = "Bearer " + loginResponse.getToken();
                            StorageUtils.saveDataInPreferences(context, "auth_token", bearerToken);
                            // This flag records that the user has finished step 1 and should
                            // continue at step 2.
                            StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step2", true);
                            StorageUtils.saveUserModel(context, loginResponse.getUser());
                            ((RegistrationActivity) context).refreshAuthToken(context, parentView, true, null);
                            // Step 2 receives a flag telling it that it was opened straight from
                            // this screen.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("is_from_registration_step1", true);
                            RegistrationStep2Fragment registrationStep2Fragment = new RegistrationStep2Fragment();
                            registrationStep2Fragment.setArguments(bundle);
                            listener.showFragment(registrationStep2Fragment);
                        } else {
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        }

                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        // Retry calls `actionBtnContinue` again from the start, so the fields are
                        // validated again and a fresh request is sent.
                        AppUtils.showRetrySnackbar(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t,
                                new ResultCallback() {
                                    @Override
                                    public void onResult(String message) {
                                        actionBtnContinue();
                                    }
                                });
                    }
                });
    }

    /**
     * Every error label is hidden first so that messages from an earlier attempt do not linger.
     * Each failed check then shows its own label and clears `isValid`, so several errors can
     * appear at once. An empty email returns false at once, which skips the no-internet snackbar.
     * A missing network rejects the form even when every field is valid.
     */
    private boolean validateViews() {
        boolean isValid = true;
        String error = "";
        tvFullNameErr.setVisibility(View.GONE);
        tvCountryErr.setVisibility(View.GONE);
        tvDialCodeErr.setVisibility(View.GONE);
        tvPhoneNumErr.setVisibility(View.GONE);
        tvEmailErr.setVisibility(View.GONE);
        tvInvalidEmailErr.setVisibility(View.GONE);
        tvFullNameLatinCharsErr.setVisibility(View.GONE);


        // The network state is recorded here but reported only after the field checks, so field
        // errors are still shown.
        if (!AppUtils.isNetworkAvailable(context)) error = context.getString(R.string.no_internet);

        if (TextUtils.isEmpty(TextUtils.getValue(etFullName))) {
            tvFullNameErr.setVisibility(View.VISIBLE);
            isValid = false;
        } else if(!isLatin(TextUtils.getValue(etFullName))){
            tvFullNameLatinCharsErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Citizenship counts as filled when its label has text, whether that came from the prefill
        // or from the picker.
        if (TextUtils.isEmpty(tvCitizenShip.getText().toString())) {
            tvCountryErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (TextUtils.isEmpty(tvCountryDialCode.getText().toString())) {
            tvDialCodeErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (TextUtils.isEmpty(TextUtils.getValue(etMobileNumber))) {
            tvPhoneNumErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // An empty email shows only the "required" label and ends validation immediately.
        if (TextUtils.isEmpty(TextUtils.getValue(etEmail))) {
            tvEmailErr.setVisibility(View.VISIBLE);
            tvInvalidEmailErr.setVisibility(View.GONE);
            return false;
        } else if (!TextUtils.isValidEmail(TextUtils.getValue(etEmail))) {
            tvEmailErr.setVisibility(View.GONE);
            tvInvalidEmailErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Reached only when the email is not empty, so the network snackbar depends on that.
        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(parentView, error);
            return false;
        }

        return isValid;
    }

    /**
     * Requires one or more ASCII letters, digits or spaces and nothing else: "John Smith 2"
     * passes, while "José" or "Anne-Marie" fail because of é and the hyphen.
     */
    private boolean isLatin(String value){
        return Pattern.matches("^[a-zA-Z0-9 ]+$", value);
    }

    /**
     * The dial-code picker puts the picked model's code straight into the dial-code label and does
     * not touch citizenship or `country`.
     */
    private void showPhoneCodesPickerDialog() {
        CountryCodeDialog dialog = new CountryCodeDialog(context);
        // Clearing FLAG_DIM_BEHIND leaves the form visible and undimmed behind the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCountryPickListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel model) {
                tvCountryDialCode.setText(model.getCode());
                dialog.dismiss();
                AppUtils.hideKeyboard((Activity) context);
            }
        });
        dialog.show();
    }

    /**
     * The citizenship picker sets `country` and the label, and also fills the dial code so the
     * user does not have to pick it separately.
     */
    private void showCountryPickerDialog() {
        CountryPickerDialog dialog = new CountryPickerDialog(context);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCountrySelectedListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel model) {
                AppUtils.hideKeyboard((Activity) context);
                country = String.valueOf(model.getId());
                tvCitizenShip.setText(model.getName());
                // The dial code is looked up by country name first. If that fails, the first
                // country whose dial code matches the model's code is used, and if that list is
                // empty the dial-code label stays unchanged.
                DialCodeLookup c = DialCodeLookup.find(model.getName());
                if(c != null) {
                    tvCountryDialCode.setText(c.getDialCode());
                }else{
                    List<com.velnetro.broker.models.Country> list = CountryUtils.getCountriesByDialCode(requireContext(), model.getCode());
                    com.velnetro.broker.models.Country cdg = list.isEmpty() ? null : list.get(0);
                    if(cdg != null){
                        tvCountryDialCode.setText(cdg.getDialCode());
                    }
                }
                // The dialog is dismissed only after both labels have been updated.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
