/*
 * Lets the user pick one of their trading accounts, choose which of its two passwords to replace,
 * and enter the new one twice. Building the view reads the account id to preselect from the host
 * activity, binds the widgets and at once requests the account list, which fills the spinner
 * behind a blank first entry. The confirm button only opens the confirmation screen. The request
 * itself is sent only by the public actionChangeAccountPassword, which runs validateViews first. A
 * successful server reply shows a dialog whose OK button finishes the host activity.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.DataChangeConfirmationActivity;
import com.velnetro.broker.adapters.AccountsSpinnerAdapter;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.responses.ChangeAccountPasswordResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeAccountPasswordStep2Fragment extends BaseFragment {

    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private RadioGroup radioPasswordType;
    private Button btnConfirm;
    private View parentView;
    private Spinner spAccountNumber;
    private RadioButton radioAccountPassword;
    private RadioButton radioInvestorPassword;
    private TextView tvErrorFromAccount;
    private TextView tvErrorFromNewPass;
    private TextView tvErrorFromReEnterPassword;
    /**
     * Account list from the last successful fetch. After setup it carries a blank placeholder at
     * index 0, so list indices match spinner positions.
     */
    private List<AccountModel> accountModelList;
    /**
     * Account to preselect, taken from the host activity. -1 means none, which leaves the spinner
     * on the placeholder.
     */
    private int accountId = -1;

    public static ChangeAccountPasswordStep2Fragment newInstance() {
        return new ChangeAccountPasswordStep2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_account_password_step2, container, false);
        // Casts the context to the host activity, so this fragment only works inside
        // ChangeAccountPasswordActivity. The id is read before initViews, which starts the account
        // fetch whose result uses it for preselection.
        accountId = ((ChangeAccountPasswordActivity) context).getAccountId();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        spAccountNumber = view.findViewById(R.id.sp_account_number);
        radioPasswordType = view.findViewById(R.id.radio_password_type);
        radioAccountPassword = view.findViewById(R.id.radio_account_password);
        radioInvestorPassword = view.findViewById(R.id.radio_investor_password);
        etNewPassword = view.findViewById(R.id.et_new_password);
        etConfirmPassword = view.findViewById(R.id.et_confirm_password);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        tvErrorFromAccount = view.findViewById(R.id.tv_error_from_account);
        tvErrorFromNewPass = view.findViewById(R.id.tv_error_from_new_pass);
        tvErrorFromReEnterPassword = view.findViewById(R.id.tv_error_from_reenter_new_pass);
        // The fragment itself is the click handler, and onClick below dispatches by view id.
        btnConfirm.setOnClickListener(this);

        // The checked option is drawn black and the unchecked one gray. When the group unchecks
        // the other button, that button's listener fires too, so both colors stay in step.
        radioAccountPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int textColorResId = isChecked ? R.color.black : R.color.gray_41_1;
                radioAccountPassword.setTextColor(AppUtils.getColor(context, textColorResId));
            }
        });

        radioInvestorPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int textColorResId = isChecked ? R.color.black : R.color.gray_41_1;
                radioInvestorPassword.setTextColor(AppUtils.getColor(context, textColorResId));
            }
        });

        // Runs on every view creation, so recreating the view fetches the accounts again.
        fetchAccountNumbersFromServer();
    }

    private void fetchAccountNumbersFromServer() {
        // Without a network the spinner never gets an adapter, so validation later sees position
        // -1 and flags the account field.
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);
            String fcAPIToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String languageCode = AppUtils.getCurrentLanguage();

            APIController.getAccounts(languageCode, new Callback<GetAccountsResponse>() {
                @Override
                public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response) {
                    // The progress dialog is dismissed first on every callback path, whatever the
                    // outcome.
                    DialogUtils.dismissAllDialogs();
                    if (response.isSuccessful()) {
                        GetAccountsResponse accountsResponse = response.body();
                        if (accountsResponse != null) {
                            // A 200 code in the body is required on top of HTTP success. Any other
                            // code, or a null or empty list, leaves the spinner unfilled without a
                            // message.
                            if (accountsResponse.getResponseCode() == 200) {
                                accountModelList = accountsResponse.getAccountList();
                                if (accountModelList != null && accountModelList.size() > 0) {
                                    ArrayList<AccountModel> accountList = new ArrayList<>(accountModelList);
                                    AppUtils.sortAccounts(accountList);
                                    setUpAccountNumbersAdapter();
                                }
                            }
                        }
                    } else {
                        // Non-2xx replies pass their error body to the shared error display.
                        AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<GetAccountsResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                }
            });

        } else {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    private void setUpAccountNumbersAdapter() {
        // Inserts a blank AccountModel at position 0 as the spinner's "nothing chosen" entry. This
        // is why validateViews rejects position 0.
        accountModelList.add(0, new AccountModel());

        // Copied into a list of the adapter's parent type, because a List<AccountModel> cannot be
        // passed where a list of AccountParentModel is expected.
        ArrayList<AccountParentModel> accountList = new ArrayList<>(accountModelList);
        AccountsSpinnerAdapter adapter = new AccountsSpinnerAdapter(context, accountList);
        spAccountNumber.setAdapter(adapter);

        // Because the placeholder sits at 0, index i here equals the spinner position. For
        // example, with [placeholder, 501, 502] and accountId 502, position 2 is selected. The
        // loop does not stop at a match, so if ids repeat the last one wins.
        if (accountId != -1) {
            for (int i = 0; i < accountModelList.size(); i++) {
                if (accountModelList.get(i).getId() == accountId) {
                    spAccountNumber.setSelection(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        // Confirm sends nothing yet and only opens the confirmation screen.
        if (viewId == R.id.btn_confirm) {
            showVerificationScreen();
        }
    }

    private void showVerificationScreen() {
        Intent intent = new Intent(requireActivity(), DataChangeConfirmationActivity.class);
        // Request code 256 identifies this confirmation when its result comes back to the
        // fragment.
        startActivityForResult(intent, 256);
    }

    /**
     * Sends the password change for the selected account once validateViews passes. If validation
     * fails it does nothing further, because validation has already shown its messages.
     */
    public void actionChangeAccountPassword() {
        if (validateViews()) {
            DialogUtils.showDefaultProgress(context);
            // Validation has required a position above 0, so the selected item is a real account
            // rather than the placeholder.
            int accountId = ((AccountModel) spAccountNumber.getSelectedItem()).getId();
            String fcAuthToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String password = etNewPassword.getText().toString();
            String passwordConfirmation = etConfirmPassword.getText().toString();
            // Any state other than the account-password option being checked, including no option
            // at all (id -1), sends "invest".
            String type = radioPasswordType.getCheckedRadioButtonId() == R.id.radio_account_password
                    ? "trade" : "invest";

            APIController.changeAccountPassword(
                    AppUtils.getCurrentLanguage(), accountId,
                    password, passwordConfirmation, type,
                    new Callback<ChangeAccountPasswordResponse>() {
                        @Override
                        public void onResponse(Call<ChangeAccountPasswordResponse> call,
                                               Response<ChangeAccountPasswordResponse> response) {
                            DialogUtils.dismissAllDialogs();

                            if (response.isSuccessful()) {
                                ChangeAccountPasswordResponse changeAccPassResponse = response.body();
                                if (changeAccPassResponse != null && changeAccPassResponse.getResponseCode() == 200) {
                                    // The dialog body is the server's result text. Tapping OK
                                    // finishes the host activity, which ends the whole flow.
                                    DialogUtils.showTitledDialog(context,
                                            context.getString(R.string.password_is_change),
                                            changeAccPassResponse.getResult(),
                                            context.getString(R.string.btn_ok),
                                            (dialog) -> ((Activity) context).finish());
                                } else {
                                    // An HTTP success with a null body or a non-200 code is
                                    // reported as the generic call failure.
                                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                                }
                            } else {
                                AppUtils.showErrorMessage(context, parentView, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangeAccountPasswordResponse> call,
                                              Throwable t) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        }
                    });
        }
    }

    /**
     * Returns true only when the network is up, a real account is selected, both password fields
     * are filled and their contents match. All error labels are hidden at the start so messages
     * from an earlier attempt do not linger.
     */
    private boolean validateViews() {
        tvErrorFromAccount.setVisibility(View.GONE);
        tvErrorFromNewPass.setVisibility(View.GONE);
        tvErrorFromReEnterPassword.setVisibility(View.GONE);

        String error = "";
        boolean isDataValid = true;

        // A missing network ends validation at once with a snackbar, before any field error is
        // shown.
        if (!AppUtils.isNetworkAvailable(context)) {
            error = context.getString(R.string.no_internet);
        }

        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(parentView, error);
            return false;
        }

        // Position 0 is the placeholder, and -1 means the spinner has no selection, for example
        // when the account list never loaded.
        if (spAccountNumber.getSelectedItemPosition() == 0 ||
                spAccountNumber.getSelectedItemPosition() == -1) {
            tvErrorFromAccount.setVisibility(View.VISIBLE);
            isDataValid = false;
        } else {
            tvErrorFromAccount.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
            tvErrorFromNewPass.setVisibility(View.VISIBLE);
            isDataValid = false;
        } else {
            tvErrorFromNewPass.setVisibility(View.GONE);
        }

        // An empty confirmation returns at once, so the mismatch check is skipped. Account and
        // new-password errors set above stay visible.
        if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
            error = context.getString(R.string.field_filled_incorrectly);
            tvErrorFromReEnterPassword.setVisibility(View.VISIBLE);
            tvErrorFromReEnterPassword.setText(error);
            return false;
        } else {
            tvErrorFromReEnterPassword.setVisibility(View.GONE);
        }

        // Compares the exact text, so spaces count: "abc" against "abc " fails.
        if (!(etNewPassword.getText().toString()).equals(etConfirmPassword.getText().toString())) {
            error = context.getString(R.string.passwords_does_not_match);
            tvErrorFromReEnterPassword.setVisibility(View.VISIBLE);
            // One label serves both the empty-field and the mismatch message, so its text is set
            // each time it is shown.
            tvErrorFromReEnterPassword.setText(error);
            isDataValid = false;
        } else {
            tvErrorFromReEnterPassword.setVisibility(View.GONE);
        }

        return isDataValid;
    }
}
