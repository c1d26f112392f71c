/*
 * Splash screen that checks the server's reported stable version before sending the user on.
 * onCreate records the start time, saves any referral code from a Firebase dynamic link and
 * requests the config. If the reported stable value is greater than the built-in value, a
 * bottom-sheet update prompt is shown and navigation stops. Otherwise init schedules navigateNext
 * about one second after start. When there is no network or the request fails, a retry dialog
 * appears that either checks again or opens the test-server dialog.
 */
package com.velnetro.broker.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.data.web.ApiServiceHolder;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.APIVersionResponse;
import com.velnetro.broker.utils.Constants;
import com.velnetro.broker.utils.CoroutineDispatchers;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.NetworkUtils;
import com.velnetro.broker.utils.PreferenceUtils;
import com.velnetro.broker.utils.RetryDialogUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import dagger.Lazy;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class SplashActivity extends HiltBaseActivity {

    Lazy<CoroutineDispatchers> dependency;

    /**
     * Uptime when the activity was created. init schedules navigation from this point, so the
     * splash lasts roughly one second, or moves on at once if the version check took longer than
     * that.
     */
    private long startTime;
    RelativeLayout rootLayout;
    BottomSheetDialog updateDialog;
    private final String logTag = "FC_.SplashActivity";
    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        rootLayout = findViewById(R.id.parent_view);
        startTime = SystemClock.uptimeMillis();

        fetchDynamicLink();

        checkApiVersion();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Update prompt with three actions: close the sheet, open the store page, or download the
     * package directly. Closing only dismisses the sheet, and init is not called on this path, so
     * the user stays on the splash.
     */
    private void showUpdateDialog() {

        updateDialog = new BottomSheetDialog(SplashActivity.this);
        updateDialog.setContentView(R.layout.dialog_bottom_sheet_update_app);

        ImageView cancelBtn = updateDialog.findViewById(R.id.cancelBtn);
        RelativeLayout updateBtnLayout = updateDialog.findViewById(R.id.updateBtnLayout);
        RelativeLayout downloadApkBtnLayout = updateDialog.findViewById(R.id.downloadApkBtnLayout);
        TextView updateString = updateDialog.findViewById(R.id.update_string);
        TextView updateFailReason = updateDialog.findViewById(R.id.update_fail_reason);
        ImageView updateAppStoreIcon = updateDialog.findViewById(R.id.updateAppStoreIcons);

        updateString.setText(R.string.update_from_google_play);
        updateFailReason.setText(R.string.update_fail_reason);
        updateAppStoreIcon.setImageResource(R.drawable.ic_playstore);

        cancelBtn.setOnClickListener(view -> onUpdateCancel(view));
        updateBtnLayout.setOnClickListener(view -> openPlayStore(view));
        downloadApkBtnLayout.setOnClickListener(view -> openApkDownload(view));

        updateDialog.show();
    }

    /**
     * init runs for every response except a successful one with code 200 whose stable value is
     * greater than 57, which shows the update prompt instead. An unsuccessful or non-200 response
     * therefore still moves on. Example: a stable value of 58 shows the prompt, while 57
     * continues.
     */
    Callback<APIVersionResponse> apiVersionCallback = new Callback<APIVersionResponse>() {
        @Override
        public void onResponse(Call<APIVersionResponse> call, Response<APIVersionResponse> response) {
            boolean forceUpdateDialog = false;

            if (response.isSuccessful()) {
                APIVersionResponse resp = response.body();
                if (resp != null && resp.getResponseCode() == 200) {

                    int versionLatest = resp.getApiDataResponse().getApp().getStable();
                    int versionCurrent = 57;
                    if ( versionLatest > versionCurrent) {
                        forceUpdateDialog = true;
                        showUpdateDialog();
                    }
                }
            }

            if (!forceUpdateDialog) {
                init();
            }
        }
        // Result of the retry dialog: a non-null value repeats the version check, and null opens
        // the test-server dialog.
        private void handleApiFailure(String str) {
            if (str != null) {
                checkApiVersion();
            } else {
                DialogUtils.showTestServerDialog(SplashActivity.this);
            }
        }

        @Override
        public void onFailure(Call<APIVersionResponse> call, Throwable t) {
            new StringBuilder().append("apiVersion | onFailure. Base Url=").append(ApiConfig.baseUrl);

            RetryDialogUtils.showRetryDialog(SplashActivity.this, str -> handleApiFailure(str));
        }
    };

    private void checkApiVersion() {

        // With no network, no request is made, and the same retry dialog used for request failures
        // lets the user check again.
        if (!NetworkUtils.isNetworkAvailable(this)) { // check internet connection

            DialogUtils.showSnackbar(rootLayout, getString(R.string.no_internet));

            RetryDialogUtils.showRetryDialog(SplashActivity.this, str -> {
                if (str != null) {
                    checkApiVersion();
                } else {
                    DialogUtils.showTestServerDialog(SplashActivity.this);
                }
            });

            return;
        }
        new StringBuilder().append("checkAPIVersionFromServer(), ").append(ApiConfig.baseUrl);
        ApiServiceHolder.fetchConfig(apiVersionCallback);
    }

    private void onUpdateCancel(View view) {
        updateDialog.dismiss();
    }

    /**
     * Tries the store app's market URI first and falls back to the web store page when no activity
     * can handle it.
     */
    private void openPlayStore(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velnetro.broker"));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.velnetro.broker"));
            startActivity(intent);
        }
    }

    private void openApkDownload(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.velnetro.com/files/app/velnetro.apk"));
        startActivity(intent);
    }

    /**
     * A user logged in by either flag who has zero accounts goes to account opening in the
     * authorization flow. Otherwise the stored code decides: an empty code leads to onboarding and
     * a set one to authorization. A user who is verified but not logged in goes to authorization,
     * and anyone else to onboarding. finish removes the splash from the back stack.
     */
    private void navigateNext() {


        boolean loggedIn = PreferenceUtils.getBoolean(this, "is_logged_in", false);
        boolean loggedInViaReg = PreferenceUtils.getBoolean(this, "is_logged_in_via_registration", false);
        boolean isUserVerified = PreferenceUtils.getBoolean(this, "is_user_verified", false);
        UserModel user = PreferenceUtils.getUser(this);

        if (loggedIn || loggedInViaReg) {


            if (user.getAccounts() == 0) {
                Intent ocActivity = new Intent(SplashActivity.this, OpenAccountActivity.class);
                ocActivity.putExtra("is_from", Constants.FlowType.AUTHORIZATION_FLOW.getValue());
                startActivity(ocActivity);
            } else {
                String totpSecret = PreferenceUtils.getString(this, "user_auth_code", "");

                if (totpSecret.isEmpty()) {
                    startActivity(new Intent(this, OnBoardingActivity.class));
                } else {
                    startActivity(new Intent(this, AuthorizationActivity.class));
                }
            }
        } else if (isUserVerified) {
            startActivity(new Intent(this, AuthorizationActivity.class));
        } else {
            startActivity(new Intent(this, OnBoardingActivity.class));
        }

        finish();
    }

    /**
     * Reads a dynamic link from the launching intent and saves its referral query parameter in a
     * private preferences file. The stored value is null when the link has no such parameter. This
     * runs in parallel with the version check and does not hold up navigation.
     */
    private void fetchDynamicLink() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(pendingDynamicLinkData -> {
                    if (pendingDynamicLinkData != null) {
                        Uri deepLink = pendingDynamicLinkData.getLink();
                        deepLink.toString();
                        String referralCode = deepLink.getQueryParameter("referral");
                        new StringBuilder().append("referral:").append(referralCode);

                        SharedPreferences prefs = getSharedPreferences("referral_pref", Context.MODE_PRIVATE);
                        prefs.edit().putString("referral_code", referralCode).apply();
                    }
                })
                .addOnFailureListener(e -> Log.w(logTag, "getDynamicLink:onFailure", e));
    }

    private void init() {

        // postAtTime uses uptime, the same clock as startTime. A time that has already passed runs
        // as soon as the main looper is free.
        new Handler(getMainLooper()).postAtTime(SplashActivity.this::navigateNext, startTime + 999);


    }
}
