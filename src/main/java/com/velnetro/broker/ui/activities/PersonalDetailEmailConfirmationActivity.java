/*
 * Lets the user confirm an email address by typing the code they received, or ask for the code to
 * be sent again. onCreate inflates the layout and bindViews reads the "email_address" extra and
 * routes both buttons to onClick, which calls verifyEmailCode for the next button and
 * sendVerificationCode for the resend button. Both requests show a progress dialog, send the
 * access code from AppUtils, and dismiss all dialogs in every callback branch. A reply counts as
 * success only when the body is present and its own response code is 200. After a successful
 * verification the activity returns RESULT_OK to its caller and finishes once the user closes the
 * success dialog.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.responses.UpdateProfileResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import listeners.ResultCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Email confirmation page
 */
public class PersonalDetailEmailConfirmationActivity extends GeneratedComponentActivity {

    /**
     * Disabled and restyled after a successful resend, and nothing in this class enables it again.
     */
    private Button resendButton;
    private EditText emailInput;
    private TextView emptyEmailError;
    private TextView invalidEmailError;
    /**
     * Read from the "email_address" extra in bindViews and sent with the code; it stays null when
     * the activity starts without extras.
     */
    private String emailAddress;
    /**
     * Anchor for every snackbar and error message, so bindViews must run before any request can
     * report back.
     */
    private View rootView;


    /**
     * Calls API to send the confirmation code again
     */
    private void sendVerificationCode() {
        // Checked before the progress dialog opens, so no dialog is left showing when offline.
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.msg_validation_internet));
        } else {
            DialogUtils.showDefaultProgress(this);
            // The raw Callback gives an untyped body, which is cast to UpdateProfileResponse
            // below.
            APIController.resendEmailCode(AppUtils.getAccessCode(), new Callback() {
                @Override
                public void onFailure(Call apiCall, Throwable throwable) {
                    // Each branch dismisses dialogs first so the progress dialog closes whatever
                    // the outcome.
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                }

                @Override
                public void onResponse(Call apiCall, Response apiResponse) {
                    DialogUtils.dismissAllDialogs();
                    if (apiResponse.isSuccessful()) {
                        UpdateProfileResponse user = (UpdateProfileResponse) apiResponse.body();
                        // An HTTP success alone is not enough: a null body or any response code
                        // other than 200 shows the generic error.
                        if (user != null && user.getResponseCode() == 200) {
                            // Passing false disables the button, which blocks repeated resends
                            // from this screen.
                            applyButtonStyle(resendButton,R.drawable.bg_spotlight_top, R.color.textPrimaryColor, false);
                        } else {
                            DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                        }
                    } else {
                        // Non-2xx HTTP replies hand the error body to AppUtils.showError for
                        // display.
                        AppUtils.showError(PersonalDetailEmailConfirmationActivity.this, rootView, apiResponse.errorBody());
                    }
                }
            });
        }
    }

    /**
     * Calls API to confirm the email address with the entered code
     */
    private void verifyEmailCode() {
        // validateInput has already shown its message when it returns false, so this just stops.
        if (!validateInput()) {
            return;
        }
        DialogUtils.showDefaultProgress(this);
        // The text typed into emailInput is sent as the code, together with the address from the
        // extra.
        APIController.verifyProfileEmail(AppUtils.getAccessCode(), emailAddress, emailInput.getText().toString(), new Callback() {
            @Override
            public void onFailure(Call apiCall, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (apiResponse.isSuccessful()) {
                    UpdateProfileResponse user = (UpdateProfileResponse) apiResponse.body();
                    if (user != null && user.getResponseCode() == 200) {
                        // The result is set only when the user closes the dialog, so the caller
                        // receives RESULT_OK with an empty Intent after the success message has
                        // been seen.
                        DialogUtils.showTitledDialog(PersonalDetailEmailConfirmationActivity.this, getString(R.string.success), getString(R.string.update_success), getString(R.string.close), new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                Intent resultIntent = new Intent();
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        });
                    } else {
                        DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                    }
                } else {
                    AppUtils.showError(PersonalDetailEmailConfirmationActivity.this, rootView, apiResponse.errorBody());
                }
            }
        });
    }

    /**
     * Applies background, text colour resolved through AppUtils.getColor, and enabled state in one
     * call; status false leaves the button disabled.
     */
    private void applyButtonStyle(Button btn, int bgDrawable,int txtColor, boolean status) {
        btn.setBackgroundResource(bgDrawable);
        btn.setTextColor(AppUtils.getColor(this, txtColor));
        btn.setEnabled(status);
    }

    /**
     * Binding views
     */
    private void bindViews() {
        rootView = findViewById(R.id.root_view);
        emailInput = findViewById(R.id.edt_verification_email);
        resendButton = findViewById(R.id.btn_resend_authy);
        Button nextButton = findViewById(R.id.btn_next);
        emptyEmailError = findViewById(R.id.txt_email_required_error);
        invalidEmailError = findViewById(R.id.txt_email_invalid_error);

        // getExtras can return null when no extras were supplied, hence the check below.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            emailAddress = bundle.getString("email_address");
        }

        // The activity is the listener for both buttons; onClick tells them apart by view id.
        resendButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Validate data entered by user
     * @return true if data is valid
     */
    private boolean validateInput() {


        // error stays empty unless the network check fails; only a non-empty error shows the
        // snackbar.
        String error = "";
        if (!AppUtils.isNetworkAvailable(this)) {
            error = getString(R.string.msg_validation_internet);
        }

        if (!StringUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(rootView, error);
            return false;
        }

        // An empty code shows the required message and hides the invalid one, so only one message
        // shows at a time.
        if (StringUtils.isEmpty(emailInput.getText().toString())) {
            emptyEmailError.setVisibility(View.VISIBLE);
            invalidEmailError.setVisibility(View.GONE);
            return false;
        }

        // Both messages are hidden on success so errors from an earlier attempt disappear.
        emptyEmailError.setVisibility(View.GONE);
        invalidEmailError.setVisibility(View.GONE);

        return true;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_verify_email;
    }


    @Override
    public void onClick(View v) {
        // The superclass handler runs first, before this screen's own buttons are handled.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_next:
                verifyEmailCode();
                break;
            case R.id.btn_resend_authy:
                sendVerificationCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because findViewById needs the inflated views.
        setContentView(R.layout.content_verification_email_form);
        bindViews();
    }
}
