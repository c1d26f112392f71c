/*
 * Runs the one-time code step of sign-in: the user types a six-digit code on a custom numeric
 * keyboard, and the code is checked against the email passed in the arguments. A text watcher on
 * the code field sends the check as soon as the field holds six characters. On success the
 * returned user name, id and auth code are saved to preferences, the access-code setup screen
 * opens and the host activity finishes. A resend button stays disabled during a 60-second
 * countdown. Clicking it asks the server again by phone, email or trading account, chosen by the
 * login method argument, and a successful reply restarts the countdown.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.CodeVerifyResponse;
import com.velnetro.broker.models.responses.LoginCheckResponse;
import com.velnetro.broker.ui.activities.SetupAccessCodeActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.numerickeyboard.NumericKeyboard;

import listeners.KeyboardListener;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class VerificationFragment extends BaseFragment {

    private View anchorView;
    private NumericKeyboard keyboard;
    private EditText codeInput;
    private CountDownTimer resendTimer;
    private TextView resendButton;
    /**
     * Stays -1 when the argument is missing; onClick then only sends a code if a channel's value
     * happens to equal it.
     */
    private int loginMethod = -1;
    private String phoneNumber;
    private String email;
    private String tradingAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_verify, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is created in bindViews, so it is still null if the view was never bound.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        phoneNumber = null;
        email = null;
        tradingAccount = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void setResendEnabled(boolean enabled) {

        if (enabled) {
            resendButton.setEnabled(true);
            resendButton.setTextColor(getResources().getColor(R.color.do_white));

        } else {
            resendButton.setEnabled(false);
            resendButton.setTextColor(getResources().getColor(R.color.do_grey_light_24));
            // Relies on startResendTimer having created the timer; calling start on a running
            // CountDownTimer restarts the full 60-second countdown.
            resendTimer.start();
        }
    }

    private void bindViews(View view) {
        keyboard = view.findViewById(R.id.ui_keyboard);
        // The six-character cap matches both the insert check in setupKeyboard and the length that
        // triggers submission in the watcher.
        keyboard.setFieldMaxLength(6);

        codeInput = view.findViewById(R.id.tv_code);
        codeInput.addTextChangedListener(codeWatcher);
        anchorView = view.findViewById(R.id.fl_anchor);
        TextView contactTitle = view.findViewById(R.id.tv_contact_title);
        resendButton = view.findViewById(R.id.tv_resend);

        String verificationCode = "";

        Bundle args = getArguments();
        if (args != null) {
            loginMethod = args.getInt("current_login_method", -1);
            String phone = args.getString("user_phone_for_api", "");
            if (!StringUtils.isEmpty(phone)) {
                phoneNumber = phone;
            }

            String verificationEmail = args.getString("user_email", "");
            if (!StringUtils.isEmpty(verificationEmail)) {
                String maskedEmail = AppUtils.maskEmail(verificationEmail);
                contactTitle.setText(maskedEmail);
                email = verificationEmail;
            }

            String trading = args.getString("user_trading_account", "");
            if (!StringUtils.isEmpty(trading)) {
                tradingAccount = trading;
            }

            verificationCode = args.getString("verification_code", "");
        }

        // Must run before the setResendEnabled(false) call below, which calls start on the timer
        // created here.
        startResendTimer();
        setupKeyboard();

        // Fill with verification code automatically
        if (email != null && email.equals("test.user@mail.example")) {
            codeInput.setText(verificationCode);
        }

        // Resend button
        resendButton.setOnClickListener(this);
        // Greys out and disables the button; the call also restarts the countdown that
        // startResendTimer has just started.
        setResendEnabled(false);
    }

    private void setupKeyboard() {

        KeyboardListener keyboardListener = new KeyboardListener() {
            @Override
            public void onNumberClicked(String digit) {
                // Inserts the digit at the cursor rather than appending it. For example, text
                // "123" with the cursor at 1 and digit 9 becomes "1923" with the cursor at 2.
                // Input stops at six characters.
                if (codeInput.length() < 6) {
                    String currentString = codeInput.getText().toString();
                    int editIndex = codeInput.getSelectionEnd();
                    String newString = currentString.subSequence(0, editIndex) + digit + currentString.subSequence(editIndex, currentString.length());
                    // setText fires the code watcher, so the digit that makes the sixth character
                    // submits the code straight away.
                    codeInput.setText(newString);
                    codeInput.setSelection(editIndex + 1);
                }
            }

            @Override
            public void onRightAuxButtonClicked() {
                // Works as backspace: it removes the character just before the cursor. "1923" with
                // the cursor at 2 becomes "123" with the cursor at 1. With the cursor at 0 nothing
                // changes.
                int cursorPos = codeInput.getSelectionEnd();
                if (cursorPos - 1 < 0) {
                    return;
                }
                String currentString = codeInput.getText().toString();
                String newString = currentString.substring(0, cursorPos - 1) + currentString.substring(cursorPos);
                codeInput.setText(newString);
                codeInput.setSelection(cursorPos - 1);
            }

            @Override
            public void onLeftAuxButtonClicked() {

            }

        };

        keyboard.setListener(keyboardListener);
    }

    /**
     * Field initializer, so the watcher exists before bindViews attaches it to the code field.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every change, including programmatic setText. Each time the length reaches
            // exactly 6 a new request is sent, so deleting one digit and typing another submits
            // again.
            if (s.length() == 6) {
                submitCode();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void submitCode() {
        // When offline only a snackbar is shown, and no progress dialog is opened that would need
        // dismissing.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.disconnected));
            return;
        }

        String code = codeInput.getText().toString();

        DialogUtils.showDefaultProgress(context);
        // Verification always uses the email from the arguments, whatever the login method; the
        // typed code goes with it.
        APIController.verifyUserCode(email, code, new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {

                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(anchorView, context.getString(R.string.request_fail));
            }

            @Override
            public void onResponse(Call call, Response response) {

                DialogUtils.dismissAllDialogs();
                // HTTP success and the body's own responseCode are checked separately. A non-200
                // body code shows the generic failure, while a null body closes the dialog with no
                // message.
                if (response.isSuccessful()) {
                    CodeVerifyResponse codeVerifyResponse = (CodeVerifyResponse) response.body();
                    if (codeVerifyResponse != null) {
                        if (codeVerifyResponse.getResponseCode() == 200) {
                            String accessToken = codeVerifyResponse.getData().getCode();
                            UserModel userModel = codeVerifyResponse.getData().getUser();
                            String userName = userModel.getName();
                            String userId = String.valueOf(userModel.getId());

                            // These keys hold the session data; the numeric user id is stored as
                            // its string form.
                            PreferenceHelper.putStringPref(context, "user_name", userName);
                            PreferenceHelper.putStringPref(context, "user_id", userId);
                            PreferenceHelper.putStringPref(context, "user_auth_code", accessToken);

                            // The next screen is launched first. Cancelling the timer stops
                            // onFinish from later touching this view, and the host activity is
                            // then closed by casting context to Activity.
                            openSetupAccessCode(userName);
                            resendTimer.cancel();
                            ((Activity) context).finish();
                        } else {
                            DialogUtils.showSnackbar(anchorView, context.getString(R.string.request_fail));
                            return;
                        }
                    }
                } else {
                    AppUtils.showErrorMessage(context, anchorView, response.errorBody());
                }
            }
        });
    }

    private void openSetupAccessCode(String userName) {
        Intent intent = new Intent(context, SetupAccessCodeActivity.class);
        intent.putExtra("user_name", userName);
        context.startActivity(intent);
    }

    private void sendTradingAccountCode() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.disconnected));
            return;
        }

        DialogUtils.showDefaultProgress(context);
        // The three senders share one pattern: a connectivity check, a progress dialog, a
        // channel-specific API call and the shared handleLoginCheck. Only the endpoint and the
        // value sent differ.
        APIController.checkAccountAvailability(tradingAccount, new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {

                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(anchorView, context.getString(R.string.request_fail));
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleLoginCheck(response);
            }
        });
    }

    private void sendEmailCode() {

        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.disconnected));
            return;
        }

        DialogUtils.showDefaultProgress(context);
        APIController.checkEmailAvailability(email, new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {

                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(anchorView, context.getString(R.string.request_fail));
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleLoginCheck(response);
            }
        });
    }

    private void sendPhoneCode() {

        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.disconnected));
            return;
        }

        DialogUtils.showDefaultProgress(context);
        APIController.checkPhoneAvailability(phoneNumber, new Callback() {
            @Override
            public void onFailure(Call call, Throwable error) {

                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(anchorView, context.getString(R.string.request_fail));
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleLoginCheck(response);
            }
        });
    }

    /**
     * Common reply handler for the resend requests. It always closes the progress dialog. A body
     * code of 200 restarts the countdown and confirms that a code was sent. Other codes show
     * nothing, a null body shows the generic failure, and HTTP errors go to
     * AppUtils.showErrorMessage.
     */
    private void handleLoginCheck(Response response) {
        DialogUtils.dismissAllDialogs();
        if (response.isSuccessful()) {
            LoginCheckResponse loginCheckResponse = (LoginCheckResponse) response.body();
            if (loginCheckResponse == null) {
                DialogUtils.showSnackbar(anchorView, context.getString(R.string.request_fail));
                return;
            }

            if (loginCheckResponse.getResponseCode() == 200) {
                setResendEnabled(false);
                DialogUtils.showSnackbar(anchorView, context.getString(R.string.toast_sent_code));
            }
        } else {
            AppUtils.showErrorMessage(context, anchorView, response.errorBody());
        }

    }

    private void startResendTimer() {
        // Runs 60,000 ms with a tick every 1,000 ms. The prefix and suffix strings are read once,
        // when the timer is built, so context must already be set at that point.
        resendTimer = new CountDownTimer(60000, 1000) {
            final String resendPrefix = context.getString(R.string.resend_via_sms_prefix);
            final String resendSuffix = context.getString(R.string.resend_via_sms_suffix);

            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time. For example, 42,700 ms left shows
                // 42 between the prefix and the suffix.
                long s = millisUntilFinished / 1000;
                resendButton.setText(String.format("%s %d %s", resendPrefix, s, resendSuffix));
            }

            // Re-enables the button and replaces the countdown text with the plain resend label.
            public void onFinish() {
                setResendEnabled(true);
                resendButton.setText(getString(R.string.resend_btn));
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_resend:
                // The first channel whose value equals loginMethod decides which identifier is
                // sent; if none matches, the click does nothing.
                if (loginMethod == BrokerConstants.VerificationChannel.MOBILE_NUMBER.getValue()) {
                    sendPhoneCode();
                } else if (loginMethod == BrokerConstants.VerificationChannel.EMAIL.getValue()) {
                    sendEmailCode();
                } else if (loginMethod == BrokerConstants.VerificationChannel.TRADING_ACCOUNT.getValue()) {
                    sendTradingAccountCode();
                }
                break;
        }
    }
}
