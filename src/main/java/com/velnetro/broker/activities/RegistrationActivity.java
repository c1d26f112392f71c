/*
 * Runs a resumable, multi-step registration flow, using preference flags to restore the step the
 * user reached. onCreate passes the email and phone extras to the first-step fragment, then loads
 * the step 2 or step 4 fragment or opens the access code screen for a result, depending on which
 * flags are set. When that screen returns the expected result, the step 3 flag is cleared, the
 * step 4 flag is set and the step 4 fragment is shown. sendEmailCode asks the server to resend the
 * email verification code with the stored auth token. Loading, errors and retry appear only when
 * the call is not silent.
 */
package com.velnetro.broker.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.fragments.RegistrationStep1Fragment;
import com.velnetro.broker.fragments.RegistrationStep2Fragment;
import com.velnetro.broker.fragments.RegistrationStep4Fragment;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.responses.ResendCodeResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;
import com.velnetro.broker.web.WebConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity {

    /**
     * These default to empty strings, so the step 1 arguments never hold null even when the
     * launching intent has no extras or lacks one of the keys.
     */
    private String userEmail = "";
    private String userCountryCode = "";
    private String userPhoneNumber = "";
    private String userPhoneDialCode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        //Add registration step 1 as default fragment
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userEmail = extras.getString("user_email", "");
            userCountryCode = extras.getString("user_country_code", "");
            userPhoneDialCode = extras.getString("user_phone_code", "");
            userPhoneNumber = extras.getString("user_phone_number", "");
        }

        // Step 1 is installed unconditionally as the main fragment; any resumed step is then
        // loaded on top of it.
        RegistrationStep1Fragment fragment = new RegistrationStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_email", userEmail);
        bundle.putString("user_country_code", userCountryCode);
        bundle.putString("user_phone_code", userPhoneDialCode);
        bundle.putString("user_phone_number", userPhoneNumber);
        fragment.setArguments(bundle);
        initMainFragment(fragment);

        // The flag checks are independent, so if both the step 2 and step 4 flags are set, both
        // fragments are loaded in that order.
        if (previouslySavedState()) {
            RegistrationStep2Fragment fragmentStep2 = new RegistrationStep2Fragment();
            loadFragment(fragmentStep2);
        }

        // Requiring a null savedInstanceState stops the access code screen from being launched
        // again when the activity is recreated, for example after rotation.
        if (savedInstanceState == null && previouslySavedStateForAccessCode()) {
            Intent intent = new Intent(this, SetupAccessCodeActivity.class);
            intent.putExtra("is_from_reg", true);
            // Request code 11 pairs with the check in onActivityResult, which acts only when this
            // screen returns result code 12.
            startActivityForResult(intent, 11);
        }

        if (previouslySavedStateForAccountOpen()) {
            RegistrationStep4Fragment fragment4 = new RegistrationStep4Fragment();
            loadFragment(fragment4);
        }
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code leaves the stored flags and the shown fragment
        // unchanged.
        if ((requestCode == 11) && (resultCode == 12)) {
            // The flags are switched before step 4 is shown, so a later launch of this activity
            // skips the access code screen and resumes at step 4.
            StorageUtils.saveDataInPreferences(this, "is_user_on_reg_step3", false);
            StorageUtils.saveDataInPreferences(this, "is_user_on_reg_step4", true);


            Bundle bundle = new Bundle();
            RegistrationStep4Fragment fragment = new RegistrationStep4Fragment();
            fragment.setArguments(bundle);
            loadFragment(fragment);

        }
    }


    /**
     * Method for checking whether the user stopped at the access code step (step 3)
     */
    private boolean previouslySavedStateForAccessCode() {
        // Each of these helpers returns false when its flag was never stored, so a first launch
        // shows only step 1.
        return StorageUtils.getDataFromPreferences(this, "is_user_on_reg_step3", false);
    }


    /**
     * Method for checking whether the user stopped at registration step 2
     */
    private boolean previouslySavedState() {
        return StorageUtils.getDataFromPreferences(this, "is_user_on_reg_step2", false);
    }


    /**
     * Method for checking whether the user stopped at registration step 4
     */
    private boolean previouslySavedStateForAccountOpen() {
        return StorageUtils.getDataFromPreferences(this, "is_user_on_reg_step4", false);
    }


    /**
     * Method for re-send email verification code
     */
    public void sendEmailCode(final Context context, final View parentView, final boolean isSilentCall, final CallbackListener callbackListener) {

        // When offline, no request is sent and the callback is never invoked; the message is shown
        // only for non-silent calls.
        if (!FCUtils.isNetworkAvailable(context)) {
            if (!isSilentCall) {
                DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            }
            return;
        }

        if (!isSilentCall) {
            DialogUtils.showLoading(context);
        }

        // Falls back to an empty string if no token is stored, and the request is still sent.
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.resendEmailVerificationCode(context, FCUtils.getCurrentLanguage(context), authToken, new Callback<ResendCodeResponse>() {
            @Override
            public void onResponse(Call<ResendCodeResponse> call, Response<ResendCodeResponse> response) {

                // Dismiss runs for silent calls too, even though no loading dialog was shown for
                // them.
                DialogUtils.dismiss();

                // Silent calls ignore the response entirely, so the callback is not invoked even
                // when the request succeeds.
                if (!isSilentCall) {
                    if (response.isSuccessful()) {
                        if (callbackListener != null) {
                            callbackListener.callback("");
                        }
                    } else {
                        FCUtils.handleErrorBody(context, parentView, response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResendCodeResponse> call, Throwable t) {
                if (!isSilentCall) {
                    // The retry callback calls sendEmailCode again with the same arguments, so the
                    // network check and loading dialog repeat on each attempt.
                    FCUtils.handleOnFailure(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t, new CallbackListener() {
                        @Override
                        public void callback(final String result) {
                            sendEmailCode(context, parentView, isSilentCall, callbackListener);
                        }
                    });
                }
                // The failure is logged whether or not the call is silent.
                Log.d("RegistrationActivity", "onFailure: "+t);
            }
        });

    }

}
