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
import com.velnetro.broker.activities.RegistrationActivity;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.Country;
import com.velnetro.broker.models.responses.LoginCheckResponse;
import com.velnetro.broker.utils.AppConstants.LoginMethod;
import com.velnetro.broker.utils.CountryPickerDialog;
import com.velnetro.broker.utils.CountryUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;
import com.velnetro.broker.web.WebConfig;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends BaseFragment {

    private EditText etPhoneNumber, etEmail, etTradingAccount;
    private ImageView ivSignIn;
    private TextView tvError, tvCountryCode, tvLoginMethod, tvFirstLoginMethodSwitch, tvSecondLoginMethodSwitch, tvContactUs;
    private LinearLayout lytLoginByEmail, lytLoginByTradingAccount, lytContactUsContainer;
    private RelativeLayout lytEmailFields, lytTradingAccountFields, lytPhoneNumberFields, lytLoginMethodsContainer;

    private View parentView, bottomSpace, footerSpace;
    private int currentLoginMethod = LoginMethod.MOBILE_NUMBER.getValue();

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
        parentView = view.findViewById(R.ViewIds.parent_view);

        bottomSpace = view.findViewById(R.ViewIds.view_bottom_space);
        footerSpace = view.findViewById(R.ViewIds.view_footer);

        etPhoneNumber = view.findViewById(R.ViewIds.et_phone_number);
        etEmail = view.findViewById(R.ViewIds.et_email);
        etTradingAccount = view.findViewById(R.ViewIds.et_trading_account);

        tvCountryCode = view.findViewById(R.ViewIds.tv_country_code);
        tvCountryCode.setTag("RU");
        ivSignIn = view.findViewById(R.ViewIds.iv_sign_in);
        tvError = view.findViewById(R.ViewIds.tv_error);

        tvLoginMethod = view.findViewById(R.ViewIds.tv_login_method);
        tvFirstLoginMethodSwitch = view.findViewById(R.ViewIds.tv_first_login_method);
        tvSecondLoginMethodSwitch = view.findViewById(R.ViewIds.tv_second_login_method);
        tvContactUs = view.findViewById(R.ViewIds.tv_contact_us);

        lytLoginByEmail = view.findViewById(R.ViewIds.ll_login_by_email);
        lytLoginByTradingAccount = view.findViewById(R.ViewIds.ll_login_by_trading_account);

        lytEmailFields = view.findViewById(R.ViewIds.rl_email);
        lytTradingAccountFields = view.findViewById(R.ViewIds.rl_trading_account);
        lytPhoneNumberFields = view.findViewById(R.ViewIds.rl_phone_number);
        lytContactUsContainer = view.findViewById(R.ViewIds.ll_contact_us_container);
        lytLoginMethodsContainer = view.findViewById(R.ViewIds.rl_login_methods_container);

        communicator.setTitle(context.getString(R.string.login));

        ivSignIn.setOnClickListener(this);
        tvCountryCode.setOnClickListener(this);
        tvContactUs.setOnClickListener(this);
        lytLoginByEmail.setOnClickListener(this);
        lytLoginByTradingAccount.setOnClickListener(this);

        setUserCountryCode(context);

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
            case R.ViewIds.iv_sign_in:
                if (validateViews()) {
                    if (currentLoginMethod == LoginMethod.MOBILE_NUMBER.getValue()) {
                        checkPhoneNumberFromServer();
                    } else if (currentLoginMethod == LoginMethod.EMAIL.getValue()) {
                        checkEmailFromServer();
                    } else if (currentLoginMethod == LoginMethod.TRADING_ACCOUNT.getValue()) {
                        checkAccountFromServer();
                    }
                }
                break;
            case R.ViewIds.tv_country_code:
                if (FCUtils.isNetworkAvailable(context)) {
                    showCountryPickerDialog();
                } else {
                    DialogUtils.showSnackBar(parentView, context.getString(R.string.no_internet));
                }
                break;
            case R.ViewIds.tv_contact_us:
                FCUtils.moveToSupportActivity(context);
                break;
            case R.ViewIds.ll_login_by_email:
                switchLoginMethod(tvFirstLoginMethodSwitch);
                break;
            case R.ViewIds.ll_login_by_trading_account:
                switchLoginMethod(tvSecondLoginMethodSwitch);
                break;
        }
    }

    private void setUserCountryCode(Context context){
        Country userCountry = CountryUtils.getCurrentCountryCode(context);
        if(userCountry != null) {
            if(userCountry.getDialCode().equals("+7")) {
                userCountry.setCountryCode("RU");
            }
            tvCountryCode.setTag(userCountry.getCountryCode());
            tvCountryCode.setText(userCountry.getDialCode());
        }
    }

    private void switchLoginMethod(TextView countrySwitch) {
        String loginMethodString = countrySwitch.getText().toString();
        if (loginMethodString.equalsIgnoreCase(getString(R.string.login_by_email))) {
            setViewsForLoginMethod(countrySwitch, getString(R.string.login_by_email), LoginMethod.EMAIL.getValue());
        } else if (loginMethodString.equalsIgnoreCase(getString(R.string.login_by_phone_number))) {
            setViewsForLoginMethod(countrySwitch, getString(R.string.login_by_phone_number), LoginMethod.MOBILE_NUMBER.getValue());
        } else if (loginMethodString.equalsIgnoreCase(getString(R.string.login_by_trading_account))) {
            setViewsForLoginMethod(countrySwitch, getString(R.string.login_by_trading_account), LoginMethod.TRADING_ACCOUNT.getValue());
        }
    }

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

    private void setViewsForLoginMethod(TextView view, String loginMethod, int loginMethodValue) {
        view.setText(getLoginMethodText());
        currentLoginMethod = loginMethodValue;
        tvLoginMethod.setText(loginMethod);
        etEmail.setText("");
        etTradingAccount.setText("");
        etPhoneNumber.setText("");

        hideOtherViews(currentLoginMethod);
    }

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
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCallback(model -> {
            FCUtils.hideKeyboard((Activity) context);
            com.mukesh.countrypicker.Country country = com.mukesh.countrypicker.Country.getCountryByName(model.getName());
            if (country != null) {
                tvCountryCode.setText(country.getDialCode());
                tvCountryCode.setTag(country.getCode());
            } else {
                Country countryCode = CountryUtils.getCountryFromCountryCode(requireContext(), model.getCode()).get(0);
                if(countryCode != null) {
                    tvCountryCode.setText(countryCode.getDialCode());
                    tvCountryCode.setTag(countryCode.getCountryCode());
                }
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void checkPhoneNumberFromServer() {
        if (!FCUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }

        final String phoneForApi = tvCountryCode.getText().toString() + "#" + etPhoneNumber.getText().toString();
        DialogUtils.showLoading(context);

        APIController.phone_check(context, phoneForApi, new Callback<LoginCheckResponse>() {

            @Override
            public void onResponse(Call<LoginCheckResponse> call, Response<LoginCheckResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<LoginCheckResponse> call, Throwable t) {
                FCUtils.handleOnFailure(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t,
                        new CallbackListener() {
                            @Override
                            public void callback(String err) {
                                checkPhoneNumberFromServer();
                            }
                        });
            }
        });
    }

    private void checkEmailFromServer() {
        if (!FCUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }

        final String email = etEmail.getText().toString();
        DialogUtils.showLoading(context);

        APIController.email_check(context, email, new Callback<LoginCheckResponse>() {

            @Override
            public void onResponse(Call<LoginCheckResponse> call, Response<LoginCheckResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<LoginCheckResponse> call, Throwable t) {
                FCUtils.handleOnFailure(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t,
                        new CallbackListener() {
                            @Override
                            public void callback(String err) {
                                checkEmailFromServer();
                            }
                        });
            }
        });
    }

    private void checkAccountFromServer() {
        if (!FCUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }

        final String account = etTradingAccount.getText().toString();
        DialogUtils.showLoading(context);

        APIController.account_check(context, account, new Callback<LoginCheckResponse>() {

            @Override
            public void onResponse(Call<LoginCheckResponse> call, Response<LoginCheckResponse> response) {
                handleResponse(response);
            }

            @Override
            public void onFailure(Call<LoginCheckResponse> call, Throwable t) {
                FCUtils.handleOnFailure(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t,
                        new CallbackListener() {
                            @Override
                            public void callback(String err) {
                                checkAccountFromServer();
                            }
                        });
            }
        });
    }

    private void handleResponse(Response<LoginCheckResponse> response) {
        DialogUtils.dismiss();
        if (response.isSuccessful()) {
            LoginCheckResponse res = response.body();
            if (res == null) {
                DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
            } else if (res.getResponseCode() == 200) {
                if (currentLoginMethod == LoginMethod.TRADING_ACCOUNT.getValue() || res.getActive()) {
                    Bundle bundle = new Bundle();
                    populateBundleWithLoginMethod(bundle);
                    bundle.putInt("current_login_method", currentLoginMethod);

                    String email = res.getEmail();
                    String code = res.getEmailCode();
                    bundle.putString("user_email", email);
                    bundle.putString("verification_code", code);
                    SmsCodeVerificationFragment smsCodeVerificationFragment = new SmsCodeVerificationFragment();
                    smsCodeVerificationFragment.setArguments(bundle);

                    resetViews();
                    communicator.loadFragment(smsCodeVerificationFragment);
                } else {
                    goToRegistration();
                }
            }

        } else if (response.code() == 404) {
            goToRegistration();
        } else {
            FCUtils.handleErrorBody(context, parentView, response.errorBody());
        }
    }

    private void goToRegistration() {
        Intent intent = new Intent(context, RegistrationActivity.class);
        StorageUtils.clearAllPreferences(context);
        populateIntentWithLoginMethod(intent);
        startActivity(intent);
    }

    private void populateIntentWithLoginMethod(Intent intent) {
        if (currentLoginMethod == LoginMethod.MOBILE_NUMBER.getValue()) {
            String phoneNumber = etPhoneNumber.getText().toString();
            String countryCode = tvCountryCode.getText().toString();
            intent.putExtra("user_country_code", tvCountryCode.getTag().toString());
            intent.putExtra("user_phone_code", countryCode);
            intent.putExtra("user_phone_number", phoneNumber);
        } else if (currentLoginMethod == LoginMethod.EMAIL.getValue()) {
            intent.putExtra("user_email", etEmail.getText().toString());
        }
    }

    private void populateBundleWithLoginMethod(Bundle bundle) {
        if (currentLoginMethod == LoginMethod.MOBILE_NUMBER.getValue()) {
            bundle.putString("user_phone_for_api", tvCountryCode.getText().toString() + "#" + etPhoneNumber.getText().toString());
        } else if (currentLoginMethod == LoginMethod.EMAIL.getValue()) {
            bundle.putString("user_email", etEmail.getText().toString());
        } else if (currentLoginMethod == LoginMethod.TRADING_ACCOUNT.getValue()) {
            bundle.putString("user_trading_account", etTradingAccount.getText().toString());
        }
    }

    private boolean validateViews() {
        tvError.setVisibility(View.GONE);
        if (currentLoginMethod == LoginMethod.MOBILE_NUMBER.getValue()) {
            return validatePhoneNumber();
        } else if (currentLoginMethod == LoginMethod.EMAIL.getValue()) {
            return validateEmail();
        } else if (currentLoginMethod == LoginMethod.TRADING_ACCOUNT.getValue()) {
            return validateTradingAccount();
        }
        return true;
    }

    private boolean validatePhoneNumber() {
        if (TextUtils.isEmpty(TextUtils.getValue(etPhoneNumber))
                || !FCUtils.isPhoneNumberValid(context, String.valueOf(tvCountryCode.getTag()), etPhoneNumber.getText().toString())) {
            tvError.setVisibility(View.VISIBLE);
            return false;
        } else {
            tvError.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateEmail() {
        if (TextUtils.isEmpty(TextUtils.getValue(etEmail)) || !TextUtils.isValidEmail((etEmail.getText().toString()))) {
            tvError.setVisibility(View.VISIBLE);
            return false;

        } else {
            tvError.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateTradingAccount() {
        if (TextUtils.isEmpty(TextUtils.getValue(etTradingAccount)) || !TextUtils.isValidTradingAccount((etTradingAccount.getText().toString()))) {
            tvError.setVisibility(View.VISIBLE);
            return false;

        } else {
            tvError.setVisibility(View.GONE);
            return true;
        }
    }

    private void resetViews() {
        currentLoginMethod = LoginMethod.MOBILE_NUMBER.getValue();
        etPhoneNumber.setText("");
        etEmail.setText("");
        etTradingAccount.setText("");
    }
}
