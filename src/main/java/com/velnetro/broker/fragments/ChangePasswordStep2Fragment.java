/*
 * Runs the confirmation step of a password change, where the user either submits an emailed code
 * or asks for a new one. onViewCreated sets the host title and wires both buttons. Submit first
 * runs the local checks in validateViews and then calls APIController.verifyChangeCode; resend
 * calls APIController.resendChangeCode. Both requests open a progress dialog and dismiss all
 * dialogs in every callback branch. An accepted resend locks the resend button behind a one-minute
 * countdown, and a verified code ends in a dialog whose OK button closes the host activity.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.interfaces.ResultCallback;
import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.responses.ResendChangeCodeResponse;
import com.velnetro.broker.models.responses.VerifyChangeCodeResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second step for changing password.
 * In this step user has to enter confirmation code, that was received by email.
 * If user has not received email with confirmation code, he can request code once again by clicking resend button.
 * After a resend, user has to wait one minute before the resend button is enabled again.
 */

public class ChangePasswordStep2Fragment extends BaseFragment {

    //Views
    private View parentView;
    /**
     * These views are looked up once in initView, so they stay null until onViewCreated has run.
     */
    private EditText etChangePasswordCode;
    private Button btnChangePasswordConfirm;
    private Button btnGetChangePasswordCode;
    /**
     * Shown and refreshed on every countdown tick, and hidden again when the countdown finishes.
     */
    private TextView tvResendCodeTimer;
    private TextView tvErrorFromConfirmationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_password_step2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listener and context are inherited fields, so both must be set before the view is
        // created.
        listener.setTitle(context.getString(R.string.confirmation));
        // Lookups run against the view inflated in onCreateView, so they must come after
        // inflation.
        initView(view);
    }

    private void initView(View v) {
        // Anchors every snackbar and server error message shown by this screen.
        parentView = v.findViewById(R.id.parent_view);
        etChangePasswordCode = v.findViewById(R.id.et_verify_change_password_code);
        tvResendCodeTimer = v.findViewById(R.id.tv_email_resend_disabled_timer);
        btnGetChangePasswordCode = v.findViewById(R.id.btn_resend_change_password_code);
        tvErrorFromConfirmationCode = v.findViewById(R.id.tv_error_from_confirmation_code);
        btnChangePasswordConfirm = v.findViewById(R.id.btn_confirm);

        btnGetChangePasswordCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionResendCode();
            }
        });
        btnChangePasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionChangePasswordConfirm();
            }
        });
    }

    /***
     * If there is Internet connection will be called APIController.resendChangeCode(), if not,
     * will be shown error message 'no_internet'.
     */
    private void actionResendCode() {
        // Checked before the progress dialog opens, so going offline never leaves a spinner on
        // screen.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }
        DialogUtils.showDefaultProgress(context);
        String language = AppUtils.getCurrentLanguage();
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.resendChangeCode(language, new Callback<ResendChangeCodeResponse>() {
            @Override
            public void onResponse(Call<ResendChangeCodeResponse> call, Response<ResendChangeCodeResponse> response) {
                // Dismissed before the status check, so the spinner also closes when the server
                // rejects the request.
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    return;
                }
                // The countdown starts only after the server accepts the resend, so a rejected or
                // failed request leaves the button usable.
                startTimerAndDisableButton(btnGetChangePasswordCode, tvResendCodeTimer);
            }

            @Override
            public void onFailure(Call<ResendChangeCodeResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            }
        });

    }

    /***
     * If there is Internet connection and user entered confirmation code, will be called APIController.verifyChangeCode().
     * If there is no Internet connection, will be shown error message 'no_internet'.
     */
    private void actionChangePasswordConfirm() {
        // validateViews shows its own message for each failure, so returning here needs no further
        // feedback.
        if (!validateViews())
            return;
        DialogUtils.showDefaultProgress(context);
        String language = AppUtils.getCurrentLanguage();
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        // The code is sent as typed; validateViews has already required exactly six characters.
        String code = etChangePasswordCode.getText().toString();

        APIController.verifyChangeCode(language, code, new Callback<VerifyChangeCodeResponse>() {
            @Override
            public void onResponse(Call<VerifyChangeCodeResponse> call, Response<VerifyChangeCodeResponse> response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    return;
                }
                VerifyChangeCodeResponse responseBody = response.body();
                // The dialog appears only when a body exists and its own response code is 200. Any
                // other successful HTTP response just closes the progress dialog.
                if (responseBody != null
                        && responseBody.getResponseCode() == 200) {
                    DialogUtils.showTitledDialog(context, context.getString(R.string.password_is_change),
                            responseBody.getResult(), context.getString(R.string.btn_ok), new ResultCallback() {
                                // The cast requires context to be an Activity. Pressing OK closes
                                // the whole host screen, not only this fragment.
                                @Override
                                public void onResult(String data) {
                                    ((Activity) context).finish();
                                }
                            });
                }

            }

            @Override
            public void onFailure(Call<VerifyChangeCodeResponse> call, Throwable t) {
                // Reached on transport errors such as a timeout, where no HTTP response exists.
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            }
        });
    }

    private boolean validateViews() {
        String errorMessage = "";
        // Hidden on each attempt, so an error from an earlier try does not stay after the input is
        // corrected.
        tvErrorFromConfirmationCode.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(getContext()))
            errorMessage = context.getString(R.string.no_internet);
        // A network problem goes to a snackbar, while field problems go to the label under the
        // input.
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showSnackbar(parentView, errorMessage);
            return false;
        }
        if (TextUtils.isEmpty(etChangePasswordCode.getText().toString())) {
            String emptyFieldErrorMessage = context.getString(R.string.field_filled_incorrectly);
            tvErrorFromConfirmationCode.setVisibility(View.VISIBLE);
            tvErrorFromConfirmationCode.setText(emptyFieldErrorMessage);
            return false;
        } else if (etChangePasswordCode.getText().toString().length() != 6) {
            errorMessage = context.getString(R.string.enter_valid_length);
            tvErrorFromConfirmationCode.setVisibility(View.VISIBLE);
            tvErrorFromConfirmationCode.setText(errorMessage);
            return false;
        }
        return true;
    }

    /***
     * Starting Timer for one minute, which calls method enableOrDisableButton() for updating Button
     *
     * @param btn   Button that will be changed
     * @param timer TextView that shows the remaining time
     */
    private void startTimerAndDisableButton(final Button btn, final TextView timer) {
        // Disabled before the timer starts, so a second tap cannot send another resend during the
        // countdown.
        enableOrDisableButton(btn, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
        // Counts down 60000 ms in total and calls onTick about once every 1000 ms.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String requester = context.getString(R.string.request_again_in);
                // Integer division truncates and %02d pads to two digits. For example, 9500 ms
                // becomes 9 and shows as "09".
                String time = String.format(Locale.getDefault(), "%02d", millisUntilFinished / 1000);
                timer.setVisibility(View.VISIBLE);
                // The request_again_in string is used as a format pattern that takes the padded
                // seconds.
                timer.setText(String.format(Locale.getDefault(), requester, time));
            }

            @Override
            public void onFinish() {
                timer.setVisibility(View.GONE);
                // Restores the enabled drawables and re-enables clicks, so the user can request
                // another code.
                enableOrDisableButton(btn, R.drawable.all_stoke_buttons_selector, R.drawable.button_text_selector, true);
            }
        }.start();
    }

    /***
     * Method for updating Button
     *
     * @param button         Button that will be changed
     * @param backgroundRsId Background resourceId
     * @param textColorId    Text color resourceId
     * @param isClickable    Boolean property for changing clickability
     */
    private void enableOrDisableButton(Button button, int backgroundRsId, int textColorId, boolean isClickable) {
        button.setBackgroundResource(backgroundRsId);
        // The color resource id is resolved through AppUtils.getColor using the fragment's
        // context.
        button.setTextColor(AppUtils.getColor(context, textColorId));
        // setEnabled controls whether clicks reach the listener set in initView.
        button.setEnabled(isClickable);
    }
}
