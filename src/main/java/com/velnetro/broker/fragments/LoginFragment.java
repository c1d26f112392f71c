/*
 * Drives the first login step, where the user picks phone number, email or trading account, enters
 * a value, and the server is asked whether that identifier is known. currentLoginMethod is the
 * shared state: the method switches set it, and validation, the server check, the verification
 * bundle and the registration intent all branch on it. A known and active identifier (or any
 * trading account) moves on to VerificationFragment with the identifier and returned email code;
 * an inactive identifier or a 404 opens RegistrationActivity with what the user typed.
 * tvCountryCode carries the dial code as its text and the country code as its tag, and both are
 * read when the phone number is validated and sent.
 */
package com.velnetro.broker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.RegistrationActivity;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.models.Country;
import com.velnetro.broker.models.responses.LoginCheckResponse;
import com.velnetro.broker.utils.BrokerConstants.VerificationChannel;
import com.velnetro.broker.utils.CountryPickerDialog;
import com.velnetro.broker.utils.CountryUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.ui.fragments.BaseFragment;
import com.velnetro.broker.ui.fragments.VerificationFragment;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.interfaces.ResultCallback;
import phonecodes.DialCodeLookup;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each server check shows a progress dialog that handleResponse dismisses; on network failure a
 * retry snackbar re-runs the same check.
 */
public class LoginFragment extends BaseFragment {

    private EditText etPhoneNumber, etEmail, etTradingAccount;
    private ImageView ivSignIn;
    private TextView tvError, tvCountryCode, tvLoginMethod, tvFirstLoginMethodSwitch, tvSecondLoginMethodSwitch, tvContactUs;
    private LinearLayout lytLoginByEmail, lytLoginByTradingAccount, lytContactUsContainer;
    private RelativeLayout lytEmailFields, lytTradingAccountFields, lytPhoneNumberFields, lytLoginMethodsContainer;

    private View parentView, bottomSpace, footerSpace;
    /**
     * Starts on mobile number; updated by setViewsForLoginMethod and reset by resetViews after a
     * successful check.
     */
    private int currentLoginMethod = VerificationChannel.MOBILE_NUMBER.getValue();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);

        bottomSpace = view.findViewById(R.id.view_bottom_space);
        footerSpace = view.findViewById(R.id.view_footer);

        etPhoneNumber = view.findViewById(R.id.et_phone_number);
        etEmail = view.findViewById(R.id.et_email);
        etTradingAccount = view.findViewById(R.id.et_trading_account);

        tvCountryCode = view.findViewById(R.id.tv_country_code);
        // Default country tag, used until setUserCountryCode or the picker replaces it;
        // validatePhoneNumber reads the tag as the region.
        tvCountryCode.setTag("RU");
        ivSignIn = view.findViewById(R.id.iv_sign_in);
        tvError = view.findViewById(R.id.tv_error);

        tvLoginMethod = view.findViewById(R.id.tv_login_method);
        tvFirstLoginMethodSwitch = view.findViewById(R.id.tv_first_login_method);
        tvSecondLoginMethodSwitch = view.findViewById(R.id.tv_second_login_method);
        tvContactUs = view.findViewById(R.id.tv_contact_us);

        lytLoginByEmail = view.findViewById(R.id.ll_login_by_email);
        lytLoginByTradingAccount = view.findViewById(R.id.ll_login_by_trading_account);

        lytEmailFields = view.findViewById(R.id.rl_email);
        lytTradingAccountFields = view.findViewById(R.id.rl_trading_account);
        lytPhoneNumberFields = view.findViewById(R.id.rl_phone_number);
        lytContactUsContainer = view.findViewById(R.id.ll_contact_us_container);
        lytLoginMethodsContainer = view.findViewById(R.id.rl_login_methods_container);

        listener.setTitle(context.getString(R.string.login));

        ivSignIn.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        lytLoginByEmail.setOnClickListener(this);
        lytLoginByTradingAccount.setOnClickListener(this);

        // Overwrites the default tag and the dial-code text only when a country is detected;
        // otherwise the layout's text stays.
        setUserCountryCode(context);

        // While the soft keyboard is open the contact and method-switch rows and both spacer views
        // are hidden, and they are shown again when it closes.
        KeyboardVisibilityEvent.setEventListener(
                (Activity) context,
                isOpen -> {
                    if (isOpen) {
                        lytContactUsContainer.setVisibility(View.GONE);
                        lytLoginMethodsContainer.setVisibility(View.GONE);
                        bottomSpace.setVisibility(View.GONE);
                        footerSpace.setVisibility(View.GONE);
                    } else {
                        lytContactUsContainer.setVisibility(View.VISIBLE);
                        lytLoginMethodsContainer.setVisibility(View.VISIBLE);
                        bottomSpace.setVisibility(View.VISIBLE);
                        footerSpace.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_sign_in:
                // Nothing is sent when the active method's field fails validation; the error label
                // is shown instead.
                if (validateViews()) {
                    if (currentLoginMethod == VerificationChannel.MOBILE_NUMBER.getValue()) {
                        checkPhoneNumberFromServer();
                    } else if (currentLoginMethod == VerificationChannel.EMAIL.getValue()) {
                        checkEmailFromServer();
                    } else if (currentLoginMethod == VerificationChannel.TRADING_ACCOUNT.getValue()) {
                        checkAccountFromServer();
                    }
                }
                break;
            // The picker opens only with a connection; offline, a snackbar is shown and the tag
            // stays as it was.
            case R.id.tv_country_code:
                if (AppUtils.isNetworkAvailable(context)) {
                    showCountryPickerDialog();
                } else {
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
                }
                break;
            case R.id.tv_contact_us:
                AppUtils.openChangeScreen(context);
                break;
            case R.id.ll_login_by_email:
                // Both switch rows pass their own label view; which method is chosen depends on
                // the label's current text, not on which row was clicked.
                switchLoginMethod(tvFirstLoginMethodSwitch);
                break;
            case R.id.ll_login_by_trading_account:
                switchLoginMethod(tvSecondLoginMethodSwitch);
                break;
        }
    }

    /**
     * The context parameter shadows the fragment's field but refers to the same kind of object
     * used by detectCountry.
     */
    private void setUserCountryCode(Context context){
        Country userCountry = CountryUtils.detectCountry(context);
        if(userCountry != null) {
            // Any detected country with dial code "+7" has its code forced to "RU" before it is
            // written to the tag.
            if(userCountry.getDialCode().equals("+7")) {
                userCountry.setCountryCode("RU");
            }
            tvCountryCode.setTag(userCountry.getCountryCode());
            tvCountryCode.setText(userCountry.getDialCode());
        }
    }

    /**
     * Compares the label ignoring case against the three localized method names; a label that
     * matches none leaves the method unchanged.
     */
    private void switchLoginMethod(TextView countrySwitch) {
        String loginMethodString = countrySwitch.getText().toString();
        if (loginMethodString.equalsIgnoreCase(getString(R.string.login_by_email))) {
            setViewsForLoginMethod(countrySwitch, getString(R.string.login_by_email), VerificationChannel.EMAIL.getValue());
        } else if (loginMethodString.equalsIgnoreCase(getString(R.string.login_by_phone_number))) {
            setViewsForLoginMethod(countrySwitch, getString(R.string.login_by_phone_number), VerificationChannel.MOBILE_NUMBER.getValue());
        } else if (loginMethodString.equalsIgnoreCase(getString(R.string.login_by_trading_account))) {
            setViewsForLoginMethod(countrySwitch, getString(R.string.login_by_trading_account), VerificationChannel.TRADING_ACCOUNT.getValue());
        }
    }

    /**
     * Cases 0, 1 and 2 are the raw method values compared against currentLoginMethod; each shows
     * one field group, hides the other two and resets the heading, so any other value changes
     * nothing.
     */
    private void hideOtherViews(int currentLoginMethod) {
        switch (currentLoginMethod) {
            case 0:
                lytPhoneNumberFields.setVisibility(View.VISIBLE);
                tvLoginMethod.setText(getString(R.string.mobile_number));
                lytEmailFields.setVisibility(View.GONE);
                lytTradingAccountFields.setVisibility(View.GONE);
                break;
            case 1:
                lytEmailFields.setVisibility(View.VISIBLE);
                tvLoginMethod.setText(getString(R.string.email));
                lytPhoneNumberFields.setVisibility(View.GONE);
                lytTradingAccountFields.setVisibility(View.GONE);
                break;
            case 2:
                lytTradingAccountFields.setVisibility(View.VISIBLE);
                tvLoginMethod.setText(getString(R.string.trading_account));
                lytEmailFields.setVisibility(View.GONE);
                lytPhoneNumberFields.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the label is rewritten from the old method before currentLoginMethod
     * changes, so the clicked switch now offers the method that was active. For example, with
     * phone active, clicking the "email" switch makes that switch read "phone number" and makes
     * email current.
     */
    private void setViewsForLoginMethod(TextView view, String loginMethod, int loginMethodValue) {
        view.setText(getLoginMethodText());
        currentLoginMethod = loginMethodValue;
        tvLoginMethod.setText(loginMethod);
        // All three inputs are cleared on every switch so a value typed for one method is never
        // sent under another.
        etEmail.setText("");
        etTradingAccount.setText("");
        etPhoneNumber.setText("");

        hideOtherViews(currentLoginMethod);
    }

    /**
     * Returns an empty string for a value outside 0 to 2.
     */
    private String getLoginMethodText() {
        switch (currentLoginMethod) {
            case 0:
                return getString(R.string.login_by_phone_number);
            case 1:
                return getString(R.string.login_by_email);
            case 2:
                return getString(R.string.login_by_trading_account);
        }
        return "";
    }

    private void showCountryPickerDialog() {
        final CountryPickerDialog dialog = new CountryPickerDialog(context);
        // Removes the dim so the screen behind the picker stays undimmed.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCountrySelectedListener(model -> {
            AppUtils.hideKeyboard((Activity) context);
            // First tries to find the picked country by its name; if that fails, model.getCode()
            // is passed as a dial code and the first country with it is used, and an empty result
            // leaves the text and tag unchanged.
            DialCodeLookup country = DialCodeLookup.find(model.getName());
            if (country != null) {
                tvCountryCode.setText(country.getDialCode());
                tvCountryCode.setTag(country.getCode());
            } else {
                java.util.ArrayList list = CountryUtils.getCountriesByDialCode(requireContext(), model.getCode());
                Country countryCode = list.isEmpty() ? null : (Country) list.get(0);
                if(countryCode != null) {
                    tvCountryCode.setText(countryCode.getDialCode());
                    tvCountryCode.setTag(countryCode.getCountryCode());
                }
            }
            // Dismissed whether or not a country could be resolved.
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The connection is checked here again because the retry snackbar calls this method directly,
     * bypassing onClick.
     */
    private void checkPhoneNumberFromServer() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }

        // The identifier sent is the dial code and local number joined by "#", for example "+44"
        // and "12345" give "+44#12345".
        final String phoneForApi = tvCountryCode.getText().toString() + "#" + etPhoneNumber.getText().toString();
        DialogUtils.showDefaultProgress(context);

        APIController.checkPhoneAvailability(phoneForApi, new Callback<LoginCheckResponse>() {

            @Override
            public void onResponse(Call<LoginCheckResponse> call, Response<LoginCheckResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<LoginCheckResponse> call, Throwable t) {
                // On failure a retry snackbar is shown; choosing retry calls the same check again,
                // which re-reads the current fields and repeats the network check.
                AppUtils.showRetrySnackbar(context, parentView, getString(R.string.call_fail_error), ApiConfig.baseUrl, t,
                        new ResultCallback() {
                            @Override
                            public void onResult(String err) {
                                checkPhoneNumberFromServer();
                            }
                        });
            }
        });
    }

    private void checkEmailFromServer() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }

        // Sent as typed, after validateEmail has accepted it.
        final String email = etEmail.getText().toString();
        DialogUtils.showDefaultProgress(context);

        APIController.checkEmailAvailability(email, new Callback<LoginCheckResponse>() {

            @Override
            public void onResponse(Call<LoginCheckResponse> call, Response<LoginCheckResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<LoginCheckResponse> call, Throwable t) {
                AppUtils.showRetrySnackbar(context, parentView, getString(R.string.call_fail_error), ApiConfig.baseUrl, t,
                        new ResultCallback() {
                            @Override
                            public void onResult(String err) {
                                checkEmailFromServer();
                            }
                        });
            }
        });
    }

    private void checkAccountFromServer() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }

        // Sent as typed, after validateTradingAccount has accepted it.
        final String account = etTradingAccount.getText().toString();
        DialogUtils.showDefaultProgress(context);

        APIController.checkAccountAvailability(account, new Callback<LoginCheckResponse>() {

            @Override
            public void onResponse(Call<LoginCheckResponse> call, Response<LoginCheckResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<LoginCheckResponse> call, Throwable t) {
                AppUtils.showRetrySnackbar(context, parentView, getString(R.string.call_fail_error), ApiConfig.baseUrl, t,
                        new ResultCallback() {
                            @Override
                            public void onResult(String err) {
                                checkAccountFromServer();
                            }
                        });
            }
        });
    }

    /**
     * Shared by all three checks; it reads currentLoginMethod and the input fields at response
     * time rather than the values that were sent.
     */
    private void handleResponse(Response<LoginCheckResponse> response) {
        // Dismisses the progress dialog before any navigation or message.
        DialogUtils.dismissAllDialogs();
        if (response.isSuccessful()) {
            LoginCheckResponse res = response.body();
            // A successful status with no body shows the generic failure; a body with any other
            // response code leaves the screen as it is.
            if (res == null) {
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            } else if (res.getResponseCode() == 200) {
                // Trading accounts go to verification whatever getActive returns; phone and email
                // need an active account, otherwise registration opens.
                if (currentLoginMethod == VerificationChannel.TRADING_ACCOUNT.getValue() || res.getActive()) {
                    Bundle bundle = new Bundle();
                    populateBundleWithLoginMethod(bundle);
                    bundle.putInt("current_login_method", currentLoginMethod);

                    String email = res.getEmail();
                    String code = res.getEmailCode();
                    // Written after populateBundleWithLoginMethod, so for the email method the
                    // typed email under "user_email" is replaced by the one the server returned.
                    bundle.putString("user_email", email);
                    bundle.putString("verification_code", code);
                    VerificationFragment smsCodeVerificationFragment = new VerificationFragment();
                    smsCodeVerificationFragment.setArguments(bundle);

                    // Fields and method are cleared before the fragment is shown, so returning
                    // here starts a fresh phone-number login.
                    resetViews();
                    listener.showFragment(smsCodeVerificationFragment);
                } else {
                    goToRegistration();
                }
            }

        } else if (response.code() == 404) {
            // A 404 is treated as an unknown identifier and opens registration instead of showing
            // an error.
            goToRegistration();
        } else {
            // Any other non-2xx status shows the message parsed from the error body.
            AppUtils.showErrorMessage(context, parentView, response.errorBody());
        }
    }

    /**
     * Saved preferences are cleared before registration starts; this fragment stays in place
     * behind the new activity.
     */
    private void goToRegistration() {
        Intent intent = new Intent(context, RegistrationActivity.class);
        PreferenceHelper.clearPreferences(context);
        populateIntentWithLoginMethod(intent);
        startActivity(intent);
    }

    /**
     * Phone login passes the country tag, dial code and number separately; email passes only the
     * address, and a trading account adds nothing.
     */
    private void populateIntentWithLoginMethod(Intent intent) {
        if (currentLoginMethod == VerificationChannel.MOBILE_NUMBER.getValue()) {
            String phoneNumber = etPhoneNumber.getText().toString();
            String countryCode = tvCountryCode.getText().toString();
            intent.putExtra("user_country_code", tvCountryCode.getTag().toString());
            intent.putExtra("user_phone_code", countryCode);
            intent.putExtra("user_phone_number", phoneNumber);
        } else if (currentLoginMethod == VerificationChannel.EMAIL.getValue()) {
            intent.putExtra("user_email", etEmail.getText().toString());
        }
    }

    /**
     * Phone numbers use the same dial-code "#" number form that checkPhoneNumberFromServer sends.
     */
    private void populateBundleWithLoginMethod(Bundle bundle) {
        if (currentLoginMethod == VerificationChannel.MOBILE_NUMBER.getValue()) {
            bundle.putString("user_phone_for_api", tvCountryCode.getText().toString() + "#" + etPhoneNumber.getText().toString());
        } else if (currentLoginMethod == VerificationChannel.EMAIL.getValue()) {
            bundle.putString("user_email", etEmail.getText().toString());
        } else if (currentLoginMethod == VerificationChannel.TRADING_ACCOUNT.getValue()) {
            bundle.putString("user_trading_account", etTradingAccount.getText().toString());
        }
    }

    /**
     * Hides the shared error label first; one label serves all three methods. A method value other
     * than the three known ones passes without checks.
     */
    private boolean validateViews() {
        tvError.setVisibility(View.GONE);
        if (currentLoginMethod == VerificationChannel.MOBILE_NUMBER.getValue()) {
            return validatePhoneNumber();
        } else if (currentLoginMethod == VerificationChannel.EMAIL.getValue()) {
            return validateEmail();
        } else if (currentLoginMethod == VerificationChannel.TRADING_ACCOUNT.getValue()) {
            return validateTradingAccount();
        }
        return true;
    }

    /**
     * The country tag is passed as the region, so the same digits can pass for one country and
     * fail for another.
     */
    private boolean validatePhoneNumber() {
        if (StringUtils.isEmpty(TextUtils.getValue(etPhoneNumber))
                || !AppUtils.isPhoneNumberValid(context, String.valueOf(tvCountryCode.getTag()), etPhoneNumber.getText().toString())) {
            tvError.setVisibility(View.VISIBLE);
            return false;
        } else {
            tvError.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateEmail() {
        if (StringUtils.isEmpty(TextUtils.getValue(etEmail)) || !StringUtils.isValidEmail((etEmail.getText().toString()))) {
            tvError.setVisibility(View.VISIBLE);
            return false;

        } else {
            tvError.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Requires a non-empty value that TextUtils accepts as a trading account.
     */
    private boolean validateTradingAccount() {
        if (StringUtils.isEmpty(TextUtils.getValue(etTradingAccount)) || !TextUtils.isValidTradingAccount((etTradingAccount.getText().toString()))) {
            tvError.setVisibility(View.VISIBLE);
            return false;

        } else {
            tvError.setVisibility(View.GONE);
            return true;
        }
    }

    /**
     * Only the fields and the stored method are reset here; the visible field group and labels are
     * left as they were.
     */
    private void resetViews() {
        currentLoginMethod = VerificationChannel.MOBILE_NUMBER.getValue();
        etPhoneNumber.setText("");
        etEmail.setText("");
        etTradingAccount.setText("");
    }
}
