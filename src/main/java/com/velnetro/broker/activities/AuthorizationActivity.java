/*
 * Runs the login step of an authorization flow: a view pager shows one access-code fragment, and
 * when that fragment calls continueAuthentication, the stored auth code and language are sent to
 * the login API. On success the bearer token, the logged-in flag and the returned user are saved,
 * and the user is routed to the open-account screen or the main screen. Every failure path calls
 * resetFragmentViews with the same origin value and shows a snackbar.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.os.Bundle;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.ViewPagerAdapter;
import com.velnetro.broker.fragments.AccessCodeFragment;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.BaseUrlUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity handles user authorization.
 *
 */
public class AuthorizationActivity extends ParentAuthenticationActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // The views are set up after setContentView, so the layout is already inflated when they
        // are initialized.
        initViews();
    }

    /**
     * Initializes all views.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // This flag is written on every view initialization, before any login has succeeded.
        StorageUtils.saveDataInPreferences(this, "is_user_verified", true);
        initViewPager();
    }

    /**
     * Initialize view pager to handle fragments.
     * Here just AccessCode fragment will be enough.
     */
    @Override
    protected void initViewPager() {
        // The single page gets an "is_from" argument marking the authorization flow. It is added
        // before the parent call, so the adapter already holds that page when the parent's pager
        // setup runs.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        AccessCodeFragment accessCodeFragment = new AccessCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_from", AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue());
        accessCodeFragment.setArguments(bundle);
        viewPagerAdapter.addFragment(accessCodeFragment);
        super.initViewPager();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void continueAuthentication(final String isFrom) {
        // With no network, no request is made: the fragment is reset and a no-internet message is
        // shown instead.
        if (FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showLoading(this, getString(R.string.logging_in));
            String userProfileId = StorageUtils.getDataFromPreferences(this, "user_auth_code", "");
            String language = StorageUtils.getDataFromPreferences(this, "localization_code", "en");
            APIController.login(this, language, userProfileId, new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call,
                        Response<LoginResponse> response) {
                    // The loader is dismissed before branching, so it is cleared on every response
                    // path.
                    DialogUtils.dismiss();
                    if (response.isSuccessful()) {
                        LoginResponse loginResponse = response.body();
                        if (loginResponse != null) {
                            // Success needs both an HTTP 2xx and a body code of 200. For example,
                            // HTTP 200 with a body code of 401 takes the else branch and shows the
                            // generic error.
                            if (loginResponse.getResponseCode() == 200) {
                                // The token is stored with its scheme prefix, so a token "abc" is
                                // saved as "Bearer abc".
                                String authToken = "Bearer " + loginResponse.getToken();
                                StorageUtils.saveDataInPreferences(AuthorizationActivity.this, "auth_token", authToken);
                                StorageUtils.saveDataInPreferences(AuthorizationActivity.this, "is_logged_in", true);
                                UserModel userModel = loginResponse.getUser();
                                StorageUtils.saveUserModel(AuthorizationActivity.this, userModel);
                                // A user with 0 accounts is sent to open an account; any other
                                // count goes to the main screen.
                                if (userModel.getAccounts() == 0) {
                                    goToOpenAccountActivity();
                                } else {
                                    Intent intent = new Intent(AuthorizationActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                                // The activity is finished after either route, so going back does
                                // not return to the login step.
                                finish();
                            } else {
                                resetFragmentViews(isFrom);
                                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                            }
                        } else {
                            resetFragmentViews(isFrom);
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        }
                    } else {
                        resetFragmentViews(isFrom);
                        // Non-2xx responses pass their error body to the shared handler rather
                        // than showing the generic message.
                        FCUtils.handleErrorBody(AuthorizationActivity.this, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    resetFragmentViews(isFrom);
                    // For transport failures that match the check, the current base URL is updated
                    // before the error is shown.
                    if (BaseUrlUtils.checkIfUrlIsToBeChanged(AuthorizationActivity.this, t)) {
                        BaseUrlUtils.updateCurrentBaseUrl(AuthorizationActivity.this, null);
                    }
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    FCUtils.logExceptionInCrashlyics((Exception) t);
                }
            });
        } else {
            resetFragmentViews(isFrom);
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    private void goToOpenAccountActivity() {
        Intent intent = new Intent(AuthorizationActivity.this, OpenAccountActivity.class);
        // The open-account screen is told this is a real, not demo, account and that it was
        // reached from the authorization flow.
        intent.putExtra("is_demo_account", false);
        intent.putExtra("is_from", AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue());
        startActivity(intent);
    }

    @Override
    protected int getToolbarTitle() {
        // 0 is returned in place of a string resource id for the title.
        return 0;
    }
}
