/*
 * Decides where the app goes after launch. It first asks the server for a version record, then
 * either shows an update bottom sheet or, after a one-second delay, routes to one of four screens
 * based on stored login and verification flags and the saved user's account count. Being offline,
 * a failed request, an unsuccessful HTTP status, an empty body or a non-200 response code all fall
 * through to the same routing, so only a reported stable value above 43 stops navigation.
 */
package com.velnetro.broker.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnetro.broker.R;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.APIVersionResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIControllerLowClient;
import com.velnetro.broker.web.WebConfig;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    /**
     * Root layout used as the anchor for snackbars; initView must assign it before
     * checkAPIVersionFromServer can show the offline message.
     */
    RelativeLayout parentView;
    /**
     * Held in a field so the cancel listener can dismiss this same sheet instance.
     */
    BottomSheetDialog bottomSheetDialog;

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();

        // finish when launched again on top of an existing task
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            // Returning here skips the version check, so this duplicate instance starts no
            // navigation of its own.
            return;
        }

        checkAPIVersionFromServer();

    }

    private void initView() {
        parentView = findViewById(R.id.parent_view);
    }

    /**
     * Reads three boolean flags and the stored user, starts exactly one destination and then
     * finishes the splash so Back does not return to it. Example: both login flags false and
     * is_user_verified true leads to AuthorizationActivity, while either login flag true with zero
     * accounts leads to OpenAccountActivity tagged as the authorization flow.
     */
    private void init() {
        // keep the splash screen visible for a second
        //noinspection deprecation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLoggedIn = StorageUtils.getDataFromPreferences(SplashActivity.this, "is_logged_in", false);
                boolean isLoggedViaRegistration = StorageUtils.getDataFromPreferences(SplashActivity.this, "is_logged_in_via_registration", false);
                boolean isUserVerified = StorageUtils.getDataFromPreferences(SplashActivity.this, "is_user_verified", false);
                UserModel userModel = StorageUtils.getUserModel(SplashActivity.this);

                if (isLoggedIn || isLoggedViaRegistration) {
                    if (userModel.getAccounts() == 0) {
                        Intent openAccountIntent = new Intent(SplashActivity.this, OpenAccountActivity.class);
                        openAccountIntent.putExtra("is_from", AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue());
                        startActivity(openAccountIntent);
                    } else {
                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                    }

                } else {
                    if (!isUserVerified) {
                        Intent authorizationIntent = new Intent(SplashActivity.this, OnBoardingActivity.class);
                        startActivity(authorizationIntent);
                    } else {
                        Intent authorizationIntent = new Intent(SplashActivity.this, AuthorizationActivity.class);
                        startActivity(authorizationIntent);
                    }
                }
                finish();
            }
        }, 1000);
    }

    /**
     * Every path except the update case ends in init(), so the user reaches a screen unless the
     * update sheet is shown.
     */
    private void checkAPIVersionFromServer() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            init();
        } else {
            APIControllerLowClient.api_version(this, WebConfig.API_VERSION_URL, new Callback<APIVersionResponse>() {
                @Override
                public void onResponse(@NonNull Call<APIVersionResponse> call, @NonNull Response<APIVersionResponse> response) {
                    if (response.isSuccessful()) {
                        APIVersionResponse apiVersionResponse = response.body();
                        if (apiVersionResponse != null) {
                            if (apiVersionResponse.getResponseCode() == 200) {
                                // The update sheet is shown only when the server's stable value
                                // exceeds 43; equal or lower values continue to normal routing.
                                // Neither the sheet nor its buttons call init(), so the splash
                                // layout stays behind the sheet after it is dismissed.
                                if (apiVersionResponse.getApiDataResponse().getApp().getStable() > 43) {
                                    addToCartBtnBottomSheetDialog();
                                } else init();
                            } else init();
                        } else init();
                    } else init();
                }

                @Override
                public void onFailure(@NonNull Call<APIVersionResponse> call, @NonNull Throwable t) {
                    init();
                }
            });
        }
    }

    /**
     * Builds the update sheet from its layout, fills the store text and icon, and wires three
     * buttons: cancel dismisses the sheet, update opens the store listing, and the download button
     * opens a direct file link in a viewer app.
     */
    private void addToCartBtnBottomSheetDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_bottom_sheet_update_app);

        ImageView cancelBtn = bottomSheetDialog.findViewById(R.id.cancelBtn);
        RelativeLayout updateBtnLayout = bottomSheetDialog.findViewById(R.id.updateBtnLayout);
        RelativeLayout downloadApkBtnLayout = bottomSheetDialog.findViewById(R.id.downloadApkBtnLayout);
        TextView update_string = bottomSheetDialog.findViewById(R.id.update_string);
        TextView update_fail_reason = bottomSheetDialog.findViewById(R.id.update_fail_reason);
        ImageView updateAppStoreIcons = bottomSheetDialog.findViewById(R.id.updateAppStoreIcons);

        update_string.setText(R.string.update_from_google_play);
        update_fail_reason.setText(R.string.update_fail_reason);
        updateAppStoreIcons.setImageResource(R.drawable.ic_playstore);

        cancelBtn.setOnClickListener(v -> bottomSheetDialog.dismiss());

        updateBtnLayout.setOnClickListener(v -> {
            // The market scheme needs an installed store app to handle it; if none can,
            // ActivityNotFoundException is caught and the web listing is opened instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.velnetro.broker")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.velnetro.broker")));
            }
        });

        // direct APK download as an alternative to the store update
        downloadApkBtnLayout.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.broker.example/files/app/app.apk"))));

        bottomSheetDialog.show();
    }

}
