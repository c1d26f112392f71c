/*
 * Confirms a changed email address by sending the typed code, together with the address passed in
 * the starting intent, to the server; the user can also request a new code. Both requests read the
 * auth token from preferences and show a loading dialog, which every callback branch dismisses
 * first. Each request then separates three outcomes: HTTP success with a body whose response code
 * is 200; HTTP success otherwise, which shows a generic snackbar; and HTTP errors, handled by
 * FCUtils.handleErrorBody. A confirmed code ends the activity with RESULT_OK from the success
 * dialog's callback.
 */
package com.velnetro.broker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.responses.UpdateProfileResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalDetailEmailConfirmationActivity extends RalsaLia {

    /**
     * Read from the "email_address" extra; it stays null when the intent has no extras and is then
     * passed as-is to verifyEmailCode.
     */
    private String email;
    private EditText etCode;
    private Button btnSendCode;
    /**
     * The error label is shown when the code field is empty; validateViews always sets the timer
     * label to the opposite visibility.
     */
    private TextView tvConfirmationCodeErr, tvEmailResendDisabledTimer;
    private View parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail_email_confirmation);
        initViews();
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.confirmation;
    }

    private void initViews() {
        parentView = findViewById(R.id.parent_view);
        etCode = findViewById(R.id.et_verify_change_email_code);
        btnSendCode = findViewById(R.id.btn_resend_change_email_code);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        tvConfirmationCodeErr = findViewById(R.id.tv_empty_confirmation_code);
        tvEmailResendDisabledTimer = findViewById(R.id.tv_email_resend_disabled_timer);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email_address");
        }

        btnSendCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The superclass handles every click first, then the two buttons are routed here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                actionSave();
                break;
            case R.id.btn_resend_change_email_code:
                actionResend();
                break;
            default:
                break;
        }
    }

    /**
     * Requests a fresh code; with no network only a snackbar is shown and no request is sent. On a
     * 200 response the resend button is greyed and disabled, and nothing in this class enables it
     * again.
     */
    private void actionResend() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        } else {
            DialogUtils.showLoading(this);
            String userToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            APIController.resendEmailCode(this, userToken, FCUtils.getCurrentLanguage(this), new Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                    DialogUtils.dismiss();
                    if (response.isSuccessful()) {
                        UpdateProfileResponse resendEmailResponse = response.body();
                        // Only a present body with response code 200 counts as success; a null
                        // body or any other code shows the generic failure snackbar.
                        if (resendEmailResponse != null && resendEmailResponse.getResponseCode() == 200) {
                            enableOrDisableButton(btnSendCode, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
                        } else {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        }
                    } else {
                        // Non-2xx HTTP replies go to FCUtils.handleErrorBody instead of the
                        // generic snackbar.
                        FCUtils.handleErrorBody(PersonalDetailEmailConfirmationActivity.this, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    // Reached on network or conversion failures, after which only the generic
                    // failure snackbar is shown.
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            });
        }
    }

    /**
     * Applies background, text colour and enabled state together, so the button's look matches
     * whether it can be pressed; here it is only used to disable the resend button.
     */
    private void enableOrDisableButton(@NonNull Button button, @DrawableRes int background,
                                       @ColorRes int textColor, boolean enabled) {
        button.setBackgroundResource(background);
        button.setTextColor(FCUtils.getColor(this, textColor));
        button.setEnabled(enabled);
    }

    private void actionSave() {
        // Nothing is sent unless validateViews passes, so both the network check and the
        // empty-code check run before the loading dialog appears.
        if (validateViews()) {
            String userToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            DialogUtils.showLoading(this);
            APIController.verifyEmailCode(this, userToken, FCUtils.getCurrentLanguage(this),
                    email, etCode.getText().toString(), new Callback<UpdateProfileResponse>() {
                        @Override
                        public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                            DialogUtils.dismiss();
                            if (response.isSuccessful()) {
                                UpdateProfileResponse updateProfileResponse = response.body();
                                if (updateProfileResponse != null && updateProfileResponse.getResponseCode() == 200) {
                                    DialogUtils.showMessageDialog(PersonalDetailEmailConfirmationActivity.this,
                                            getString(R.string.operation_completed),
                                            getString(R.string.profile_updated_successfully),
                                            getString(R.string.ok),
                                            new CallbackListener() {
                                                @Override
                                                public void callback(String code) {
                                                    // The result carries an empty intent, so the caller
                                                    // learns only that the change succeeded. Finishing
                                                    // happens in the dialog callback, not right after
                                                    // the response, and the code passed to that callback
                                                    // is ignored.
                                                    Intent intent = new Intent();
                                                    setResult(Activity.RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                                } else {
                                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                                }
                            } else {
                                FCUtils.handleErrorBody(PersonalDetailEmailConfirmationActivity.this, parentView, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                            DialogUtils.dismiss();
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        }
                    });
        }
    }

    /**
     * Returns true only when the network is available and the code field is non-empty. The network
     * check comes first: when offline, a snackbar is shown and the error and timer labels are left
     * as they were. Example: online with an empty field, it shows the error label, hides the timer
     * label and returns false.
     */
    private boolean validateViews() {
        String msgValidator = "";
        boolean hasError = false;

        if (!FCUtils.isNetworkAvailable(this)) {
            msgValidator = getString(R.string.no_internet);
        }

        if (!TextUtils.isEmpty(msgValidator)) {
            DialogUtils.showSnackBar(parentView, msgValidator);
            hasError = true;
        } else {
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                tvConfirmationCodeErr.setVisibility(View.VISIBLE);
                tvEmailResendDisabledTimer.setVisibility(View.GONE);
                hasError = true;
            } else {
                tvConfirmationCodeErr.setVisibility(View.GONE);
                tvEmailResendDisabledTimer.setVisibility(View.VISIBLE);
            }
        }

        return !hasError;
    }
}
