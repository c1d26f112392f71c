/*
 * Hosts sign-up and resumes it at the step saved in preferences. onCreate always places a
 * RegistrationFragment filled in from intent extras. It then uses the step flags
 * is_user_on_reg_step2 to step4 to show the code fragment, launch access-code setup for a result,
 * or open the account screen. A finished access-code setup moves the saved step from 3 to 4 and
 * opens the account screen. refreshAuthToken asks the server to resend the sign-up email using a
 * stored token.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.ui.fragments.RegistrationFragment;
import com.velnetro.broker.ui.fragments.VerificationCodeFragment;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import listeners.ResultCallback;

    public class RegistrationActivity extends BaseNavActivity {

        /**
         * Each field defaults to an empty string, which is what the fragment receives when the
         * intent has no extras.
         */
        private String userEmail = "";
        private String countryCode = "";
        private String phoneNumber = "";
        private String phoneCode = "";

        @Override
        public int getTitleResId() {
            return 0;
        }

        /**
         * Each step flag defaults to false, so with no saved flags only the registration form is
         * shown.
         */
        private boolean isStep2Done() {
            return PreferenceHelper.getBooleanPref(this, "is_user_on_reg_step2", false);
        }

        private boolean isStep3Done() {
            return PreferenceHelper.getBooleanPref(this, "is_user_on_reg_step3", false);
        }

        private boolean isStep4Done() {
            return PreferenceHelper.getBooleanPref(this, "is_user_on_reg_step4", false);
        }

        private void openAccountActivity() {
            Intent intent = new Intent(this, OpenAccountActivity.class);
            intent.putExtra("is_from", BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue());
            startActivity(intent);
        }

        /**
         * isSilent suppresses both the offline snackbar and the progress dialog. When offline, the
         * method returns without calling resultCallback, so the caller gets no result.
         */
        public void refreshAuthToken(final Context context, final View rootView, final boolean isSilent, final ResultCallback resultCallback) {
            if (!AppUtils.isNetworkAvailable(context)) {
                if (!isSilent) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_network_unavailable));
                }
                return;
            }

            if (!isSilent) {
                DialogUtils.showDefaultProgress(context);
            }

            // The stored auth_token is sent as is; an empty string is used when none was saved.
            String userEmailRefreshToken = PreferenceHelper.getStringPref(context, "auth_token", "");
            String sessionToken = AppUtils.getSessionToken();

            APIController.resendSignupEmail(sessionToken, userEmailRefreshToken, new RegistrationRequestCallback(this, isSilent, context, rootView, resultCallback));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 11 matches the access-code launch in onCreate, and result 12 marks step 3
            // done, so step 4 is set and a later launch opens the account screen directly.
            if (requestCode == 11 && resultCode == 12) {
                PreferenceHelper.putBooleanPref(RegistrationActivity.this, "is_user_on_reg_step3", false);
                PreferenceHelper.putBooleanPref(RegistrationActivity.this, "is_user_on_reg_step4", true);
                openAccountActivity();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration);

            // Missing extras leave all four fields as empty strings.
            if (getIntent().getExtras() != null) {
                this.userEmail = getIntent().getExtras().getString("user_email", "");
                this.countryCode = getIntent().getExtras().getString("user_country_code", "");
                this.phoneCode = getIntent().getExtras().getString("user_phone_code", "");
                this.phoneNumber = getIntent().getExtras().getString("user_phone_number", "");
            }

            Fragment fragment = new RegistrationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("user_email", this.userEmail);
            bundle.putString("user_country_code", this.countryCode);
            bundle.putString("user_phone_code", this.phoneCode);
            bundle.putString("user_phone_number", this.phoneNumber);
            fragment.setArguments(bundle);
            replaceFragment(fragment);

            // After the form is placed, step 2 also shows the code-entry fragment.
            if (isStep2Done()) {
                showFragment(new VerificationCodeFragment());
            }

            // The savedInstanceState check keeps a recreated activity, e.g. after rotation, from
            // launching the access-code screen a second time.
            if (savedInstanceState == null && isStep3Done()) {
                Intent intent = new Intent(this, SetupAccessCodeActivity.class);
                intent.putExtra("is_from_reg", true);
                startActivityForResult(intent, 11);
            }

            // Checked independently of step 3, so both screens are launched if both flags are set.
            if (savedInstanceState == null && isStep4Done()) {
                openAccountActivity();
            }
        }
    }
