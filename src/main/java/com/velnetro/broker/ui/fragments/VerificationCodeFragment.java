/*
 * Runs the second signup step, where a six-digit code typed on a custom numeric keyboard is
 * checked with the server. The TextWatcher calls verifyCode as soon as the field reaches six
 * characters. After a 200 result, verifyCode stores the token and user data, moves the progress
 * flags from step two to step three and opens SetupAccessCodeActivity. If that activity returns
 * result 12, onActivityResult moves on to step four, opens OpenAccountActivity and requests a
 * further code using the stored requestId. The resend button stays locked behind a 60-second
 * CountDownTimer, started when the fragment arrives from step one and again after each resend.
 */
package com.velnetro.broker.ui.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.data.web.TokenHolder;
import com.velnetro.broker.models.ErrorModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.responses.CodeVerifyResponse;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.RegistrationActivity;
import com.velnetro.broker.ui.activities.SetupAccessCodeActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.numerickeyboard.NumericKeyboard;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import listeners.KeyboardListener;
import listeners.ResultCallback;

public class VerificationCodeFragment extends BaseFragment {

    View anchorView;
    private CountDownTimer resendTimer;
    private NumericKeyboard keyboard;
    private EditText codeField;
    private TextView resendButton;
    /**
     * Calls verifyCode whenever the text length becomes exactly six, whether the change came from
     * the keypad or elsewhere; deleting and retyping the sixth digit sends the code again.
     */
    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 6)
                verifyCode();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Holds the code last sent by verifyCode and stays null until the first send;
     * fetchAuthCodeIfNeeded passes it on as the request id.
     */
    private String requestId;

    /**
     * Starts the timer to enable or disable the controls.
     */
    private void startResendTimer() {
        // Counts down 60 seconds with a tick every second. Each tick shows the whole seconds left,
        // so 42,500 ms remaining displays as 42.
        resendTimer = new CountDownTimer(60000, 1000) {
            // Both strings are read once, when the timer is created.
            final String prefix = context.getString(R.string.enable_resend_button_in);
            final String postfix = context.getString(R.string.enable_resend_button_in_postfix);

            @Override
            public void onFinish() {
                // The timer can finish after the fragment has been detached, and getString needs
                // an attached fragment, so it returns early then.
                if (!isAdded()) return;
                setResendEnabled(true);
                resendButton.setText(getString(R.string.resend_code_action));
            }

            @Override
            public void onTick(long remain) {
                String text = String.format("%s %d %s", prefix, remain / 1000, postfix);
                resendButton.setText(text);
            }
        };
        resendTimer.start();
    }

    /**
     * Initialise views and other required objects.
     *
     * @param root Parent view
     */
    private void initViews(View root) {
        listener.setTitle(context.getString(R.string.action_2FA));
        keyboard = root.findViewById(R.id.keyboard);
        // The limit of six matches both the TextWatcher trigger and the length check in
        // onNumberClicked.
        keyboard.setFieldMaxLength(6);
        codeField = root.findViewById(R.id.code_field);
        codeField.addTextChangedListener(codeWatcher);
        anchorView = root.findViewById(R.id.signup_anchor_view);
        resendButton = root.findViewById(R.id.resend_button);
        TextView emailText = root.findViewById(R.id.email_text);
        // The email line is optional: it is filled only when the view exists and an "EMAIL"
        // argument was passed.
        if (emailText != null && getArguments() != null) {
            String email = getArguments().getString("EMAIL");
            if (email != null) emailText.setText(email);
        }
        setupKeypad();
        resendButton.setOnClickListener(this);
        boolean isFromRegistrationStep1 = false;
        Bundle bundle = getArguments();
        if (bundle != null) isFromRegistrationStep1 = bundle.getBoolean("is_from_registration_step1", false);
        // Only RegistrationFragment sets this flag; without it the resend button keeps its layout
        // state and no countdown is started here.
        if (isFromRegistrationStep1) {
            setResendEnabled(false);
            startResendTimer();
        }
    }

    /**
     * The data from the refresh is ignored; any result locks resend again and restarts the
     * countdown.
     */
    private void onRetryCallback(String data) {
        setResendEnabled(false);
    }
    /**
     * Resending asks RegistrationActivity to refresh the token with false as its flag, which
     * requires the host to be that activity.
     */
    private void openEmailEditor() {
        ((RegistrationActivity) context).refreshAuthToken(context, anchorView, false, (result -> onRetryCallback(result)));
    }

    /**
     * Configure keypad responsive controls.
     */
    private void setupKeypad() {
        KeyboardListener listener = new KeyboardListener() {
            @Override
            public void onNumberClicked(String key) {
                // The digit is inserted at the cursor; for example "123" with the cursor at 1 and
                // key "9" gives "1923", with the cursor moved to 2.
                if (codeField.length() < 6) {
                    String old = codeField.getText().toString();
                    int pos = codeField.getSelectionEnd();
                    String new_ = old.subSequence(0, pos) + key + old.subSequence(pos, old.length());
                    codeField.setText(new_);
                    codeField.setSelection(pos + 1);
                }
            }

            @Override
            public void onLeftAuxButtonClicked() {

            }

            @Override
            public void onRightAuxButtonClicked() {
                // Deletes the character just before the cursor, so "1923" with the cursor at 2
                // becomes "123" with the cursor at 1; nothing happens when the cursor is at 0.
                int end = codeField.getSelectionEnd();
                int start = end - 1;
                //delete the item
                if (start >= 0) {
                    String old = codeField.getText().toString();
                    String new_ = old.substring(0, start) + old.substring(end);
                    codeField.setText(new_);
                    codeField.setSelection(start);
                }
            }
        };
        keyboard.setListener(listener);
    }

    /**
     * When the code reaches the required length,
     * send the verification code.
     */
    private void verifyCode() {
        // The network is checked before the progress dialog is shown, so a failed check leaves the
        // typed code in place with only a snackbar shown.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.error_no_network));
            return;
        }
        DialogUtils.showDefaultProgress(context);
        //make a request to server
        requestId = (StringUtils.getTextOf(codeField));
        APIController.validateSignupEmail(requestId, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();
                // An unsuccessful response body is handed to showError for parsing.
                if (!response.isSuccessful()) {
                    showError(anchorView, response.errorBody());
                    return;
                }
                LoginResponse result = (LoginResponse) response.body();
                if (result == null) {
                    DialogUtils.showSnackbar(anchorView, context.getString(R.string.error_others));
                    return;
                }
                // A response code other than 200 shows nothing, because the progress dialog has
                // already been dismissed.
                if (result.getResponseCode() == 200) {
                    String user_token = "Bearer " + result.getToken();
                    PreferenceHelper.putStringPref(context, "auth_token", user_token);
                    TokenHolder.INSTANCE.setToken(user_token);
                    // Step two is cleared and step three is set; onActivityResult moves the flags
                    // on again.
                    PreferenceHelper.putBooleanPref(context, "is_user_on_reg_step2", false);
                    PreferenceHelper.putBooleanPref(context, "is_user_on_reg_step3", true);
                    // The body must include a user, because its id and name are read here without
                    // any null check.
                    PreferenceHelper.putStringPref(context, "user_id", String.valueOf(result.getUser().getId()));
                    PreferenceHelper.putStringPref(context, "user_name", String.valueOf(result.getUser().getName()));
                    Intent intent = new Intent(getActivity(), SetupAccessCodeActivity.class).putExtra("is_from_reg", true);
                    // Request code 11 is the one onActivityResult waits for.
                    startActivityForResult(intent, 11);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                AppUtils.showApiError(context, anchorView, getString(R.string.error_others), ApiConfig.baseUrl, t, new ResultCallback() {
                    @Override
                    public void onResult(String data) {
                        // The retry reads the field again, so it sends whatever code is shown at
                        // that moment.
                        verifyCode();//retry
                    }
                });
            }
        });
    }

    /**
     * Runs silently: a failure, a null body or a non-200 code does nothing, and a 200 stores the
     * returned code under "user_auth_code".
     */
    private void fetchAuthCode(String email, String requestID) {
        APIController.verifyUserCode(email, requestID, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    return;
                }
                CodeVerifyResponse result = (CodeVerifyResponse) response.body();
                if (result == null) {
                    return;
                }
                if (result.getResponseCode() == 200) {
                    //store the code
                    String code = result.getData().getCode();
                    PreferenceHelper.putStringPref(context, "user_auth_code", code);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Send the API call to get additional code.
     * It will be stored in the shared preference.
     */
    private void fetchAuthCodeIfNeeded() {
        // Both the saved email and requestId must be non-blank before anything is requested.
        String userEmail = PreferenceHelper.getStringPref(context, "user_email", "");
        if (!userEmail.isBlank() && !requestId.isBlank()) {
            fetchAuthCode(userEmail, requestId);
        }
    }

    /**
     * Handle UI disabling and enabling various resend operations.
     *
     * @param enabled Whether to show enabled or disabled
     */
    private void setResendEnabled(boolean enabled) {
        // Returns early once detached, because getResources would need an attached fragment.
        if (!isAdded()) return;
        if (enabled) {
            resendButton.setEnabled(true);
            resendButton.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            resendButton.setEnabled(false);
            resendButton.setTextColor(getResources().getColor(R.color.hint_color));
            // Disabling resend also restarts the countdown: the timer is created on first use, and
            // later calls restart the same timer from 60 seconds.
            if (resendTimer == null)
                startResendTimer();
            else
                resendTimer.start();
        }
    }

    /**
     * Display error message while an API call failed.
     *
     * @param view  Parent view.
     * @param error Error body.
     */
    private void showError(View view, ResponseBody error) {
        // The message is chosen in this order: 418 expires the session with no snackbar; 400 with
        // "data" in the raw text uses data.message; an error whose parameter is "email" opens a
        // dialog and returns; anything else shows the raw body text.
        String message = "";
        if (error != null) {
            try {
                // The body is read once here, and the same text is reused for the Gson parse and
                // the JSONObject parse.
                message = error.string();
                ErrorParentModel models = (ErrorParentModel) new GsonBuilder().create().fromJson(message, ErrorParentModel.class);
                if (models != null) { //Server responded some with message
                    if (models.getResponseCode() == 418) {
                        AppUtils.handleSessionExpired(context);
                        return;
                    }
                    if (models.getResponseCode() == 400 && message.contains("data")) {
                        JSONObject body = new JSONObject(message);
                        JSONObject bodyData = body.getJSONObject("data");
                        message = bodyData.getString("message");
                    } else {
                        List<ErrorModel> list = models.getErrors();
                        if (list != null && list.size() > 0) {
                            String parameter;
                            for (int i = 0; i < list.size(); i++) {
                                parameter = list.get(i).getParameter();
                                if (parameter.equalsIgnoreCase("email")) {
                                    // The message stored in the preferences wins, and the string
                                    // resource is used only when that key is absent.
                                    message = PreferenceHelper.getStringPref(context, "reg_email_code_error_msg", getString(R.string.incorrect_email_code_info));
                                    if (!StringUtils.isEmpty(message)) {
                                        DialogUtils.showMessageDialog(getActivity(), message, getString(R.string.support), null);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (IOException | JSONException | JsonSyntaxException ignored) {
                // After a parse error, the message keeps whatever was read so far, the raw body or
                // "", and the snackbar below still shows it.
                ignored.printStackTrace();
            }
        }
        DialogUtils.showSnackbar(view, message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 12 advances to step four and login; any other result returns and leaves
        // the step three flag set.
        if (requestCode == 11) {
            if (resultCode == 12) {
                PreferenceHelper.putBooleanPref(context, "is_user_on_reg_step3", false);
                PreferenceHelper.putBooleanPref(context, "is_user_on_reg_step4", true);
                PreferenceHelper.putBooleanPref(requireContext(), "is_logged_in", true);
            } else {
                return;
            }
            // OpenAccountActivity is opened with the authorization flow key, and the extra code is
            // requested after that.
            startActivity(new Intent(requireContext(), OpenAccountActivity.class).putExtra("is_from", BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue()));
            //Fetch auth code if needed
            fetchAuthCodeIfNeeded();
        }
    }

    /**
     * Click handler for the views.
     *
     * @param view Interactive views.
     */
    @Override
    public void onClick(View view) {
        // The resend button is the only view this fragment handles.
        if (view.getId() == R.id.resend_button)
            openEmailEditor();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_verification_code, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here because onTick writes to the button without checking
        // isAdded.
        if (resendTimer != null)
            resendTimer.cancel();
    }
}
