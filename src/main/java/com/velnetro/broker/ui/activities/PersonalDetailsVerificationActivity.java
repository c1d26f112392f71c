/*
 * Drives the personal-details verification screen: it shows a status block for the user's profile
 * and runs a two-step SMS check of a phone number. onCreate binds the views, then either shows the
 * in-progress state from an intent extra or loads the profile; when the profile arrives through
 * onProfileLoaded, the matching status block is rendered. The add-referral button sends the
 * country code and phone number to requestSmsCode. On success a dialog collects the code, which is
 * stored in pendingCode and sent by sendVerificationCode. Retry buttons on the rejected and
 * unverified blocks start the verification flow, and network outcomes appear as snackbars on
 * rootView.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.room.config.AppDatabase;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.ProfileVerificationModel;
import com.velnetro.broker.models.SMSVerificationDataModel;
import com.velnetro.broker.models.responses.GetSMSVerificationResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CountryCodeDialog;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PhoneNumberTextWatcher;
import com.velnetro.broker.utils.StringUtil;

import listeners.CountryPickListener;
import listeners.ResultCallback;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

    public class PersonalDetailsVerificationActivity extends GeneratedVerificationActivity {
        private final String logTag2 = "FC_PersonalDetVerAct";
        /**
         * Final and set to ALL, so startVerificationFlow always takes its
         * VerificationMethodActivity branch.
         */
        private final BrokerConstants.AccountScope accountScope = BrokerConstants.AccountScope.ALL;
        private EditText phoneEditText;
        private EditText referralEditText;
        private TextView countryView;
        private TextView statusMessageView;
        private TextView headerView;
        private Button nextButton;
        private ProfileUserModel userProfile;
        private AppDatabase database;
        private ScrollView scrollView;
        private View verifiedView;
        private View rejectedView;
        private View progressView;
        private View unverifiedView;
        private View smsNoticeView;
        private CardView cardView;
        /**
         * SMS code typed into the input dialog; it is written just before sendVerificationCode
         * reads it.
         */
        private String pendingCode;
        /**
         * Copied from the loaded profile in renderVerificationStatus.
         */
        private String country;

        @Override
        public int getTitleResId() {
            return R.string.verify_details;
        }

        /**
         * Second SMS step: posts pendingCode with the session token, and only a body response code
         * of 200 counts as accepted, even when the HTTP call itself succeeded.
         */
        private void sendVerificationCode() {
            DialogUtils.showDefaultProgress(this);

            String sessionToken = AppUtils.getSessionToken();
            APIController.verifySmsCode(sessionToken, pendingCode, new Callback() {

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    // The progress dialog is dismissed first in both callbacks, so the error or
                    // result that follows is not hidden behind it.
                    DialogUtils.dismissAllDialogs();


                    DialogUtils.showSnackbar(rootView, getString(R.string.error_msg_internet));
                    return;

                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.dismissAllDialogs();
                    if (!response.isSuccessful()) {
                        AppUtils.showErrorMessage(PersonalDetailsVerificationActivity.this, rootView, response.errorBody());
                        return;
                    }

                    GetSMSVerificationResponse responseModel = (GetSMSVerificationResponse) response.body();
                    if (responseModel != null) {
                        // Accepted code: the SMS notice is hidden and the status line turns green
                        // with the request-registered text.
                        if (responseModel.getResponseCode() == 200) {
                            smsNoticeView.setVisibility(View.GONE);
                            statusMessageView.setText(getString(R.string.request_registered));
                            statusMessageView.setTextColor(AppUtils.resolveColor(PersonalDetailsVerificationActivity.this, R.color.green));
                            return;
                        }
                        // Rejected code: the server's message is shown when the response carries
                        // data, otherwise the generic internet error.
                        SMSVerificationDataModel data = responseModel.getData();
                        if (data != null) {
                            DialogUtils.showSnackbar(rootView, ((SMSVerificationDataModel) data).getMessage());
                        } else {
                            DialogUtils.showSnackbar(rootView, getString(R.string.error_msg_internet));
                        }
                    } else {
                        DialogUtils.showSnackbar(rootView, getString(R.string.error_msg_internet));
                    }
                }
            });
        }

        /**
         * First SMS step. Nothing is sent when validateInputs fails, and validateInputs has
         * already shown the reason.
         */
        private void submitVerification() {
            if (!validateInputs()) return;


            DialogUtils.showDefaultProgress(this);

            String sessionToken = AppUtils.getSessionToken();
            // Spaces are removed before sending, e.g. "555 123 4567" becomes "5551234567".
            String phoneNumber = phoneEditText.getText().toString().replaceAll(" ", "");
            // The country value is whatever text the country view holds, normally the code written
            // there by openCountryPicker.
            APIController.requestSmsCode(sessionToken, countryView.getText().toString(), phoneNumber, new Callback() {

                @Override
                public void onFailure(Call call, Throwable throwable) {
                    DialogUtils.dismissAllDialogs();


                    DialogUtils.showSnackbar(rootView, getString(R.string.error_msg_internet));
                    return;

                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.dismissAllDialogs();
                    if (!response.isSuccessful()) {
                        AppUtils.showErrorMessage(PersonalDetailsVerificationActivity.this, rootView, response.errorBody());
                        return;
                    }

                    GetSMSVerificationResponse responseModel = (GetSMSVerificationResponse) response.body();
                    // A null body or any code other than 200 falls through to the generic error
                    // snackbar below.
                    if (responseModel != null && responseModel.getResponseCode() == 200) {
                        DialogUtils.showInputDialog(PersonalDetailsVerificationActivity.this, getString(R.string.priv_ui_sms_dialog_code_message), getString(R.string.sms_code_hint), getString(R.string.verify), new ResultCallback() {

                            @Override
                            public void onResult(String result) {
                                // Stores the entered code unchecked before sendVerificationCode
                                // reads it.
                                PersonalDetailsVerificationActivity.this.pendingCode = result;
                                sendVerificationCode();
                            }
                        });
                        return;
                    }
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_msg_internet));
                }
            });
        }

        /**
         * With extra in_proc set to true, only the in-progress block and the scroll view are shown
         * and no profile is loaded. A missing extra or false hides the unverified block and calls
         * loadProfile instead.
         */
        private void updateInProcessState() {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.getBoolean("in_proc")) {
                progressView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
            } else {
                unverifiedView.setVisibility(View.GONE);
                loadProfile();
            }
        }

        // Shows the block that matches the combined address and personal verification status.
        private void renderVerificationStatus() {
            // Requires userProfile, its verification model, both parts and both status strings to
            // be non-null, since each is dereferenced without a check.
            country = userProfile.getCountry();

            ProfileVerificationModel verificationModel = userProfile.getVerificationModel();

            String addressStatus = verificationModel.getAddress().getValue();
            String personalStatus = verificationModel.getPersonal().getValue();

            // Verified needs both parts verified, while each other state needs only one part to
            // match, so mixed statuses are settled by the order of the if chain below.
            boolean isVerified = addressStatus.equals(BrokerConstants.VerificationStatus.VERIFIED.getValue()) && personalStatus.equals(BrokerConstants.VerificationStatus.VERIFIED.getValue());

            boolean isRejected = addressStatus.equals(BrokerConstants.VerificationStatus.REJECTED.getValue()) || personalStatus.equals(BrokerConstants.VerificationStatus.REJECTED.getValue());

            boolean isInProgress = addressStatus.equals(BrokerConstants.VerificationStatus.PROGRESS.getValue()) || personalStatus.equals(BrokerConstants.VerificationStatus.PROGRESS.getValue());

            boolean isUnverified = addressStatus.equals(BrokerConstants.VerificationStatus.UNVERIFIED.getValue()) || personalStatus.equals(BrokerConstants.VerificationStatus.UNVERIFIED.getValue());

            // Precedence is verified, then rejected, then in progress, then unverified. E.g.
            // address VERIFIED and personal PROGRESS gives isVerified false, isRejected false and
            // isInProgress true, so the progress block is shown. Blocks below the chosen branch
            // keep their current visibility.
            if (isVerified) {
                verifiedView.setVisibility(View.VISIBLE);
            } else {
                verifiedView.setVisibility(View.GONE);
                if (isRejected) {
                    rejectedView.setVisibility(View.VISIBLE);
                    final View button = rejectedView.findViewById(R.id.btnRetry);
                    button.setOnClickListener((View.OnClickListener) clicked -> onAddressVerifyClick(button));

                    // Builds the rejection text from the address comment, then a blank-line
                    // separator only if that comment is longer than one character, then the
                    // personal comment plus a space when it is not empty.
                    StringBuilder comment = new StringBuilder(verificationModel.getAddress().getComment());

                    if (comment.length() > 1) comment.append(" \n\n");

                    String commentPersonal = verificationModel.getPersonal().getComment();
                    if (!commentPersonal.isEmpty()) comment.append(commentPersonal).append(" ");

                    View statusTextView = rejectedView.findViewById(R.id.commentContainer);
                    // The comment area is shown only when the combined text exceeds one character.
                    // E.g. an empty address comment and a personal comment of "Blurry" give
                    // "Blurry " of length 7, which is shown.
                    if (comment.length() > 1) {
                        statusTextView.setVisibility(View.VISIBLE);
                        ((TextView) rejectedView.findViewById(R.id.statusTextView)).setText(comment.toString());
                    } else {
                        statusTextView.setVisibility(View.GONE);
                    }
                } else {
                    rejectedView.setVisibility(View.GONE);
                    if (isInProgress) {
                        progressView.setVisibility(View.VISIBLE);
                    } else {
                        progressView.setVisibility(View.GONE);
                        if (isUnverified) {
                            unverifiedView.setVisibility(View.VISIBLE);
                            final View button = unverifiedView.findViewById(R.id.btnRetry);
                            button.setOnClickListener((View.OnClickListener) clicked -> onPersonalVerifyClick(button));
                        } else {
                            unverifiedView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        /**
         * rootView is assigned here, so snackbars that use it work only after this method has run.
         */
        private void bindViews() {
            this.cardView = findViewById(R.id.cardView);
            rootView = findViewById(R.id.fragment_container);
            scrollView = findViewById(R.id.scrollView);
            countryView = findViewById(R.id.countryTextView);
            phoneEditText = findViewById(R.id.phoneNumberEditText);
            nextButton = findViewById(R.id.btnNext);
            headerView = findViewById(R.id.header);
            statusMessageView = findViewById(R.id.statusMessageView);
            smsNoticeView = findViewById(R.id.smsNoticeContainer);
            Button addReferralButton = findViewById(R.id.btnAddReferral);
            referralEditText = findViewById(R.id.referralEditText);

            phoneEditText.addTextChangedListener(new PhoneNumberTextWatcher(phoneEditText));
            verifiedView = findViewById(R.id.complete_verify);
            rejectedView = findViewById(R.id.failed);
            progressView = findViewById(R.id.in_progress);
            unverifiedView = findViewById(R.id.not_completed);

            // These three views send their clicks to onClick.
            countryView.setOnClickListener(this);
            addReferralButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);

            // Scrolls to the bottom of the form whenever the soft keyboard opens.
            KeyboardVisibilityEvent.setEventListener(PersonalDetailsVerificationActivity.this, new KeyboardVisibilityEventListener() {

                @Override
                public void onVisibilityChanged(boolean isVisible) {

                    if (isVisible)
                        scrollView.fullScroll(View.FOCUS_DOWN);

                }
            });

            // Called last because it uses the status views bound above.
            updateInProcessState();
        }

        /**
         * The rejected block's retry button comes here and the unverified block's goes to
         * onPersonalVerifyClick; both start the same flow and ignore the clicked view.
         */
        private void onAddressVerifyClick(View clicked) {
            startVerificationFlow();
        }

        private void onPersonalVerifyClick(View clicked) {
            startVerificationFlow();
        }

        private void openCountryPicker() {
            final CountryCodeDialog dialog = new CountryCodeDialog(PersonalDetailsVerificationActivity.this);
            // Clears the dim flag so the screen behind the country dialog is not dimmed.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCountryPickListener(new CountryPickListener() {

                @Override
                public void onCountryPicked(CountryModel selectedCountry) {
                    // The picked code becomes the country value that submitVerification sends.
                    countryView.setText(selectedCountry.getCode().toString());
                    dialog.dismiss();
                    AppUtils.hideKeyboard(PersonalDetailsVerificationActivity.this);
                }
            });
            dialog.show();
        }

        /**
         * The PERSONAL branch opens identity verification with the selfie type, and any other
         * scope opens method selection without a transition animation. Both intents carry the
         * scope as document_to_verify.
         */
        private void startVerificationFlow() {
            Intent intent;
            if (accountScope == BrokerConstants.AccountScope.PERSONAL) {
                intent = new Intent(this, VerifyIdentityActivity.class);
                intent.putExtra("verification_type", "user_selfie");
            } else {
                intent = new Intent(this, VerificationMethodActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }

            intent.putExtra("document_to_verify", accountScope);
            startActivity(intent);
        }

        /**
         * Checks run in the order network, country, phone, and only the first failure's message is
         * shown; e.g. offline with an empty phone reports only the network error.
         */
        private boolean validateInputs() {
            String message = "";

            if (!AppUtils.isNetworkAvailable(this)) {
                message = getString(R.string.error_network_unavailable);
            } else if (StringUtil.isEmpty(countryView.getText().toString())) {
                message = getString(R.string.reg_30);
            } else if (StringUtil.isEmpty(phoneEditText.getText().toString())) {
                message = getString(R.string.reg_31);
            }

            if (!StringUtil.isEmpty(message)) {
                DialogUtils.showSnackbar(rootView, message);
                return false;
            }

            return true;
        }

        /**
         * Stores the loaded profile, renders its status and then reveals the scroll view.
         */
        @Override
        protected void onProfileLoaded(ProfileUserModel profile) {
            this.userProfile = profile;
            renderVerificationStatus();
            scrollView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onClick(View clickedView) {
            // The superclass handles the click first, then the two ids checked here.
            super.onClick(clickedView);
            if (clickedView.getId() == R.id.countryTextView) {
                // The country picker opens only when the network is available.
                if (AppUtils.isNetworkAvailable(this)) {
                    openCountryPicker();
                } else {
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_network_unavailable));
                }
            } else if (clickedView.getId() == R.id.btnAddReferral) {
                submitVerification();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before bindViews looks up its views.
            setContentView(R.layout.activity_personal_details_verification);
            database = AppDatabase.getInstance(this);
            bindViews();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Runs the in-progress check again when the already running activity receives a new
            // intent.
            updateInProcessState();
        }
    }
