/*
 * Drives the no-deposit bonus form: an account spinner, a terms checkbox and a verification status
 * panel. bindViews loads the verification status (unless preferences already mark the user fully
 * verified) and the cached account list, then wires the click handlers. Apply runs only when an
 * account is chosen and the terms are agreed. It first calls checkNoDeposit and, if the server
 * allows it, applyNoDeposit; either outcome opens a TicketPromptFragment with the result and the
 * account id. selectedAccountId is shared state: the spinner listener sets it, and both server
 * calls read it.
 */
package com.velnetro.broker.ui.fragments;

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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.responses.ApplyNoDepositResponse;
import com.velnetro.broker.models.responses.CheckNoDepositResponse;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountSpinnerAdapter2;
import bonus.BonusPresenter;
import callbacks.ResultCallback;
import app.fragments.TicketPromptFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the no deposit bonus form: account selection, terms agreement
 * and the user's verification status.
 */
public class NoDepositFrag extends HiltFragmentBase {

    /**
     * Mirrors the terms checkbox; onAgreeChanged keeps it in sync and onApplyClicked reads it.
     */
    private boolean agreed = false;
    /**
     * Number of the chosen account if it has one of the accepted no-deposit types, otherwise 0;
     * checkNoDeposit does nothing while it is 0.
     */
    private int selectedAccountId;
    /**
     * Spinner data: the cached accounts followed by one trailing placeholder that
     * populateAccountSpinner adds for the hint.
     */
    private List<AccountParentModel> accounts;
    String deviceId = "";

    BonusPresenter noDepositTimer;

    // ------------------------------------------------------ ANDROID ------------------------------------------------------

    private Spinner accountSpinner;
    private Button verifyButton;
    private Button applyButton;
    private CheckBox agreeCheckBox;
    private TextView errorText;
    private TextView noticeText;
    private TextView statusText;
    private View errorAnchor;
    private View verifyContainer;

    /**
     * Kept in a final field so the same callback instance is handed to the cache on every load.
     */
    private final ResultCallback accountsCallback;

    // ------------------------------------------------ CONSTRUCTOR & HELPERS ----------------------------------------------

    public NoDepositFrag() {
        this.accountsCallback = s -> onAccountsResult(s);
    }

    /**
     * Instantiate new fragment.
     *
     * @return the fragment instance
     */
    public static NoDepositFrag newInstance() { return new NoDepositFrag(); }

    // -------------------------------------------------- SERVER REQUESTS --------------------------------------------------

    /**
     * Submits the no deposit bonus application for the selected account.
     */
    private void applyNoDeposit() {
        String key = AppUtils.getAuthToken();
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        // The request id is the device's ANDROID_ID followed by 14 digits of local time, from year
        // down to seconds, so ids from one device differ once per second.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String requestId = deviceId + dateFormat.format(date);
        APIController.applyNoDepositBonus(key,selectedAccountId, requestId,  new Callback() {
            @Override
            public void onFailure(Call call, Throwable err) {
                DialogUtils.showSnackbar(errorAnchor, context.getString(R.string.please_try_again));
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onResponse(Call call, Response response) {
                final ApplyNoDepositResponse data;
                if (!response.isSuccessful()) {
                    AppUtils.handleErrorResponse(context, errorAnchor, response.errorBody());
                } else {
                    data  =(ApplyNoDepositResponse) response.body();
                    if (data != null) {
                        // Only a body whose response code is 200 opens the result screen; any
                        // other code, or a null body, leaves the form as it is.
                        if (data.getResponseCode() == 200) {
                            if (data.isResult()) {
                                showResult(true);
                            } else {
                                showResult(false);
                            }
                        }
                    }
                }
            }
        });

    }
    /**
     * Prepares and submits a "Check No Deposit Bonus Eligibility" server request.
     */
    private void checkNoDeposit() {
        // No eligible account selected
        if (selectedAccountId == 0)
            return;

        // Init the progress dialog
        DialogUtils.showDefaultProgress(context);

        // The progress dialog is already showing, so the offline path must dismiss it before
        // showing the snackbar.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(errorAnchor, context.getString(R.string.no_network_title));
            return;
        }

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = AppUtils.getAuthToken();
        String requestId = deviceId + dateFormat.format(date);
        APIController.checkNoDepositBonus(key,selectedAccountId,  requestId,  new Callback() {
            @Override
            public void onFailure(Call call, Throwable err) {
                DialogUtils.showSnackbar(errorAnchor, context.getString(R.string.please_try_again));
                DialogUtils.dismissAllDialogs();
            }
            @Override
            public void onResponse(Call call, Response response) {
                // Hide the progress dialog
                DialogUtils.dismissAllDialogs();

                final CheckNoDepositResponse data;
                if (!response.isSuccessful()) {
                    AppUtils.handleErrorResponse(context, errorAnchor, response.errorBody());
                } else {
                    data  =(CheckNoDepositResponse) response.body();
                    if (data != null) {
                        if (data.getResponseCode() == 200) {
                            // Eligibility chains straight into the apply request; a refusal goes
                            // to the result screen with a false result and sends no apply call.
                            if (data.isAllow()) {
                                applyNoDeposit();
                            } else {
                                showResult(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the user's accounts from the cache; the result arrives in
     * {@link #onAccountsResult(String)}.
     */
    private void loadAccounts() {
        // No network connection
        if ( !AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(errorAnchor, getString(R.string.no_network_title));
            return;
        }

        BrokerDataCache cache = BrokerDataCache.getInstance();

        // Init the progress dialog if needed
        if (cache.getSymbols().isEmpty()) {
            DialogUtils.showDefaultProgress(context);
        }

        cache.ensureSymbols(accountsCallback);
    }

    /**
     * Loads the current user's verification status.
     */
    private void loadVerificationData() {
        // No network connection
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(errorAnchor, context.getString(R.string.no_network_title));
            return;
        }

        // Init the progress dialog
        DialogUtils.showDefaultProgress(context);

        APIController.getPersonalDataVerificationForNoDepositBonus(AppUtils.getAuthToken(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable err) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar( errorAnchor, context.getString(R.string.please_try_again));
            }

            @Override
            public void onResponse(Call call, Response response) {

                final UserPersonalDataVerificationModel data;
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    // A 418 status gets the generic error-body handling; every other failing
                    // status opens the test-server dialog instead.
                    if (response.code() == 418)
                        AppUtils.handleErrorResponse(context, errorAnchor, response.errorBody());
                    else
                        DialogUtils.showTestServerDialog( context);
                } else {
                    data = (UserPersonalDataVerificationModel) response.body();
                    if (data != null) {
                        if (data.getResponseCode() == 200) {
                            // Save the verification status
                            PreferenceHelper.saveVerificationStatus(context, data);

                            // Refresh the verification prompt
                            updateVerificationState();
                        }
                    }
                    // Dismissed after a successful HTTP response whatever the body or response
                    // code, so the progress dialog never stays open on this path.
                    DialogUtils.dismissAllDialogs();
                }

            }

        });
    }

    // ------------------------------------------------------- HELPERS --------------------------------------------------------

    private void showResult(boolean firstStepResult) {
        if(firstStepResult) {
            // The timestamp is stored only when the first step succeeded; a refusal passes no time
            // to the presenter.
            noDepositTimer.saveTimestamp(System.currentTimeMillis());
        }
        Bundle bundle = new Bundle();
        // The next screen reads the step result and the account id from these two keys.
        bundle.putBoolean("no_deposit_step_1_result",firstStepResult);
        bundle.putInt("account_id",selectedAccountId);
        Fragment frag = new TicketPromptFragment();
        frag.setArguments(bundle);
        listener.showFragment(frag);
    }

    private void bindViews(View view) {
        accountSpinner = view.findViewById(R.id.noDepositAccountSpinner);
        errorAnchor = view.findViewById(R.id.error_container);
        errorText = view.findViewById(R.id.account_type_error);
        noticeText = view.findViewById(R.id.terms_agree_notice);

        SpannableStringBuilder text1 = new SpannableStringBuilder(context.getString(R.string.no_deposit_bonus_link_1));
        SpannableStringBuilder text2 = new SpannableStringBuilder(context.getString(R.string.no_deposit_bonus_link_2));

        // Set the color to the first part
        text1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.standard_text_dark)), 0, context.getString(R.string.no_deposit_bonus_link_1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the color for the second part
        text2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_color)), 0, context.getString(R.string.no_deposit_bonus_link_2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text1).append(" ").append(text2);

        // Init the help link view
        final TextView helpLink = view.findViewById(R.id.no_deposit_bonus_link);
        helpLink.setText(builder);

        statusText = view.findViewById(R.id.verification_status_text);
        applyButton = view.findViewById(R.id.applyButton);
        agreeCheckBox = view.findViewById(R.id.no_deposit_bonus_terms_agree);
        verifyContainer = view.findViewById(R.id.verification_status_container);
        verifyButton = view.findViewById(R.id.verify_btn);

        // The list must exist before loadAccounts, because the accounts callback appends to it.
        accounts = new ArrayList<>();
        // The status views are bound above because the fully verified branch updates them straight
        // away; the other branch does so when the server replies.
        if (!PreferenceHelper.isUserFullyVerified(context)) {
            loadVerificationData();
        } else
            updateVerificationState();

        loadAccounts();

        helpLink.setOnClickListener(view1 -> openHelpLink(view1));
        verifyButton.setOnClickListener(view1 -> openVerificationActivity(view1));
        applyButton.setOnClickListener(view1 -> onApplyClicked(view1));
        agreeCheckBox.setOnClickListener(view1 -> onAgreeChanged(view1));
    }

    private boolean isNoDepositAccount(AccountModel modelContainer) {
        // An account counts as eligible only when its type equals one of these four codes.
        return modelContainer.getType() == 783
                || modelContainer.getType() == 785
                || modelContainer.getType() == 4713522
                || modelContainer.getType() == 2325723;
    }

    // --------------------------------------------------- CLICK LISTENERS ----------------------------------------------------

    private void openHelpLink(View view) {
        Uri uri = AppUtils.buildHelpUri(AppUtils.getAuthToken());
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(urlIntent);
    }

    private void openVerificationActivity(View view) {
        // The cast needs the context to be an Activity; finishing it removes this screen, so
        // returning from verification does not land back on the form.
        startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
        ((Activity)context).finish();
    }

    private void onApplyClicked(View view) {
        Adapter spinnerAdapter = accountSpinner.getAdapter();

        if (spinnerAdapter == null)
            return;

        // A selected position equal to the adapter's item count is treated as no account chosen
        // and shows the account-required error.
        if (accountSpinner.getSelectedItemPosition() == spinnerAdapter.getCount()) {
            errorText.setText(R.string.account_or_asset_required);
            errorText.setVisibility(View.VISIBLE);
        } else if (!agreed)
            noticeText.setVisibility(View.VISIBLE);
        else
             checkNoDeposit();
    }

    private void onAgreeChanged(View view) {
        if (agreeCheckBox.isChecked()) {
            agreed = true;
            noticeText.setVisibility(View.GONE);
        } else
            agreed = false;
    }

    // ------------------------------------------------------ CALLBACKS ---------------------------------------------------------

    private void onAccountsResult(String source) {
        // Fragment is not created yet or already destroyed
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            return;
        DialogUtils.dismissAllDialogs();

            // Anything other than the literal "success" is treated as failure; the snackbar
            // appears only while the fragment is still added.
            if ("success".equals(source)) {
                BrokerDataCache cache = BrokerDataCache.getInstance();

                // Loading the user's accounts
                List<AccountModel> accountsContainers = cache.getSymbols();

                // Copying into a list of the parent type lets the cached AccountModel entries
                // share a list with the placeholder.
                ArrayList<AccountParentModel> accountModels = new ArrayList<>(accountsContainers);
                accounts.addAll(accountModels);
                populateAccountSpinner();

            } else if (isAdded()) {
                DialogUtils.showSnackbar(errorAnchor, getString(R.string.please_try_again));
            }
    }

    // --------------------------------------------------- POPULATION ----------------------------------------------------

    private void populateAccountSpinner() {
        // Returns without changing the list when the fragment is detached, so no placeholder is
        // added.
        if (!isAdded())
            return;

        // Placeholder item at the end of the list for the hint
        accounts.add(new AccountParentModel());

        AccountSpinnerAdapter2 spinnerAdapter = new AccountSpinnerAdapter2(context, accounts, getString(R.string.account_or_asset_hint));
        accountSpinner.setAdapter(spinnerAdapter);
        accountSpinner.setSelection(spinnerAdapter.getHintPosition());
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions equal to the item count are ignored; any other position indexes
                // accounts directly, so it must stay in step with the adapter's list.
                if( position!=parent.getCount()) {
                    AccountParentModel account = accounts.get(position);
                    if (account instanceof AccountModel) {
                        AccountModel modelContainer = (AccountModel) account;

                        // For example, an account of type 785 stores its number and clears the
                        // error, while any other type resets the id to 0 and shows the
                        // account-required message.
                        if (isNoDepositAccount(modelContainer)) {
                            selectedAccountId = modelContainer.getNumber();
                            errorText.setVisibility(View.GONE);
                        } else {
                            selectedAccountId = 0;
                            errorText.setText(R.string.account_required);
                            errorText.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads the status from preferences. The apply button is made visible only in the verified
     * branch; the unverified branch leaves its visibility as it was.
     */
    private void updateVerificationState() {
        if (!PreferenceHelper.isUserFullyVerified(context)) {
            statusText.setText(context.getString(R.string.no_deposit_bonus_verification_incomplete));
            verifyButton.setVisibility(View.VISIBLE);
            verifyContainer.setVisibility(View.GONE);
        } else {
            statusText.setText(context.getString(R.string.no_deposit_bonus_verification_complete));
            verifyButton.setVisibility(View.GONE);
            verifyContainer.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------- LIFECYCLE METHODS --------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_deposit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Everything in the form, including the first server requests, starts here, so it runs
        // again each time the view is recreated.
        bindViews(view);
    }

}
