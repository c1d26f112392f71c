/*
 * Collects the current password and a new one entered twice, checks them locally, and asks the
 * server to change the user's password. Once the view exists, initViews sets the screen title
 * through the inherited listener, binds the fields and makes the confirm button call
 * actionChangePassword. That method runs validateViews and sends the request only when validation
 * passes. A 200 reply clears this fragment's child back stack and asks the listener to show
 * ChangePasswordStep2Fragment.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.responses.ChangePasswordResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordStep1Fragment extends BaseFragment {

    private EditText etCurrentPassword;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private View parentView;
    private TextView tvErrorFromCurrentPass;
    private TextView tvErrorFromNewPass;
    private TextView tvErrorFromReEnterNewPass;
    private TextView tvPassDoesNotMatch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        // The title is set again every time the view is recreated.
        listener.setTitle(context.getString(R.string.change_password_for_personal_area));
        parentView = view.findViewById(R.id.parent_view);
        etCurrentPassword = view.findViewById(R.id.et_current_password);
        etPassword = view.findViewById(R.id.et_new_password);
        etConfirmPassword = view.findViewById(R.id.et_confirm_password);

        tvErrorFromCurrentPass = view.findViewById(R.id.tv_error_from_current_pass);
        tvErrorFromNewPass = view.findViewById(R.id.tv_error_from_new_pass);
        tvErrorFromReEnterNewPass = view.findViewById(R.id.tv_error_from_reenter_new_pass);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        tvPassDoesNotMatch = view.findViewById(R.id.tv_pass_does_not_match);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionChangePassword();
            }
        });
    }

    /**
     * Sends the old, new and confirmation passwords together with the current language. Nothing is
     * sent when validation fails.
     */
    private void actionChangePassword() {
        if (validateViews()) {
            DialogUtils.showDefaultProgress(context);

            String languageCode = AppUtils.getCurrentLanguage();
            String fcAPIToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String oldPassword = etCurrentPassword.getText().toString();
            String newPassword = etPassword.getText().toString();
            String passwordConfirmation = etConfirmPassword.getText().toString();

            APIController.changeUserPassword(languageCode, oldPassword, newPassword, passwordConfirmation, new Callback<ChangePasswordResponse>() {
                        @Override
                        public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                            // The progress dialog opened before the call is closed on every
                            // outcome.
                            DialogUtils.dismissAllDialogs();
                            if (response.isSuccessful()) {
                                ChangePasswordResponse cpr = response.body();
                                if (cpr != null && cpr.getResponseCode() == 200) {
                                    // 1 = pop inclusive
                                    getChildFragmentManager().popBackStack(null, 1);
                                    // Step two is shown through the host listener, not through
                                    // this fragment's own manager.
                                    listener.showFragment(new ChangePasswordStep2Fragment());
                                } else {
                                    // A 2xx reply with a null body or a code other than 200 counts
                                    // as a failure.
                                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                                }
                            } else {
                                AppUtils.showErrorMessage(context, parentView, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        }
                    });
        }
    }

    /**
     * Returns true only if the network is available, all three fields are filled and the two new
     * entries match. Each error label is hidden first, so only current problems show.
     */
    private boolean validateViews() {
        tvErrorFromCurrentPass.setVisibility(View.GONE);
        tvErrorFromNewPass.setVisibility(View.GONE);
        tvErrorFromReEnterNewPass.setVisibility(View.GONE);
        tvPassDoesNotMatch.setVisibility(View.GONE);

        String error = "";
        boolean isDataValid = true;

        if (!AppUtils.isNetworkAvailable(getContext())) {
            error = context.getString(R.string.no_internet);
        }

        // A missing network ends validation with a snackbar before any field is checked.
        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(parentView, error);
            return false;
        }

        // Empty current and new passwords are flagged without returning, so several labels can
        // show at once.
        if (TextUtils.isEmpty(etCurrentPassword.getText().toString())) {
            tvErrorFromCurrentPass.setVisibility(View.VISIBLE);
            isDataValid = false;
        }

        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            tvErrorFromNewPass.setVisibility(View.VISIBLE);
            isDataValid = false;
        }

        // An empty confirmation stops validation here, so the mismatch label never shows alongside
        // it.
        if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
            tvErrorFromReEnterNewPass.setVisibility(View.VISIBLE);
            return false;
        }

        // The comparison is exact and case-sensitive: "pass1" against "Pass1" shows the mismatch
        // label.
        if (!(etPassword.getText().toString()).equals(etConfirmPassword.getText().toString())) {
            tvPassDoesNotMatch.setVisibility(View.VISIBLE);
            isDataValid = false;
        }

        return isDataValid;
    }
}
