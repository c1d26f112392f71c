/*
 * Lets the user request a confirmation code and submit it to complete the password change.
 * requestCode asks the server to send a code and, on HTTP success, greys out and disables the
 * get-code button for a 60-second countdown; verifyCode runs validateCode, sends the entered code,
 * and on a response code of 200 shows a dialog whose button finishes the host activity. Labels
 * loaded in bindViews are kept in the labels field so that later error and dialog text can use
 * server-supplied wording, with string resources used when a key is absent.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.responses.VerifyChangeCodeResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import callbacks.ResultCallback;
import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCodeFragment extends BaseFragment {

    private View rootView;
    private EditText codeInput;
    private TextView countdownText, errorText,
            confirmLabel;
    private Button getCodeButton;

    /**
     * Starts as an empty map so that containsKey lookups made before labels arrive return false
     * and fall back to resources; the loaded map later replaces it wholesale.
     */
    private Map labels = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
        return view;
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    /**
     * Used to initialize all the views to the local attributes
     */
    private void bindViews(View view) {

        rootView = view.findViewById(R.id.basePanel);
        codeInput = view.findViewById(R.id.codeInput);
        countdownText = view.findViewById(R.id.countdownText);
        errorText = view.findViewById(R.id.errorText);
        confirmLabel = view.findViewById(R.id.confirmLabel);

        getCodeButton = view.findViewById(R.id.getCodeBtn);
        getCodeButton.setOnClickListener(view1 -> requestCode());

        Button submitButton = view.findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(view1 -> verifyCode());

        LocalizationUtils.loadLabels(this, labels -> {

            // Kept for validateCode and verifyCode, which read labels long after this callback has
            // run.
            this.labels = labels;

            LocalizationUtils.setHint(codeInput, labels.get("CONF_CODE"), R.string.code_hint);
            LocalizationUtils.setText(getCodeButton, labels.get("GET_CODE"), R.string.get_code_button_caption);
            LocalizationUtils.setText(submitButton, labels.get("CONFIRM"), R.string.save);
            LocalizationUtils.setText(confirmLabel, labels.get("CONFIRM"), R.string.change_password_subheading);
            // The screen title goes through the host listener, with the resource string passed as
            // the default text.
            LocalizationUtils.setDefaultText(listener, labels.get("CONFIRMATION"), context.getString(R.string.confirmation_title));

            return Unit.INSTANCE;

        }, "CONF_CODE", "GET_CODE", "CONFIRM", "CONFIRMATION");

    }

    /**
     * background is a drawable resource id and textColor a color resource id, resolved through
     * AppUtils.getColor before being applied.
     */
    private void setButtonStyle(Button button, int background, int textColor, boolean enabled) {
        button.setBackgroundResource(background);
        button.setTextColor(AppUtils.getColor(context, textColor));
        button.setEnabled(enabled);
    }

    private void startCountdown(Button button, TextView countdownText) {

        // The button is disabled before the timer starts so it cannot be tapped again while the
        // countdown runs.
        setButtonStyle(button, R.drawable.btn_light_grey_corners, R.color.primaryDarkColor, false);

        // Runs for 60000 ms with a tick every 1000 ms.
        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                String text = context.getString(R.string.countdown_caption);
                // Remaining milliseconds are truncated to whole seconds and padded to two digits:
                // 59500 gives "59", 5000 gives "05"; countdown_caption is then used as a format
                // string that takes this text.
                String seconds = String.format(Locale.getDefault(), "%02d", millisUntilFinished / 1000);

                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(String.format(Locale.getDefault(), text, seconds));


            }

            @Override
            public void onFinish() {
                // When the countdown ends, the caption is hidden and the button is restored to its
                // primary style and enabled.
                countdownText.setVisibility(View.GONE);

                setButtonStyle(button, R.drawable.btn_primary, R.drawable.btn_text_white, true);

            }
        };

        countDownTimer.start();

    }

    private boolean validateCode() {

        // Clears the previous error so only the result of this check is shown.
        errorText.setVisibility(View.GONE);
        String message = "";
        if (!AppUtils.isNetworkAvailable(getContext()))
            message = context.getString(R.string.message_network_error);
        if (!StringUtils.isEmpty(message)) {
            DialogUtils.showSnackbar(rootView, message);
            return false;
        }

        // Only the character count is checked: "12345" shows error_code_length, while any six
        // characters, digits or not, pass.
        if (!StringUtils.isEmpty(codeInput.getText().toString())) {
            if (codeInput.getText().toString().length() != 6) {
                String error = context.getString(R.string.error_code_length);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(error);
                return false;
            } else {
                return true;
            }
        } else {
            // An empty input uses the FIELD_ERROR label when the server supplied one, otherwise
            // the required-field resource.
            String error = labels.containsKey("FIELD_ERROR") ?
                    (String) labels.get("FIELD_ERROR") :
                    context.getString(R.string.error_required_field);
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(error);
            return false;
        }

    }

    private void verifyCode() {

        if (!validateCode()) return;

        // Both callback paths dismiss this progress dialog before anything else is shown.
        DialogUtils.showDefaultProgress(context);
        APIController.verifyChangeCode(
                AppUtils.getAuthToken(),
                codeInput.getText().toString(),
                new Callback() {
                    @Override
                    public void onResponse(Call apiCall, Response apiResponse) {

                        DialogUtils.dismissAllDialogs();
                        if (!apiResponse.isSuccessful()) {
                            AppUtils.showResponseError(context, rootView, apiResponse.errorBody());
                        } else {
                            VerifyChangeCodeResponse responseObject = (VerifyChangeCodeResponse) apiResponse.body();
                            // The success dialog appears only when the body is non-null and its
                            // responseCode is 200.
                            if (responseObject != null && responseObject.getResponseCode() == 200) {

                                String title = labels.containsKey("CHANGE_PASSWORD_SUCCESS") ?
                                        (String) labels.get("INVESTOR_PASSWORD_DESC") :
                                        context.getString(R.string.change_password_success_desc);
                                // The OK caption comes from the BUTTON_CAPTION_OK label when
                                // present, otherwise from the ok resource.
                                String okButton = labels.containsKey("BUTTON_CAPTION_OK") ?
                                        (String) labels.get("BUTTON_CAPTION_OK") :
                                        context.getString(R.string.ok);

                                // The dialog message is the result text from the server response;
                                // tapping the button casts context to an Activity and finishes it.
                                DialogUtils.showTitledDialog(
                                        context,
                                        title,
                                        responseObject.getResult(),
                                        okButton,
                                        new ResultCallback() {
                                            @Override
                                            public void onResult(String result) {
                                                ((Activity) context).finish();
                                            }
                                        });

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call apiCall, Throwable throwable) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.internal_error));
                    }
                }
        );

    }

    private void requestCode() {

        // Requesting a code needs only connectivity; the code field is not checked here.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            DialogUtils.showSnackbar(rootView, context.getString(R.string.message_network_error));
            return;
        }

        DialogUtils.showDefaultProgress(context);
        APIController.resendChangeCode(
                AppUtils.getAuthToken(),
                new Callback() {
                    @Override
                    public void onResponse(Call apiCall, Response apiResponse) {

                        DialogUtils.dismissAllDialogs();
                        // The countdown starts only on a successful HTTP status, so after an error
                        // the button stays enabled for another try.
                        if (!apiResponse.isSuccessful())
                            AppUtils.showResponseError(context, rootView, apiResponse.errorBody());
                        else
                            startCountdown(getCodeButton, countdownText);
                    }

                    @Override
                    public void onFailure(Call apiCall, Throwable throwable) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.internal_error));
                    }
                });
    }

}
