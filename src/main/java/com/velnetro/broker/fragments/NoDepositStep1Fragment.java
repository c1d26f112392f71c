/*
 * Runs the first step of a no-deposit bonus flow. On load it shows either a verification prompt or
 * the main form, depending on the stored verification state, and it fills a spinner with the
 * user's trading accounts. When Continue is tapped it checks the selected account and the
 * agreement checkbox, then asks the server whether the bonus is allowed for that account and this
 * device. If it is allowed, it applies the bonus; either way it opens NoDepositStep2Fragment with
 * the outcome. The fields accountId (set by the spinner) and code (set by the check call) are
 * shared by the two server calls, so the check must run before the apply.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.adapters.AccountsSpinnerAdapter;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.responses.ApplyNoDepositResponse;
import com.velnetro.broker.models.responses.CheckNoDepositResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on context and listener inherited from BaseFragment; every callback below uses context to
 * build dialogs, snackbars and strings.
 */
public class NoDepositStep1Fragment extends BaseFragment {
    /**
     * Mirrors the checkbox state and is updated only by its click listener; the Continue handler
     * reads this flag rather than the CheckBox itself.
     */
    private boolean isChecked = false;
    private Spinner tradingAccountSp;
    private View parentView;
    private TextView tvErrorToAccount;
    private TextView tvErrorToAgreement;
    private TextView tvAttentionText;
    private CheckBox agreementCheckbox;
    private List<AccountParentModel> accountParentModels;
    /**
     * Number of the chosen account, set only when a non-placeholder spinner item is selected, so
     * it stays 0 until then; it is sent to both bonus calls and forwarded to step 2.
     */
    private int accountId;
    private View lnMainLayout;
    private Button btn_procedure;
    /**
     * Filled with the device's Android ID just before the eligibility check and reused unchanged
     * by applyNoDepositBonus.
     */
    String code= "";

    public static NoDepositStep1Fragment newInstance() {
        return new NoDepositStep1Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_deposit_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        tradingAccountSp = view.findViewById(R.id.sp_to_account);
        parentView = view.findViewById(R.id.parent_view);
        tvErrorToAccount = view.findViewById(R.id.tv_error_to_account);
        tvErrorToAgreement = view.findViewById(R.id.tv_error_to_agreement);
        tvAttentionText = view.findViewById(R.id.attention_text);
        Button btnContinue = view.findViewById(R.id.btn_continue);
        agreementCheckbox = view.findViewById(R.id.agreement_checkbox);
        lnMainLayout = view.findViewById(R.id.ln_main_layout);
        btn_procedure = view.findViewById(R.id.btn_procedure);
        TextView tvAgreement = view.findViewById(R.id.tv_agreement);
        // Each span runs from 0 to the length of the same resource string, so it colours that
        // whole string whatever its translated length.
        SpannableStringBuilder acceptDepositTerms = new SpannableStringBuilder(context.getString(R.string.accept_deposit_terms));
        SpannableStringBuilder bonusTitle = new SpannableStringBuilder(context.getString(R.string.no_deposit_bonus_title));
        acceptDepositTerms.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.gray_41_1)),
                0,
                context.getString(R.string.accept_deposit_terms).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        bonusTitle.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.green_37)),
                0,
                context.getString(R.string.no_deposit_bonus_title).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The two coloured parts are joined with one space, giving the terms text followed by the
        // bonus title in a single TextView.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(acceptDepositTerms);
        spannableStringBuilder.append(" ");
        spannableStringBuilder.append(bonusTitle);
        tvAgreement.setText(spannableStringBuilder);

        // The list must exist before fetchTradingAccounts runs, because its callback appends into
        // it.
        accountParentModels = new ArrayList<>();
        // Unverified users first refresh their stored verification data from the server, and
        // updateLayout then runs inside that callback; verified users are laid out at once.
        // Accounts are fetched in both cases.
        if (!StorageUtils.isVerifiedUser(context))
            getUpdatedUserModel();
        else
            updateLayout();
        fetchTradingAccounts();
        // Tapping the agreement text opens the bonus terms page through an ACTION_VIEW intent.
        tvAgreement.setOnClickListener(view1 -> {
            Uri uri = Uri.parse("https://www.broker.example/services/promo/no-deposit-bonus/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        // Opens the personal details verification screen and finishes the hosting activity; the
        // cast expects this fragment to be hosted directly by an Activity.
        btn_procedure.setOnClickListener(v -> {
            startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
            ((Activity) context).finish();
        });
        // Checks run in order: account first, then agreement, so a tap shows at most one error.
        // Position 0 is the placeholder inserted by setUpAccountNumbersAdapter, which means no
        // account has been picked.
        btnContinue.setOnClickListener(v -> {
            if (tradingAccountSp.getSelectedItemPosition() == 0)
                tvErrorToAccount.setVisibility(View.VISIBLE);
            else if (!isChecked)
                tvErrorToAgreement.setVisibility(View.VISIBLE);
            else
                checkNoDepositBonus();

        });
        // Checking the box hides the agreement error. Unchecking it only clears the flag; the
        // error reappears on the next Continue tap.
        agreementCheckbox.setOnClickListener(v -> {
            if (agreementCheckbox.isChecked()) {
                isChecked = true;
                tvErrorToAgreement.setVisibility(View.GONE);
            } else
                isChecked = false;
        });
    }

    private void getUpdatedUserModel() {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);
            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String language = AppUtils.getCurrentLanguage();
            APIController.getPersonalDataVerification(language, new Callback<UserPersonalDataVerificationModel>() {
                @Override
                public void onResponse(Call<UserPersonalDataVerificationModel> call, Response<UserPersonalDataVerificationModel> response) {
                    // Non-2xx responses close the progress dialog first. Status 418 has its error
                    // body shown through showErrorMessage; any other status opens the test server
                    // dialog.
                    if (!response.isSuccessful()){
                        DialogUtils.dismissAllDialogs();
                        if (response.code() == 418)
                            AppUtils.showErrorMessage(context, parentView, response.errorBody());
                        else
                            DialogUtils.showTestServerDialog(context);
                        return;
                    }
                    UserPersonalDataVerificationModel model = response.body();
                    // Only a body with response code 200 is saved and drives updateLayout; any
                    // other body just closes the progress dialog and leaves the layout as it was.
                    if (model != null && model.getResponseCode() == 200) {
                        StorageUtils.saveUserVerificationDetails(context, model);
                        updateLayout();
                    }
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onFailure(Call<UserPersonalDataVerificationModel> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    /**
     * Reads the stored verification flag rather than a response, so during a refresh it must run
     * after saveUserVerificationDetails.
     */
    private void updateLayout(){
        // Unverified users see the account attention text and the procedure button, with the main
        // layout hidden; verified users see the reverse.
        if (!StorageUtils.isVerifiedUser(context)) {
            tvAttentionText.setText(context.getString(R.string.no_deposit_bonus_account_attention));
            btn_procedure.setVisibility(View.VISIBLE);
            lnMainLayout.setVisibility(View.GONE);
        } else {
            tvAttentionText.setText(context.getString(R.string.no_deposit_bonus_attention));
            btn_procedure.setVisibility(View.GONE);
            lnMainLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fetchTradingAccounts() {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);
            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String language = AppUtils.getCurrentLanguage();
            APIController.getAccounts(language, new Callback<GetAccountsResponse>() {
                @Override
                public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response) {
                    // Error handling matches getUpdatedUserModel: the dialog is dismissed, then
                    // 418 shows the error body and other statuses show the test server dialog.
                    if (!response.isSuccessful()){
                        DialogUtils.dismissAllDialogs();
                        if (response.code() == 418)
                            AppUtils.showErrorMessage(context, parentView, response.errorBody());
                        else
                            DialogUtils.showTestServerDialog(context);
                        return;
                    }
                    GetAccountsResponse model = response.body();
                    if (model != null && model.getResponseCode() == 200) {
                        // Server accounts are appended to the list, and the adapter setup then
                        // adds the placeholder and filters the result.
                        accountParentModels.addAll(model.getAccountList());
                        setUpAccountNumbersAdapter();
                    }
                    DialogUtils.dismissAllDialogs();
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
        // The placeholder goes in before filtering; as a plain AccountParentModel it fails the
        // AccountModel check and survives. Example: the server returns [A (cent), B], which
        // becomes [placeholder, A, B] and then [placeholder, B], so B sits at spinner position 1.
        accountParentModels.add(0, new AccountParentModel());
        // remove all cent accounts
        for (Iterator<AccountParentModel> iterator = accountParentModels.iterator(); iterator.hasNext(); ) {
            AccountParentModel parentModel = iterator.next();
            if (parentModel instanceof AccountModel && ((AccountModel) parentModel).isCent()) {
                iterator.remove();
            }
        }
        // The adapter gets this same list, so spinner positions match the indexes read back in
        // onItemSelected.
        AccountsSpinnerAdapter accountsAdapter = new AccountsSpinnerAdapter(context, accountParentModels);
        tradingAccountSp.setAdapter(accountsAdapter);
        tradingAccountSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any real account selection hides the missing-account error; reselecting position
                // 0 leaves both the error and accountId unchanged.
                if (position != 0)
                    tvErrorToAccount.setVisibility(View.GONE);
                if(position > 0) {
                    // The item at the selected index is treated as an AccountModel, and its number
                    // becomes the accountId used by both bonus calls.
                    AccountParentModel accountParentModel = accountParentModels.get(position);
                    AccountModel accountModel = (AccountModel) accountParentModel;
                    accountId = accountModel.getNumber();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void checkNoDepositBonus() {
        // The progress dialog is shown before the connectivity check, which is why the offline
        // branch dismisses it before showing the snackbar.
        DialogUtils.showDefaultProgress(context);
        if (AppUtils.isNetworkAvailable(context)) {
            // The Android ID read here is kept in code so that applyNoDepositBonus sends the same
            // device value.
            code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String language = AppUtils.getCurrentLanguage();
            APIController.checkNoDepositBonus(language, accountId, code, new Callback<CheckNoDepositResponse>() {
                @Override
                public void onResponse(Call<CheckNoDepositResponse> call, Response<CheckNoDepositResponse> response) {
                    // The dialog is dismissed on every response. Any non-success status shows the
                    // error body, unlike the 418 split used by the fetch calls.
                    DialogUtils.dismissAllDialogs();

                    if (!response.isSuccessful()){
                        AppUtils.showErrorMessage(context, parentView, response.errorBody());
                        return;
                    }

                    CheckNoDepositResponse noDepositResponse = response.body();
                    // An allowed result goes on to apply the bonus, and a refusal goes straight to
                    // step 2 with false; a null body or a code other than 200 does nothing
                    // further.
                    if (noDepositResponse != null && noDepositResponse.getResponseCode() == 200) {
                        if (noDepositResponse.isAllow())
                            applyNoDepositBonus();
                        else
                            goToStep2(false);
                    }

                }

                @Override
                public void onFailure(Call<CheckNoDepositResponse> call, Throwable t) {
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    DialogUtils.dismissAllDialogs();
                }
            });
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    /**
     * Called only from the allowed branch of the check callback, after its progress dialog was
     * closed, and it reuses that call's accountId and code.
     */
    private void applyNoDepositBonus() {
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String language = AppUtils.getCurrentLanguage();
        APIController.applyNoDepositBonus(language, accountId, code, new Callback<ApplyNoDepositResponse>() {
            @Override
            public void onResponse(Call<ApplyNoDepositResponse> call, Response<ApplyNoDepositResponse> response) {
                if (!response.isSuccessful()){
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    return;
                }

                ApplyNoDepositResponse applyNoDepositResponse = response.body();
                if (applyNoDepositResponse != null && applyNoDepositResponse.getResponseCode() == 200) {
                    // Step 2 receives the server's result flag, so a 200 response can still lead
                    // to a false outcome.
                    goToStep2(applyNoDepositResponse.isResult());
                }
            }

            @Override
            public void onFailure(Call<ApplyNoDepositResponse> call, Throwable t) {
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                DialogUtils.dismissAllDialogs();
            }
        });
    }

    /**
     * Packs the outcome and the selected account number under these keys, then hands the new
     * fragment to the inherited listener to display.
     */
    private void goToStep2(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("no_deposit_step_1_result", result);
        bundle.putInt("account_id", accountId);
        NoDepositStep2Fragment fragment = new NoDepositStep2Fragment();
        fragment.setArguments(bundle);
        listener.showFragment(fragment);
    }
}
