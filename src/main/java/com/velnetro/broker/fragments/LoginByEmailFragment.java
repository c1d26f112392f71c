/*
 * Signs a user in with email and password: a click on the sign-in button validates the fields,
 * sends them with the stored language code to the login endpoint, and on a 200 result saves the
 * bearer token, a logged-in flag and the user model before opening MainActivity and finishing the
 * host activity. The other two buttons only swap in the registration or password-reset fragments
 * through the shared communicator.
 */
package com.velnetro.broker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.MainActivity;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginByEmailFragment extends BaseFragment {

    /**
     * Set in initViews; parentView anchors every snackbar, and the two error labels are toggled by
     * validateViews.
     */
    View parentView;
    EditText etEmail, etPassword;
    TextView tvEmailErr, tvPasswordErr;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_by_email, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        etEmail = view.findViewById(R.id.et_login_email);
        etPassword = view.findViewById(R.id.et_login_password);

        TextView tvForgotPassword = view.findViewById(R.id.tv_forgot_password);
        Button btnSignIn = view.findViewById(R.id.btn_sign_in);
        Button btnCreatePA = view.findViewById(R.id.btn_create_personal_area);
        tvEmailErr = view.findViewById(R.id.tv_error_from_email);
        tvPasswordErr = view.findViewById(R.id.tv_error_from_password);

        // Runs on every view creation, so the title is restored when this fragment returns from
        // the back stack.
        communicator.setTitle(context.getString(R.string.login));
        tvForgotPassword.setPaintFlags(tvForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvForgotPassword.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        btnCreatePA.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        if (id == R.id.btn_create_personal_area) {
            communicator.loadFragment(new RegistrationStep1Fragment());
        } else if (id == R.id.btn_sign_in) {
            actionSignIn();
        } else if (id == R.id.tv_forgot_password) {
            communicator.loadFragment(new ResetPasswordFragment());
        }
    }

    /**
     * Does nothing unless validateViews passes; the loading dialog shown here is dismissed in both
     * callback paths before any message or navigation.
     */
    private void actionSignIn() {
        if (!validateViews()) {
            return;
        }

        DialogUtils.showLoading(context);
        // Falls back to "en" when no localization code has been saved.
        String language = StorageUtils.getDataFromPreferences(context, "localization_code", "en");
        APIController.login_classic(context, language, TextUtils.getValue(etEmail), TextUtils.getValue(etPassword),
                new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        DialogUtils.dismiss();
                        if (response.isSuccessful()) {
                            LoginResponse res = response.body();
                            // A successful HTTP status with an empty body, or a body whose own
                            // response code is not 200, is shown as the generic call failure.
                            if (res == null) {
                                DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                            } else if (res.getResponseCode() == 200) {

                                // The token is stored with its "Bearer " prefix already added, for
                                // example "abc" is saved as "Bearer abc".
                                String fullToken = "Bearer " + res.getToken();
                                StorageUtils.saveDataInPreferences(context, "auth_token", fullToken);
                                StorageUtils.saveDataInPreferences(context, "is_logged_in", true);
                                StorageUtils.saveUserModel(context, res.getUser());

                                Intent intent = new Intent(context, MainActivity.class);
                                // The host activity is finished after the start so that back
                                // navigation from MainActivity does not return to the login
                                // screen.
                                startActivity(intent);
                                ((Activity) context).finish();
                            } else {
                                DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                            }
                        } else {
                            // Non-2xx responses hand the raw error body to FCUtils, which shows
                            // the message against parentView.
                            FCUtils.handleErrorBody(context, parentView, response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Returns true only when the email is non-empty and well formed, the password is non-empty and
     * the network is available; the network message is collected first but only shown after the
     * field checks.
     */
    private boolean validateViews() {
        tvEmailErr.setVisibility(View.GONE);
        tvPasswordErr.setVisibility(View.GONE);

        String err = "";
        boolean isValid = true;
        if (!FCUtils.isNetworkAvailable(context)) {
            err = context.getString(R.string.no_internet);
        }


        // When both fields are empty, both error labels are shown and the method returns at once,
        // so no network snackbar appears in that case.
        if (TextUtils.isEmpty(TextUtils.getValue(etEmail)) && TextUtils.isEmpty(TextUtils.getValue(etPassword))) {
            tvEmailErr.setVisibility(View.VISIBLE);
            tvPasswordErr.setVisibility(View.VISIBLE);
            return false;
        } else {
            tvEmailErr.setVisibility(View.GONE);
            tvPasswordErr.setVisibility(View.GONE);
        }

        // Email and password are checked independently so that both labels can be visible after
        // one click.
        if (TextUtils.isEmpty(TextUtils.getValue(etEmail)) || !TextUtils.isValidEmail(TextUtils.getValue(etEmail))) {
            tvEmailErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (TextUtils.isEmpty(TextUtils.getValue(etPassword))) {
            tvPasswordErr.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // Reached even when a field failed, so a missing connection replaces the field result with
        // a snackbar and a false return.
        if (!TextUtils.isEmpty(err)) {
            DialogUtils.showSnackBar(parentView, err);
            return false;
        }

        return isValid;
    }
}
