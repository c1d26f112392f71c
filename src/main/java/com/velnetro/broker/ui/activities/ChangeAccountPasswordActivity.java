/*
 * Changes a trading account's trading or investor password. onCreate reads the optional account id
 * and asks the base class to load the profile. onProfileLoaded then shows either a verification
 * prompt or the password form, depending on whether verification is approved. The form loads every
 * cached account into the spinner. A valid form opens DataChangeConfirmationActivity for a result,
 * and only a RESULT_OK reply triggers changeAccountPassword, which reads the form again and posts
 * it.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.ChangeAccountPasswordResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountSpinnerAdapter2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Change of a trading account's password (trading or investor password). Opened from the accounts screen and the
 * account actions (extra "account_id" preselects the account). The profile is loaded first: an unverified user is
 * sent to the verification; a verified one fills the form, confirms the change with the access code
 * (DataChangeConfirmationActivity) and the new password is sent with POST account/change-password.
 */
public class ChangeAccountPasswordActivity extends ChangeAccountPasswordInjectingActivity {

    /**
     * Request code that ties the confirmation result back to this screen in onActivityResult.
     */
    private static final int REQUEST_CODE_DATA_CHANGE = 256;

    /**
     * Taken from the "account_id" extra; -1 means no preselection.
     */
    private int accountId = -1;
    private ViewGroup contentFrame;
    private Spinner accountSpinner;
    private RadioGroup passwordTypeGroup;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView accountError;
    private TextView newPasswordError;
    private TextView confirmPasswordError;
    private final List<AccountParentModel> accounts = new ArrayList<>();

    @Override
    public int getTitleRes() {
        return R.string.change_account_password;
    }

    /**
     * Returns the preselected account id, or -1 when none was passed.
     */
    public int getAccountId() {
        return accountId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        contentFrame = findViewById(R.id.content_frame);
        // Snackbars need a view before the form exists, so the frame serves until showPasswordForm
        // points rootView at the form.
        rootView = contentFrame;
        accountId = getIntent().getIntExtra("account_id", -1);
        loadProfile();
    }

    @Override
    protected void onProfileLoaded(ProfileUserModel user) {
        // Clears any previous step so layouts do not stack if this runs more than once.
        contentFrame.removeAllViews();
        // Any status other than APPROVED gets the verification prompt.
        if (user.getVerificationStatus() == UserModel.VerificationStatus.APPROVED) {
            showPasswordForm();
        } else {
            showVerificationStep();
        }
    }

    /** Step 1: the user is not verified yet; the button leads to the verification. */
    private void showVerificationStep() {
        // With attachToRoot true, inflate returns contentFrame itself, so the lookups search the
        // whole frame.
        View view = getLayoutInflater().inflate(R.layout.fragment_change_account_password_step1, contentFrame, true);
        view.findViewById(R.id.start).setOnClickListener(v -> {
            startActivity(new Intent(this, PersonalDetailsVerificationActivity.class));
            // Finishing drops this screen, so backing out of the verification does not return to
            // it.
            finish();
        });
    }

    /** Step 2: account, password type and the new password twice. */
    private void showPasswordForm() {
        View view = getLayoutInflater().inflate(R.layout.fragment_change_account_password_step2, contentFrame, true);
        rootView = view.findViewById(R.id.parent_view);
        accountSpinner = view.findViewById(R.id.sp_account_number);
        passwordTypeGroup = view.findViewById(R.id.radio_password_type);
        newPasswordInput = view.findViewById(R.id.et_new_password);
        confirmPasswordInput = view.findViewById(R.id.et_confirm_password);
        accountError = view.findViewById(R.id.tv_error_from_account);
        newPasswordError = view.findViewById(R.id.tv_error_from_new_pass);
        confirmPasswordError = view.findViewById(R.id.tv_error_from_reenter_new_pass);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The form's views must be bound before loadAccounts, because its callback fills the
        // spinner.
        loadAccounts();
    }

    private void loadAccounts() {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showDefaultProgress(this);
        BrokerDataCache.getInstance().ensureSymbols(result -> {
            // Unlike the leverage screen, the progress dialog is dismissed at once, because no
            // second load follows.
            DialogUtils.dismissAllDialogs();
            if ("success".equals(result)) {
                accounts.clear();
                // Every cached symbol is added unfiltered; validateForm later rejects any
                // selection that is not an AccountModel.
                accounts.addAll(BrokerDataCache.getInstance().getSymbols());
                AppUtils.sortAccounts(accounts);
                populateAccounts();
            } else if ("token_expired".equals(result)) {
                AppUtils.logout(this);
            } else {
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            }
        });
    }

    private void populateAccounts() {
        // Placeholder item at the end of the list for the hint
        accounts.add(new AccountParentModel());
        AccountSpinnerAdapter2 adapter = new AccountSpinnerAdapter2(this, accounts, getString(R.string.select_account_number));
        accountSpinner.setAdapter(adapter);
        accountSpinner.setSelection(adapter.getHintPosition());
        // Each matching account sets the selection, so with duplicates the last one wins.
        if (accountId != -1) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (accounts.get(i).getId() == accountId) {
                    accountSpinner.setSelection(i);
                }
            }
        }
    }

    private boolean validateForm() {
        // Hides all errors from a previous attempt before rechecking.
        accountError.setVisibility(View.GONE);
        newPasswordError.setVisibility(View.GONE);
        confirmPasswordError.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return false;
        }

        boolean valid = true;
        if (!(accountSpinner.getSelectedItem() instanceof AccountModel)) {
            accountError.setVisibility(View.VISIBLE);
            valid = false;
        }

        String password = newPasswordInput.getText().toString();
        String confirmation = confirmPasswordInput.getText().toString();
        if (StringUtils.isEmpty(password)) {
            newPasswordError.setVisibility(View.VISIBLE);
            valid = false;
        }

        // An empty confirmation returns at once and skips the match check, while errors already
        // shown above stay. For example, password "abc" with an empty confirmation shows only the
        // confirmation error.
        if (StringUtils.isEmpty(confirmation)) {
            confirmPasswordError.setText(R.string.field_filled_incorrectly);
            confirmPasswordError.setVisibility(View.VISIBLE);
            return false;
        }

        // One TextView holds both confirmation messages, so its text is set each time. For
        // example, an empty password with confirmation "x" shows both the new-password error and
        // the mismatch.
        if (!password.equals(confirmation)) {
            confirmPasswordError.setText(R.string.passwords_does_not_match);
            confirmPasswordError.setVisibility(View.VISIBLE);
            valid = false;
        }
        return valid;
    }

    /** Sends the new password once the change was confirmed with the access code. */
    private void changeAccountPassword() {
        // Form values are read now, after the confirmation returns, not when confirm was pressed.
        AccountModel account = (AccountModel) accountSpinner.getSelectedItem();
        String password = newPasswordInput.getText().toString();
        String confirmation = confirmPasswordInput.getText().toString();
        // Anything other than the investor radio button, including no choice at all, sends
        // "trade".
        String type = passwordTypeGroup.getCheckedRadioButtonId() == R.id.radio_investor_password ? "invest" : "trade";

        DialogUtils.showDefaultProgress(this);
        // Both the password and its confirmation are sent.
        APIController.changeAccountPassword(AppUtils.getLanguage(), account.getId(), password, confirmation, type, new Callback() {
            @Override
            public void onFailure(Call apiCall, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (apiResponse.isSuccessful()) {
                    ChangeAccountPasswordResponse response = (ChangeAccountPasswordResponse) apiResponse.body();
                    if (response != null && response.getResponseCode() == 200) {
                        // The dialog shows the server's result text, and OK closes the screen.
                        DialogUtils.showTitledDialog(ChangeAccountPasswordActivity.this, getString(R.string.password_is_change),
                                response.getResult(), getString(R.string.btn_ok), result -> finish());
                    } else {
                        DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                    }
                } else {
                    // A non-successful HTTP response hands its error body to AppUtils.showError.
                    AppUtils.showError(ChangeAccountPasswordActivity.this, rootView, apiResponse.errorBody());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted code sends the password; a cancelled confirmation leaves the form as it
        // was.
        if (requestCode == REQUEST_CODE_DATA_CHANGE && resultCode == RESULT_OK) {
            changeAccountPassword();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Validation runs before the access code is asked for, so an invalid form never reaches
        // the confirmation.
        if (v.getId() == R.id.btn_confirm && validateForm()) {
            startActivityForResult(new Intent(this, DataChangeConfirmationActivity.class), REQUEST_CODE_DATA_CHANGE);
        }
    }
}
