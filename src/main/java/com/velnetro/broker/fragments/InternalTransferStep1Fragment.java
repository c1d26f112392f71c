/*
 * Runs the first step of an internal transfer: it loads transitory and trading accounts into two
 * spinners, shows the source account's balance and the currency's transfer limits, checks the
 * entered amount, and passes the choice to the second step. Loading is chained: transitory
 * accounts, then trading accounts, then the adapter, then a report task polled once a second on a
 * scheduled executor until the server reports it done or a call fails. After that the balance is
 * fetched with the task's code; a transitory account's balance comes from its model instead. The
 * balance and limit responses fill availableBalance, minimumAmount and limitPerOneOperation, which
 * both validateViews and the live watcher check the amount against. Spinner positions and amount
 * are kept in StorageUtils statics, so coming back to this step restores them.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.adapters.AccountsSpinnerAdapter;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.CurrencyLimitResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.OpenPositionResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.utils.AmountTextWatcher;
import com.velnetro.broker.utils.Constants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both spinners share one adapter over accountParentModels, so a spinner position is also an index
 * into that list.
 */
public class InternalTransferStep1Fragment extends BaseFragment {

    private View parentView;
    private Spinner spFromAccount;
    private Spinner spToAccount;
    private TextView tvBalanceAvailable;
    private TextView tvMinimumAmount;
    private TextView tvMaximumAmount;
    private EditText edtTransferAmount;
    private TextView tvErrorOpenPositions;
    private TextView tvErrorFromAccount;
    private TextView tvErrorAmount;
    private TextView tvErrorToAccount;
    private Button btnContinue;
    /**
     * Set only through newInstance; fromAccount is cleared after the first real selection in the
     * source spinner, so later selections always fetch a balance.
     */
    String fromAccount, toAccount, currency, amount;

    /**
     * Filled in this order: transitory header and rows, trading header and rows, then a
     * placeholder row inserted at index 0, so position 0 of each spinner means nothing chosen.
     */
    private List<AccountParentModel> accountParentModels;

    /**
     * Code returned by the report task; getAccountBalance sends it with the balance request, and
     * the spinner listener reuses the latest one.
     */
    private String code = "";
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Counts how many times the polling task has fired.
     */
    private int timesRun = 0;
    /**
     * Lower and upper bounds from the currency limit response; both stay 0 until that response
     * arrives, which makes every positive amount exceed limitPerOneOperation and fail validation.
     */
    private long minimumAmount;
    private long limitPerOneOperation;
    /**
     * Taken from the balance response or the transitory model; while it is 0 the amount check
     * always fails.
     */
    private double availableBalance;
    /**
     * Id of the row chosen in the source spinner, or -1 after the placeholder row is chosen again;
     * stopRepeatedService reads this field, not the id passed through the polling chain.
     */
    private int accountId;
    /**
     * Single-thread scheduler that drives report-task polling; it is shut down and set to null
     * whenever polling ends, and getReportTaskStatus makes a new one if it is null.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Let each spinner ignore the first report of position 0, which comes from the adapter's
     * default selection, so no error shows before the user has picked anything.
     */
    private boolean isInitialSelectionSp1 = false;
    private boolean isInitialSelectionSp2 = false;
    private int check;
    private String previous;
    private int num_npt = 2;
    private String current = "";

    /**
     * Builds the fragment with optional preset values; an empty amount falls back to the amount
     * stored by an earlier visit, and a preset fromAccount is matched by number once the accounts
     * load.
     */
    public static InternalTransferStep1Fragment newInstance(String fromAccount, String toAccount, String currency, String amount) {
        InternalTransferStep1Fragment fragment = new InternalTransferStep1Fragment();
        fragment.fromAccount = fromAccount;
        fragment.toAccount = toAccount;
        fragment.currency = currency;
        fragment.amount = amount;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_internal_transfer_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

    }

    /**
     * Binds the views, fills in the starting amount, starts the account load and wires the
     * Continue button.
     */
    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        spFromAccount = view.findViewById(R.id.sp_from_account);
        spToAccount = view.findViewById(R.id.sp_to_account);
        tvBalanceAvailable = view.findViewById(R.id.tv_balance_available);
        tvMinimumAmount = view.findViewById(R.id.tv_minimum_amount);
        tvMaximumAmount = view.findViewById(R.id.tv_maximum_amount);
        edtTransferAmount = view.findViewById(R.id.edt_transfer_amount);
        tvErrorOpenPositions = view.findViewById(R.id.tv_error_open_positions);
        tvErrorFromAccount = view.findViewById(R.id.tv_error_from_account);
        tvErrorAmount = view.findViewById(R.id.tv_error_amount);
        tvErrorToAccount = view.findViewById(R.id.tv_error_to_account);
        btnContinue = view.findViewById(R.id.btn_continue);

        accountParentModels = new ArrayList<>();

        // Asks for a numeric keyboard on the amount field.
        edtTransferAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER);


        // A given amount wins over the stored one. AppUtils.extractNumber output is parsed and
        // shown with two decimals, for example 25 becomes "25.00"; if parsing throws, the field
        // stays empty.
        if (!TextUtils.isEmpty(amount)) {
            try {
                double amountDouble = Double.valueOf(AppUtils.extractNumber(amount));
                edtTransferAmount.setText(String.format(Locale.US, "%.2f", amountDouble));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // INTERNAL_TRANSFER_AMOUNT is written by loadStep2, so a non-zero value means the user
            // already went past this step; the cursor is moved to the end of the restored text.
            if (StorageUtils.INTERNAL_TRANSFER_AMOUNT != Double.parseDouble("0.00")) {
                edtTransferAmount.setText(String.format(Locale.US, "%.2f", StorageUtils.INTERNAL_TRANSFER_AMOUNT));
                edtTransferAmount.setSelection(edtTransferAmount.getText().length());
            }
        }

        AmountTextWatcher amountTextWatcher = new AmountTextWatcher(edtTransferAmount, 2);
        edtTransferAmount.addTextChangedListener(amountTextWatcher);

        // Starts the asynchronous account load; the spinners get their adapter only when both
        // account calls succeed.
        fetchAccountNumbersFromServer();

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard((InternalTransferActivity) context);
                // For a trading account the server must first approve the amount against open
                // positions; a transitory account goes straight to step two.
                if (validateViews()) {
                    if (spFromAccount.getSelectedItem() instanceof AccountModel) {
                        int accountId = (((AccountModel) spFromAccount.getSelectedItem()).getId());
                        // The cast drops the fraction, so an entry of 150.75 is sent as 150.
                        int amount = (int) Double.parseDouble(edtTransferAmount.getText().toString());
                        checkOpenPosition(accountId, amount);
                    } else {
                        loadStep2();
                    }
                }
            }
        });

        // Made here for the first polling round; getReportTaskStatus also creates one when this
        // field has been set to null.
        scheduledExecutorService = Executors.newScheduledThreadPool(1);

    }

    /**
     * Called only after both account lists are merged; the placeholder must be inserted before
     * setPositionIfFromPrevious runs so that the indices it returns match spinner positions.
     */
    private void setUpAccountNumbersAdapter() {

        AccountParentModel accountParentModel = new AccountParentModel();
        accountParentModels.add(0, accountParentModel);

        AccountsSpinnerAdapter accountsAdapter = new AccountsSpinnerAdapter(context, accountParentModels);

        spFromAccount.setAdapter(accountsAdapter);
        spToAccount.setAdapter(accountsAdapter);

        // Example with two transitory accounts: placeholder 0, transitory header 1, transitory
        // rows 2 and 3, trading header 4, and the first trading row 5 if sorting leaves the
        // trading rows after their header. A preset number found in row 5 selects position 5.
        int fromAccountPosition = setPositionIfFromPrevious(fromAccount);
        int toAccountPosition = setPositionIfFromPrevious(toAccount);

        if (fromAccountPosition > -1) {
            spFromAccount.setSelection(fromAccountPosition);
        }
        if (toAccountPosition > -1) {
            spToAccount.setSelection(toAccountPosition);
        }

        // Spinner reports selections on a later layout pass, so this listener still sees the
        // selections made above.
        spFromAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any new source choice hides the open-positions error from an earlier Continue
                // attempt.
                tvErrorOpenPositions.setVisibility(View.GONE);
                if (!isInitialSelectionSp1 && position == 0) {
                    isInitialSelectionSp1 = true;
                    return;
                }
                // Choosing the placeholder again clears the source: accountId becomes -1 and the
                // balance and limit labels are hidden.
                if (position == 0) {
                    accountId = -1;
                    tvBalanceAvailable.setVisibility(View.INVISIBLE);
                    tvMinimumAmount.setVisibility(View.INVISIBLE);
                    tvMaximumAmount.setVisibility(View.GONE);
                    tvErrorFromAccount.setVisibility(View.VISIBLE);
                } else {
                    tvErrorFromAccount.setVisibility(View.GONE);
                    AccountParentModel accountNumberItem = accountParentModels.get(position);
                    // Header rows reach this branch as well; they set accountId but match neither
                    // subtype, so no balance is fetched.
                    accountId = accountNumberItem.getId();
                    // When fromAccount was preset, fetchTradingAccounts has already started
                    // loading that account's balance, so the first selection skips the fetch;
                    // clearing fromAccount afterwards makes every later choice fetch.
                    if (TextUtils.isEmpty(fromAccount)) {
                        if (accountNumberItem instanceof AccountModel) {
                            getAccountBalance(accountNumberItem.getId(), code, CallType.BALANCE);
                        } else if (accountNumberItem instanceof TransitoryAccountModel) {
                            handleTransitoryAccountSelection((TransitoryAccountModel) accountNumberItem);
                        }
                    }
                    fromAccount = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spToAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same initial-selection skip as the source spinner; afterwards position 0 only
                // toggles the destination error.
                if (!isInitialSelectionSp2 && position == 0) {
                    isInitialSelectionSp2 = true;
                    return;
                }
                if (position == 0) {
                    tvErrorToAccount.setVisibility(View.VISIBLE);
                } else {
                    tvErrorToAccount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Positions saved by loadStep2 override the preset ones, but only when both were saved.
        if (StorageUtils.INTERNAL_TRANSFER_FROM_POSITION != -1 && StorageUtils.INTERNAL_TRANSFER_TO_POSITION != -1) {
            spFromAccount.setSelection(StorageUtils.INTERNAL_TRANSFER_FROM_POSITION);
            spToAccount.setSelection(StorageUtils.INTERNAL_TRANSFER_TO_POSITION);
        }

    }

    /**
     * Returns the list index of the account whose number matches, or -1. Trading rows compare the
     * number parsed by TextUtils.getIntValue, and transitory rows compare the raw string ignoring
     * case; a null number never matches a transitory row.
     */
    private int setPositionIfFromPrevious(String accountNumber) {
        int count = 0;
        int number = TextUtils.getIntValue(accountNumber);
        for (AccountParentModel model : accountParentModels) {
            if (model instanceof AccountModel) {
                if (((AccountModel) model).getNumber() == number) {
                    return count;
                }
            } else if (model instanceof TransitoryAccountModel) {
                if (((TransitoryAccountModel) model).getNumber().equalsIgnoreCase(accountNumber)) {
                    return count;
                }
            }
            count++;
        }
        return -1;
    }

    /**
     * Stops polling, saves the current choice for a later return, and passes both accounts to step
     * two in a Bundle.
     */
    private void loadStep2() {

        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }

        // These statics are read back by initViews, setUpAccountNumbersAdapter and
        // fetchTradingAccounts when this step is shown again.
        StorageUtils.INTERNAL_TRANSFER_FROM_POSITION = spFromAccount.getSelectedItemPosition();
        StorageUtils.INTERNAL_TRANSFER_TO_POSITION = spToAccount.getSelectedItemPosition();
        StorageUtils.INTERNAL_TRANSFER_AMOUNT = Double.parseDouble(edtTransferAmount.getText().toString());

        AccountParentModel fromAccountParentModel = (AccountParentModel) spFromAccount.getSelectedItem();
        AccountParentModel toAccountParentModel = (AccountParentModel) spToAccount.getSelectedItem();

        String fromAccount = "";
        String toAccount = "";
        String fromAccountType = "";
        String toAccountType = "";

        // The account number and type string depend on the subtype; a row of neither subtype
        // leaves both empty.
        if (fromAccountParentModel instanceof AccountModel) {
            fromAccount = String.valueOf(((AccountModel) fromAccountParentModel).getNumber());
            fromAccountType = Constants.AccountType.TRADING_ACCOUNT.getValue();
        } else if (fromAccountParentModel instanceof TransitoryAccountModel) {
            fromAccount = ((TransitoryAccountModel) fromAccountParentModel).getNumber();
            fromAccountType = Constants.AccountType.TRANSITORY_ACCOUNT.getValue();
        }

        if (toAccountParentModel instanceof AccountModel) {
            toAccount = String.valueOf(((AccountModel) toAccountParentModel).getNumber());
            toAccountType = Constants.AccountType.TRADING_ACCOUNT.getValue();
        } else if (toAccountParentModel instanceof TransitoryAccountModel) {
            toAccount = ((TransitoryAccountModel) toAccountParentModel).getNumber();
            toAccountType = Constants.AccountType.TRANSITORY_ACCOUNT.getValue();
        }

        int fromAccountId = ((AccountParentModel) spFromAccount.getSelectedItem()).getId();
        int toAccountId = ((AccountParentModel) spToAccount.getSelectedItem()).getId();
        String fromCurrency = ((AccountParentModel) spFromAccount.getSelectedItem()).getCurrency();
        String toCurrency = ((AccountParentModel) spToAccount.getSelectedItem()).getCurrency();
        double amount = Double.parseDouble(edtTransferAmount.getText().toString());
        // Only the destination account's decimal count is passed on.
        int toDecimalPoints = ((AccountParentModel) spToAccount.getSelectedItem()).getDecimals();

        Bundle bundle = new Bundle();
        bundle.putString("from_account_number", fromAccount);
        bundle.putInt("internal_transfer_from_account_id", fromAccountId);
        bundle.putString("to_account_number", toAccount);
        bundle.putInt("internal_transfer_to_account_id", toAccountId);
        bundle.putString("internal_transfer_from_currency", fromCurrency);
        bundle.putString("internal_transfer_to_currency", toCurrency);
        bundle.putInt("internal_transfer_to_decimal_points", toDecimalPoints);
        bundle.putDouble("internal_transfer_amount", amount);
        bundle.putString("from_account_type", fromAccountType);
        bundle.putString("to_account_type", toAccountType);

        InternalTransferStep2Fragment internalTransferStep2Fragment = InternalTransferStep2Fragment.newInstance();
        internalTransferStep2Fragment.setArguments(bundle);
        listener.showFragment(internalTransferStep2Fragment);
    }

    /**
     * First link of the load chain: it adds the transitory header and rows, then always calls
     * fetchTradingAccounts, even when the response code is not 200 or the list is null.
     */
    private void fetchAccountNumbersFromServer() {

        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);

            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

            APIController.getTransitoryAccounts(AppUtils.getCurrentLanguage(), new Callback<TransitoryAccountResponse>() {
                @Override
                public void onResponse(Call<TransitoryAccountResponse> call, Response<TransitoryAccountResponse> response) {
                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        // Status 418 carries an error body that AppUtils.showErrorMessage shows;
                        // any other failed status opens DialogUtils.showTestServerDialog.
                        if (response.code() == 418) {
                            AppUtils.showErrorMessage(context, parentView, response.errorBody());
                        } else {
                            DialogUtils.showTestServerDialog(context);
                        }
                        return;
                    }

                    TransitoryAccountResponse responseBody = response.body();

                    if (responseBody == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        return;
                    }

                    if (responseBody.getResponseCode() == 200) {
                        ArrayList<TransitoryAccountModel> transitoryAccountList = responseBody.getData();
                        if (transitoryAccountList != null) {
                            // Only in this case is the transitory header added; with no transitory
                            // list the trading header becomes the first row after the placeholder.
                            accountParentModels.add(0, new AccountParentModel(Constants.RowType.HEADER.getValue(), getString(R.string.transitory_accounts)));
                            accountParentModels.addAll(transitoryAccountList);
                        }
                    }
                    fetchTradingAccounts();

                }

                @Override
                public void onFailure(Call<TransitoryAccountResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
        }
    }

    /**
     * Second link of the load chain: it adds the trading rows, builds the adapter, and then picks
     * how to start the balance load for the preset or stored source account.
     */
    private void fetchTradingAccounts() {

        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.getAccounts(AppUtils.getCurrentLanguage(), new Callback<GetAccountsResponse>() {
            @Override
            public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    if (response.code() == 418) {
                        AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    } else {
                        DialogUtils.showTestServerDialog(context);
                    }
                    return;
                }

                GetAccountsResponse getAccountsResponse = response.body();

                // On a null body or a non-200 code the chain stops here and the spinners never get
                // an adapter.
                if (getAccountsResponse == null || getAccountsResponse.getResponseCode() != 200) {
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                // Records where the trading rows start so their header can be put at that index
                // after sorting.
                int previousSize = accountParentModels.size();
                accountParentModels.addAll(getAccountsResponse.getAccountList());

                if (accountParentModels == null || accountParentModels.size() <= 0) {
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                // AppUtils.sortAccounts runs over the whole merged list, transitory rows included.
                AppUtils.sortAccounts(accountParentModels);

                accountParentModels.add(previousSize, new AccountParentModel(Constants.RowType.HEADER.getValue(), getString(R.string.trading_accounts)));

                // REFRESH only creates and polls a report task; REFRESH_AND_BALANCE also fetches a
                // balance once the task is done.
                CallType callType = CallType.REFRESH;

                int accountIdN = -1;
                String fromAccountNumber = fromAccount;

                setUpAccountNumbersAdapter();

                // A saved position from an earlier visit takes priority over the fromAccount
                // argument; a transitory row needs no report task because its balance is in the
                // model.
                if (StorageUtils.INTERNAL_TRANSFER_FROM_POSITION != -1) {
                    AccountParentModel accountParentModel = (AccountParentModel) spFromAccount.getItemAtPosition(StorageUtils.INTERNAL_TRANSFER_FROM_POSITION);
                    if (accountParentModel instanceof AccountModel) {
                        accountIdN = ((AccountModel) accountParentModel).getId();
                        callType = CallType.REFRESH_AND_BALANCE;
                        actionInternalTransfer(accountIdN, callType);
                    } else if (accountParentModel instanceof TransitoryAccountModel) {
                        handleTransitoryAccountSelection((TransitoryAccountModel) accountParentModel);
                    }
                } else {
                    // getAccountFromNumber returns an empty AccountParentModel when nothing
                    // matches, so both instanceof checks fail and a plain REFRESH with id -1 is
                    // started.
                    if (!TextUtils.isEmpty(fromAccountNumber)) {
                        AccountParentModel fromAccount = getAccountFromNumber(fromAccountNumber);
                        if (fromAccount instanceof TransitoryAccountModel) {
                            handleTransitoryAccountSelection((TransitoryAccountModel) fromAccount);
                            return;
                        }
                        if (fromAccount instanceof AccountModel) {
                            callType = CallType.REFRESH_AND_BALANCE;
                            accountIdN = ((AccountModel) fromAccount).getId();
                        }
                    }
                    actionInternalTransfer(accountIdN, callType);
                }

            }

            @Override
            public void onFailure(Call<GetAccountsResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Asks the server whether the amount may leave this account; isAllow leads to step two,
     * otherwise the open-positions error is shown.
     */
    private void checkOpenPosition(int accountId, int amount) {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);

            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

            APIController.checkAccountAmount(AppUtils.getCurrentLanguage(), accountId, amount, new Callback<OpenPositionResponse>() {
                @Override
                public void onResponse(Call<OpenPositionResponse> call, Response<OpenPositionResponse> response) {
                    // Unlike the account calls, every failed status here goes to
                    // AppUtils.showErrorMessage.
                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorMessage(context, parentView, response.errorBody());
                        return;
                    }

                    OpenPositionResponse openPositionResponse = response.body();

                    if (openPositionResponse == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        return;
                    }

                    if (openPositionResponse.getResponseCode() == 200) {
                        DialogUtils.dismissAllDialogs();
                        if (openPositionResponse.isAllow()) {
                            loadStep2();
                        } else {
                            tvErrorOpenPositions.setVisibility(View.VISIBLE);
                        }
                    } else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    }
                }

                @Override
                public void onFailure(Call<OpenPositionResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
        }
    }

    /**
     * Shows the balance carried in the transitory model and then loads the currency limits; no
     * report task or balance call is made.
     */
    private void handleTransitoryAccountSelection(TransitoryAccountModel transitoryAccountModel) {
        String currency = ((TransitoryAccountModel) transitoryAccountModel).getCurrency();
        availableBalance = Double.parseDouble(((TransitoryAccountModel) transitoryAccountModel).getBalance());
        tvBalanceAvailable.setVisibility(View.VISIBLE);
        int decimals = transitoryAccountModel.getDecimals();
        // The number of decimals comes from the account, for example 1234.5 with 2 decimals is
        // formatted as "1234.50" before TextUtils.amountFormatting and the currency are applied.
        String balanceStr = TextUtils.amountFormatting(String.format(Locale.US, "%." + decimals + "f", availableBalance)) + " " + currency;
        Spannable spannableText = AppUtils.buildLabelValueText(context, context.getString(R.string.available_funds) + " ", balanceStr);
        tvBalanceAvailable.setText(spannableText);

        fetchCurrencyLimit(currency);
    }

    /**
     * Same matching rules as setPositionIfFromPrevious, but it returns the row itself.
     */
    private AccountParentModel getAccountFromNumber(String number) {
        for (AccountParentModel accountParentModel : accountParentModels) {
            if (accountParentModel instanceof AccountModel) {
                AccountModel model = (AccountModel) accountParentModel;
                if (model.getNumber() == TextUtils.getIntValue(number)) {
                    return model;
                }
            } else if (accountParentModel instanceof TransitoryAccountModel) {
                TransitoryAccountModel model = (TransitoryAccountModel) accountParentModel;
                if (model.getNumber().equalsIgnoreCase(number)) {
                    return model;
                }
            }
        }
        return new AccountParentModel();
    }

    /**
     * Starts a report task; on code 200 it stores the task's code in the code field and begins
     * polling for the task's status with the given id and call type.
     */
    private void actionInternalTransfer(int accountIdValue, CallType callType) {
        if (!isInternetConnected()) {
            return;
        }
        // The progress dialog may still be up from the account load, so a second one is not
        // opened.
        if (!DialogUtils.isProgressShowing()) {
            DialogUtils.showDefaultProgress(context);
        }

        String language = AppUtils.getCurrentLanguage();
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.createReportTask(language, new Callback<ReportTaskResponse>() {

            @Override
            public void onResponse(Call<ReportTaskResponse> call, Response<ReportTaskResponse> response) {
                if (!response.isSuccessful()) {
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                ReportTaskResponse reportTaskResponse = response.body();
                if (reportTaskResponse == null) {
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                if (reportTaskResponse.getResponseCode() == 200) {
                    code = reportTaskResponse.getCode();
                    getReportTaskStatus(reportTaskResponse.getTaskId(), code, accountIdValue, callType);
                }

            }

            @Override
            public void onFailure(Call<ReportTaskResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Polls once a second, starting one second from now, until getReportTaskStatusTimerTask or a
     * lost connection shuts the executor down.
     */
    private void getReportTaskStatus(int taskId, String code, int accountId, CallType callType) {
        if (!isInternetConnected()) {
            return;
        }

        String language = AppUtils.getCurrentLanguage();
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
        }

        Runnable timerTask = new Runnable() {
            @Override
            public void run() {
                Logger.i("time: //// " + Calendar.getInstance().getTimeInMillis());
                timesRun++;
                // A lost connection ends polling instead of retrying.
                if (isInternetConnected()) {
                    getReportTaskStatusTimerTask(language, authToken, taskId, code, accountId, callType);
                } else {
                    DialogUtils.dismissAllDialogs();
                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdown();
                        scheduledExecutorService = null;
                    }
                }
            }
        };
        scheduledExecutorService.scheduleAtFixedRate(timerTask, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * One poll: a done status stops polling and moves on through stopRepeatedService; code 200
     * with the status not done does nothing, so the next tick polls again; any other code or a
     * failed call stops polling.
     */
    private void getReportTaskStatusTimerTask(String language, String authToken, int taskId, String code, int accountId, CallType callType) {
        APIController.getReportTaskStatus(language, taskId, new Callback<ReportTaskStatusResponse>() {

            @Override
            public void onResponse(Call<ReportTaskStatusResponse> call, Response<ReportTaskStatusResponse> response) {
                if (!response.isSuccessful()) {
                    stopPolling();
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                ReportTaskStatusResponse reportTaskStatusResponse = response.body();
                if (reportTaskStatusResponse == null) {
                    stopPolling();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                if (reportTaskStatusResponse.getResponseCode() == 200 && reportTaskStatusResponse.isStatus()) {
                    stopRepeatedService(callType);
                } else if (reportTaskStatusResponse.getResponseCode() != 200) {
                    stopPolling();
                    DialogUtils.dismissAllDialogs();
                }

            }

            @Override
            public void onFailure(Call<ReportTaskStatusResponse> call, Throwable t) {
                stopPolling();
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Live amount check, attached by validateViews, so it only starts after the first Continue
     * press.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String etText = s.toString();
            double amount = 0.00;
            // The pattern allows up to 10 digits and at most 2 decimals; "100.5" parses to 100.5,
            // while "100.505" fails and leaves amount at 0.
            if (!etText.isEmpty() && etText.matches("^\\d{0,10}(\\.\\d{1,2})?$")) {
                amount = Double.valueOf(etText);
            }
            // With availableBalance 500, min 10 and max 1000: 600 fails for exceeding the balance,
            // 5 fails for being below the minimum, and 50 passes. The empty string matches the
            // pattern but fails as amount 0.
            if (!etText.matches("^\\d{0,10}(\\.\\d{1,2})?$") || availableBalance == 0 || amount <= 0 || amount > availableBalance || amount < minimumAmount || amount > limitPerOneOperation) {
                tvErrorAmount.setVisibility(View.VISIBLE);
                tvMinimumAmount.setVisibility(View.INVISIBLE);
            } else {
                tvErrorAmount.setVisibility(View.GONE);
                tvMinimumAmount.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Loads the balance for an account with the current report code, shows it, loads the
     * currency's limits, and stops any polling.
     */
    private void getAccountBalance(int accountId, String codeVal, CallType callType) {

        if (!isInternetConnected()) {
            return;
        }
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.getAccountBalance(accountId, "transfer", codeVal, new Callback<AccountBalanceResponse>() {
            @Override
            public void onResponse(Call<AccountBalanceResponse> call, Response<AccountBalanceResponse> response) {
                if (!response.isSuccessful()) {
                    // A 400 starts a new report task and polling round, which ends by calling this
                    // method again with the new code.
                    if (response.code() == 400) {
                        actionInternalTransfer(accountId, CallType.REFRESH_AND_BALANCE);
                        return;
                    }
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                AccountBalanceResponse accountBalanceResponse = response.body();
                if (accountBalanceResponse == null) {
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                if (accountBalanceResponse.getResponseCode() == 200) {
                    String currency = accountBalanceResponse.getCurrency();
                    availableBalance = accountBalanceResponse.getAmount();
                    tvBalanceAvailable.setVisibility(View.VISIBLE);
                    // The decimal count is taken from whatever the source spinner shows at the
                    // moment the response arrives.
                    int decimals = ((AccountParentModel) spFromAccount.getSelectedItem()).getDecimals();
                    String balanceStr = TextUtils.amountFormatting(String.format(Locale.US, "%." + decimals + "f", availableBalance)) + " " + currency;
                    Spannable spannableText = AppUtils.buildLabelValueText(context, context.getString(R.string.available_funds) + " ", balanceStr);
                    tvBalanceAvailable.setText(spannableText);

                    fetchCurrencyLimit(currency);

                    DialogUtils.dismissAllDialogs();

                    if (scheduledExecutorService != null) {
                        scheduledExecutorService.shutdown();
                        scheduledExecutorService = null;
                    }

                }
            }

            @Override
            public void onFailure(Call<AccountBalanceResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Shows the min label, keeps the max label hidden, and stores both limits for the amount
     * checks; the progress dialog is closed as soon as any response arrives.
     */
    private void fetchCurrencyLimit(String currency) {
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.getCurrencyLimits(currency, new Callback<CurrencyLimitResponse>() {
            @Override
            public void onResponse(Call<CurrencyLimitResponse> call, Response<CurrencyLimitResponse> response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    return;
                }

                CurrencyLimitResponse limitResponse = response.body();
                if (limitResponse == null) {
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    return;
                }

                if (limitResponse.getResponseCode() == 200) {
                    tvMinimumAmount.setVisibility(View.VISIBLE);
                    tvMaximumAmount.setVisibility(View.GONE);
                    tvErrorAmount.setVisibility(View.GONE);

                    // The labels use the formatted strings from the response, while the checks use
                    // the numeric getMin and getMax values.
                    Spannable spannableText = AppUtils.buildLabelValueText(context, context.getString(R.string.min_transfer_amount), TextUtils.amountFormatting(limitResponse.getFormat_min()) + " " + currency);
                    Spannable spannableText2 = AppUtils.buildLabelValueText(context, context.getString(R.string.limit_transfer_amount), TextUtils.amountFormatting(limitResponse.getFormat_max()) + " " + currency);

                    tvMinimumAmount.setText(spannableText);
                    tvMaximumAmount.setText(spannableText2);

                    minimumAmount = limitResponse.getMin();
                    limitPerOneOperation = limitResponse.getMax();
                }
            }

            @Override
            public void onFailure(Call<CurrencyLimitResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });

    }

    /**
     * Shows the no-internet snackbar and returns false when there is no network.
     */
    private boolean isInternetConnected() {
        String noInternet = "";

        if (!AppUtils.isNetworkAvailable(context)) {
            noInternet = getString(R.string.no_internet);
        }

        if (!TextUtils.isEmpty(noInternet)) {
            DialogUtils.showSnackbar(parentView, noInternet);
            return false;
        }
        return true;
    }

    /**
     * Shows every error it finds rather than stopping at the first, and returns true only when
     * none of them set error. The network check returns early, before any field error is shown.
     */
    private boolean validateViews() {
        String error = "";
        int fromAccountPosition = spFromAccount.getSelectedItemPosition();
        int toAccountPosition = spToAccount.getSelectedItemPosition();
        String enteredAmount = edtTransferAmount.getText().toString();
        // From here on the amount is re-checked on every edit.
        edtTransferAmount.addTextChangedListener(textWatcher);

        // Both -1 means neither spinner has a selection, which is the case when no adapter was
        // set.
        if (fromAccountPosition == -1 && toAccountPosition == -1) {
            error = getString(R.string.select_from_and_to_account);
            DialogUtils.showSnackbar(parentView, error);
            return false;
        }

        double amount = 0.00;
        // Text that fails the pattern leaves amount at 0, so the amount check below rejects it.
        if (!enteredAmount.isEmpty() && enteredAmount.matches("^\\d{0,10}(\\.\\d{1,2})?$")) {
            amount = Double.valueOf(enteredAmount);
        }

        if (fromAccountPosition != -1 && accountParentModels != null && fromAccountPosition != 0) {
            Double.valueOf(((AccountParentModel) accountParentModels.get(fromAccountPosition)).getBalance());
        }

        if (!AppUtils.isNetworkAvailable(context)) {
            error = getString(R.string.no_internet);
            DialogUtils.showSnackbar(parentView, error);
            return false;
        }

        if (fromAccountPosition == 0) {
            error = getString(R.string.select_account_number);
            tvErrorFromAccount.setText(error);
            tvErrorFromAccount.setVisibility(View.VISIBLE);
            tvBalanceAvailable.setVisibility(View.INVISIBLE);
        } else {
            tvBalanceAvailable.setVisibility(View.VISIBLE);
            tvErrorFromAccount.setVisibility(View.GONE);
        }

        if (toAccountPosition == 0) {
            error = getString(R.string.select_account_number);
            tvErrorToAccount.setText(error);
            tvErrorToAccount.setVisibility(View.VISIBLE);
        } else {
            tvErrorToAccount.setVisibility(View.GONE);
        }

        // The same row in both spinners is rejected, but only when it is a real row and not the
        // placeholder.
        if (fromAccountPosition == toAccountPosition && fromAccountPosition > 0) {
            error = getString(R.string.account_must_be_different);
            tvErrorToAccount.setText(error);
            tvErrorToAccount.setVisibility(View.VISIBLE);
        } else if (fromAccountPosition != toAccountPosition && fromAccountPosition > 0 && toAccountPosition > 0) {
            tvErrorToAccount.setVisibility(View.GONE);
        }

        // Same bounds as the live watcher: it requires a loaded balance and limits and min <=
        // amount <= min(balance, max).
        if (!enteredAmount.matches("^\\d{0,10}(\\.\\d{1,2})?$") || availableBalance == 0 || amount <= 0 || amount > availableBalance || amount < minimumAmount || amount > limitPerOneOperation) {
            error = (getString(R.string.amount_incorrect));
            tvErrorAmount.setVisibility(View.VISIBLE);
            tvMinimumAmount.setVisibility(View.INVISIBLE);
        } else {
            tvErrorAmount.setVisibility(View.GONE);
            tvMinimumAmount.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(error)) {
            return false;
        }
        return true;
    }

    /**
     * Ends report-task polling; callers null the field so the next round creates a fresh executor.
     */
    private void stopPolling() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * After a finished report task, the balance is fetched for BALANCE or REFRESH_AND_BALANCE when
     * accountId is -1, and only for REFRESH_AND_BALANCE otherwise; in every other case the
     * progress dialog is closed. With accountId -1 the request uses id -1.
     */
    private void stopRepeatedService(CallType callType) {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
        if (accountId == -1 && (callType == CallType.BALANCE || callType == CallType.REFRESH_AND_BALANCE)) {
            getAccountBalance(accountId, code, callType);
        } else if (accountId != -1 && callType == CallType.REFRESH_AND_BALANCE) {
            getAccountBalance(accountId, code, callType);
        } else {
            DialogUtils.dismissAllDialogs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setTitle(getString(R.string.internal_transfer));
    }

    @Override
    public void onDestroy() {
        // Removes the live watcher and stops polling so no scheduled tick keeps running after the
        // fragment is gone.
        super.onDestroy();
        if (textWatcher != null && edtTransferAmount != null) {
            edtTransferAmount.removeTextChangedListener(textWatcher);
        }
        stopPolling();
    }

    /**
     * Picks what happens once a report task completes: REFRESH only closes the progress dialog,
     * while BALANCE and REFRESH_AND_BALANCE may go on to fetch the balance, as decided in
     * stopRepeatedService.
     */
    enum CallType {
        REFRESH,
        BALANCE,
        REFRESH_AND_BALANCE
    }

}
