/*
 * Hosts the PIN entry step of login and sends the login request that step triggers. Creating the
 * screen marks the user as verified in preferences and fills the pager with a single
 * PinEntryFragment tagged with the authorization flow key. When the fragment calls onAuthRequired,
 * the stored auth code and language are sent to the login API. On success the bearer token and
 * user are saved and the user moves on to account opening or the main screen. On any failure the
 * fragment is notified and an error snackbar is shown.
 */
package com.velnetro.broker.ui.activities;

import com.velnetro.broker.R;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.ui.fragments.PinEntryFragment;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BaseUrlManager;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import app.ui.adapters.DepositPagerAdapter;

public class AuthorizationActivity extends TouchIdPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        bindViews();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // Written on every bindViews call, before the pager is set up.
        PreferenceHelper.putBooleanPref(this, "is_user_verified", true);
        setupPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    static void navigateToOpenAccount(AuthorizationActivity activity) {
        activity.startOpenAccount();
    }

    private void startOpenAccount() {
        Intent intent = new Intent(this, OpenAccountActivity.class);
        intent.putExtra("is_demo_account", false);
        intent.putExtra("is_from", BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue());
        startActivity(intent);
    }

    @Override
    protected void setupPager() {
        // The adapter gets its single PIN fragment before super.setupPager is called.
        pagerAdapter = new DepositPagerAdapter(getSupportFragmentManager());
        Fragment pinFragment = new PinEntryFragment();

        Bundle bundle = new Bundle();
        // The fragment receives the same is_from value that startOpenAccount passes to the account
        // opening screen.
        bundle.putString("is_from", BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue());

        pinFragment.setArguments(bundle);
        pagerAdapter.addFragment(pinFragment);

        super.setupPager();
    }

    @Override
    public void onAuthRequired(final String tag) {
        // Every path that ends without logging in calls notifyFragment(tag), starting with this
        // offline check, which returns before the progress HUD is ever shown.
        if (!AppUtils.isNetworkAvailable(this)) {
            notifyFragment(tag);
            DialogUtils.showSnackbar(emptyView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showProgressHud(this, getString(R.string.logging_in));

        // Uses an empty auth code and the language "en" when preferences hold no stored value.
        String authString = PreferenceHelper.getStringPref(AuthorizationActivity.this, "user_auth_code", "");
        String localizationCode = PreferenceHelper.getStringPref(AuthorizationActivity.this, "localization_code", "en");
        APIController.loginUser(localizationCode, authString, new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable t) {
                notifyFragment(tag);
                // A network error also calls BaseUrlManager.selectBaseUrl with a null second
                // argument before the error snackbar is shown.
                if (BaseUrlManager.isNetworkError(AuthorizationActivity.this, t)) {
                    BaseUrlManager.selectBaseUrl(AuthorizationActivity.this, null);
                }
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(emptyView, getString(R.string.call_fail_error));
                AppUtils.logException((Exception) t);
            }

            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                DialogUtils.dismissAllDialogs();
                // An HTTP-level failure shows the server's error body. A successful HTTP response
                // can still fail later on a null body or on a responseCode other than 200.
                if (!response.isSuccessful()) {
                    notifyFragment(tag);
                    com.velnetro.broker.utils.AppUtils.showErrorMessage(AuthorizationActivity.this, emptyView, response.errorBody());
                    return;
                }

                LoginResponse loginResponse = (LoginResponse) response.body();
                if (loginResponse == null) {
                    notifyFragment(tag);
                    DialogUtils.showSnackbar(emptyView, getString(R.string.call_fail_error));
                    return;
                }

                int responseCode = loginResponse.getResponseCode();
                if (responseCode == 200) {
                    // The token is stored with a "Bearer " prefix (token abc becomes "Bearer
                    // abc"), both in preferences and in TokenHolder.
                    String token = "Bearer " + loginResponse.getToken();
                    PreferenceHelper.putStringPref(AuthorizationActivity.this, "auth_token", token);
                    TokenHolder.INSTANCE.setToken(token);
                    PreferenceHelper.putBooleanPref(AuthorizationActivity.this, "is_logged_in", true);
                    UserModel user = loginResponse.getUser();
                    PreferenceHelper.saveUser(AuthorizationActivity.this, user);

                    // Users with zero accounts go to non-demo account opening, all others go to
                    // MainActivity. finish then removes this screen in both cases.
                    if (user.getAccounts() == 0) {
                        AuthorizationActivity.navigateToOpenAccount(AuthorizationActivity.this);
                    } else {
                        startActivity(new Intent(AuthorizationActivity.this, MainActivity.class));
                    }
                    finish();
                } else {
                    notifyFragment(tag);
                    DialogUtils.showSnackbar(emptyView, getString(R.string.call_fail_error));
                }
            }
        });
    }
}
