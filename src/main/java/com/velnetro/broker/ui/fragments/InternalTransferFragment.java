/*
 * Lets the user pick a source and a destination account, enter an amount and go on to a
 * confirmation screen for an internal transfer. Setup runs as a chain: bindViews loads transitory
 * accounts, then trading accounts from BrokerDataCache, builds both spinners, and starts a server
 * report task. The status of that task is polled on a single-thread executor until it finishes,
 * and then the source balance and the currency limits are fetched. The balance, the limits and the
 * selection ids held in fields are what the live amount watcher and validateInputs check against.
 * Shutting the executor down and setting it to null stops any further polling rounds. Spinner
 * positions and the amount are saved in PreferenceHelper statics on the way to confirmation, so a
 * rebuilt screen can restore them.
 */
package com.velnetro.broker.ui.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountSpinnerAdapter;
import callbacks.ResultCallback;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.CurrencyLimitResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.utils.ApiLogger;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DecimalInputWatcher;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * context and listener come from BaseFragment; this class uses them for dialogs, the screen title
 * and fragment navigation.
 */
public class InternalTransferFragment extends BaseFragment {
    private Spinner fromSpinner, toSpinner;
    private TextView fromBalanceText, minLimitText, maxLimitText, fromAccountErrorText, amountErrorText, toAccountErrorText, closedNoticeText, notAllowedText, notTransferableText;
    private EditText amountField;
    /**
     * Rows for the source spinner. When transitory accounts exist, a header and those accounts
     * come first; then a second header and the non-fund trading accounts follow. Items are
     * AccountParentModel subtypes and are read through casts.
     */
    private List fromAccounts;
    private View rootView;
    /**
     * Starts out as the very same list object as fromAccounts. Each source selection swaps in a
     * filtered copy that leaves out the chosen account.
     */
    private List toAccounts;

    /**
     * Source balance from the last balance response or from a transitory row. It stays 0 until one
     * arrives, and while it is 0 both amount checks reject every amount.
     */
    private double fromBalance;
    /**
     * Limits from the last currency limits response, 0 until one arrives. validateInputs treats a
     * maxAmount of 0 as no upper cap.
     */
    private long minAmount, maxAmount;

    /**
     * Code returned by the report task and later sent with each balance request; it is empty until
     * a task has been created.
     */
    private String reportCode = "";
    /**
     * Single-thread pool that runs the report status polls. Every re-queue checks it for null, so
     * shutting it down and clearing it ends polling.
     */
    private ScheduledExecutorService executor;
    private Boolean operationsUnlocked = null;

    /**
     * Each flag lets the first position 0 callback of its spinner go unhandled; after that,
     * position 0 is handled as a real choice.
     */
    private boolean fromPending = false;
    private boolean toPending = false;
    private Map transferErrors = new HashMap<>();
    private boolean toAccountPreselected = false;
    private boolean pendingLoad = false;
    private boolean pendingTransfer = false;

    /**
     * Ids of the accounts picked in the spinners. A source id of -1 marks a source that was
     * cleared by choosing position 0; a destination id of 0 means none has been chosen yet.
     */
    private int selectedFromAccountId;
    private int selectedToAccountId = 0;

    /**
     * Values handed in by newInstance. initialFromNumber is cleared after the first real source
     * selection, so that every later selection fetches its own balance.
     */
    String initialFromNumber;
    String initialToNumber;
    String initialExtra;
    String initialAmount;

    private final Object stateLock = new Object();

    /**
     * Kept in a field so the cache always gets the same callback instance; it passes the cache's
     * status string on to onAccountsLoaded.
     */
    private final ResultCallback statusCallback = status -> onAccountsLoaded(status);

    /**
     * Tells loadBalanceOrRefresh what to do once a report task finishes. REFRESH only closes the
     * progress dialog; BALANCE and REFRESH_AND_BALANCE may go on to load the source balance.
     */
    enum RefreshMode {
        REFRESH,
        BALANCE,
        REFRESH_AND_BALANCE
    }

    Button transferButton;

    /**
     * Stores the prefill values directly in fields, not in an arguments Bundle; the currency goes
     * to initialExtra.
     */
    public static InternalTransferFragment newInstance(String fromAccountNumber, String toAccountNumber, String currency, String amount) {
        InternalTransferFragment fragment = new InternalTransferFragment();

        fragment.initialFromNumber = fromAccountNumber;
        fragment.initialToNumber = toAccountNumber;
        fragment.initialExtra = currency;
        fragment.initialAmount = amount;

        return fragment;
    }

    /**
     * Returns false and shows a no-connection snackbar when the network is down. Every request
     * path calls this first and stops quietly on false.
     */
    private boolean validateConnection() {
        String networkError = !AppUtils.isNetworkAvailable(context)
                ? getString(R.string.error_no_internet_connection) : "";
        if (!StringUtils.isEmpty(networkError)) {
            DialogUtils.showSnackbar(rootView, networkError);
            return false;
        }
        return true;
    }

    /**
     * Runs on the executor thread. With no network it closes the dialogs and shuts the executor
     * down; later rounds then find executor null, which ends the polling chain.
     */
    private void checkStatusOrStop(String token, int taskId, String currency, int accountId, RefreshMode refreshMode) {
        if (validateConnection()) {
            pollReportStatus(token, taskId, currency, accountId, refreshMode);
        } else {
            DialogUtils.dismissAllDialogs();
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    /**
     * Live check of the amount while the user types. Only validateInputs attaches it, so these
     * errors appear only after the first transfer attempt.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // No action needed here
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String inputString = charSequence.toString();
            // The pattern allows up to ten integer digits and an optional fraction of one or two
            // digits. For example, 1234.5 and .75 pass, while 12.345 and 1e3 fail and are counted
            // as 0.
            double amount = inputString.isEmpty() || !inputString.matches("^\\d{0,10}(\\.\\d{1,2})?$")
                    ? 0
                    : Double.valueOf(inputString);

            boolean isInvalidAmount = !inputString.matches("^\\d{0,10}(\\.\\d{1,2})?$");

            // Any failed rule shows the amount error and hides the minimum label. Example with
            // balance 500, min 10 and max 1000: 20.5 clears the error, while 600 (above the
            // balance) and 5 (under the minimum) both show it.
            if (isInvalidAmount || fromBalance == 0 || amount <= 0 ||
                    amount > fromBalance || amount < minAmount || amount > maxAmount) {
                amountErrorText.setVisibility(View.VISIBLE);
                minLimitText.setVisibility(View.INVISIBLE);
            } else {
                amountErrorText.setVisibility(View.GONE);
                minLimitText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // No action needed here
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_internal_transfer_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views are looked up, and the account loading chain starts, only once the layout is
        // in place.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (amountWatcher != null && amountField != null) {
            amountField.removeTextChangedListener(amountWatcher);
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host's title each time the screen comes back to the foreground.
        listener.setTitle(getString(R.string.txt_internal_transfer));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Recreates the poller if it was cleared earlier. bindViews also assigns a fresh pool each
        // time the view is created.
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }
    }

    /**
     * Callback from LocalizationUtils. It returns Unit.INSTANCE because the lambda is consumed as
     * a Kotlin function. The server's message for TRANSFER_OPERATIONS_NOT_ALLOWED is used when
     * present, otherwise the bundled string, and the same text goes on both notices.
     */
    private Unit onTransferErrorsReceived(Map errors) {
        transferErrors = errors;

        String message = transferErrors.containsKey("TRANSFER_OPERATIONS_NOT_ALLOWED") ? (String) transferErrors.get("TRANSFER_OPERATIONS_NOT_ALLOWED") : context.getString(R.string.txt_operation_not_allowed);
        notAllowedText.setText(message);
        notTransferableText.setText(message);

        return Unit.INSTANCE;
    }

    /**
     * Accounts are matched by id only, so any row with the same id counts as the same account.
     */
    private static boolean isSameAccount(AccountParentModel fromAccount, AccountParentModel account) {
        return fromAccount.getId() == account.getId();
    }

    /**
     * Works on a copy, so the source list stays intact. Example: with ids 5, 7 and 9 and a
     * fromAccount with id 7, the result holds 5 and 9. A null fromAccount returns a plain copy.
     */
    private List excludeAccount(List toAccounts, AccountParentModel fromAccount) {
        List account = new ArrayList<>(toAccounts);

        if (fromAccount != null) {
            account.removeIf(item -> isSameAccount(fromAccount, (AccountParentModel) item));
        }

        return account;
    }

    /**
     * Called after the trading accounts are appended. index is the list size before the append:
     * with a header and two transitory accounts it is 3, and the trading header is inserted at
     * position 3 once sortAccounts has run. Nothing happens when the list is empty.
     */
    private void insertHeaderAndRefresh(int index) {
        if (fromAccounts != null && fromAccounts.size() > 0) {
            AppUtils.sortAccounts(fromAccounts);

            fromAccounts.add(index, new AccountParentModel(
                    BrokerConstants.RowType.HEADER.getValue(),
                    getString(R.string.txt_trading_accounts)
            ));

            // Captured before setupSpinners, because the source listener it installs may clear
            // initialFromNumber.
            String selectedNumber = initialFromNumber;
            setupSpinners();

            // A source position saved on an earlier trip to confirmation takes priority. A trading
            // account gets a refresh plus a balance; a transitory one shows the balance held in
            // its row.
            if (PreferenceHelper.unsetIndex != -1) {
                AccountParentModel account = (AccountParentModel) fromSpinner.getItemAtPosition(PreferenceHelper.unsetIndex);
                if (account instanceof AccountModel) {
                    postReportTask(((AccountModel) account).getId(), RefreshMode.REFRESH_AND_BALANCE);
                } else if (account instanceof TransitoryAccountModel) {
                    showTransitoryBalance((TransitoryAccountModel) account);
                }
            } else {
                RefreshMode mode = RefreshMode.REFRESH;
                int accountId = -1;

                // Otherwise a prefilled source number decides. A transitory match needs no server
                // round trip, and a trading match asks for refresh plus balance. With no number,
                // or no match (findAccountByNumber then returns a bare AccountParentModel), the
                // code only refreshes, with id -1.
                if (!StringUtils.isEmpty(selectedNumber)) {
                    AccountParentModel account = findAccountByNumber(selectedNumber);
                    if (account instanceof TransitoryAccountModel) {
                        showTransitoryBalance((TransitoryAccountModel) account);
                        return;
                    }

                    if (account instanceof AccountModel) {
                        accountId = account.getId();
                        mode = RefreshMode.REFRESH_AND_BALANCE;
                    }
                }

                postReportTask(accountId, mode);
            }
        }
    }

    /**
     * Builds both adapters and wires the listeners. The destination adapter sits in a one-element
     * array so the anonymous listeners can replace it.
     */
    private void setupSpinners() {
        AccountSpinnerAdapter fromAdapter = new AccountSpinnerAdapter(context, fromAccounts, getString(R.string.txt_select_account_transfer));
        AccountSpinnerAdapter[] toAdapterHolder = new AccountSpinnerAdapter[1];
        toAdapterHolder[0] = new AccountSpinnerAdapter(context, toAccounts, getString(R.string.txt_select_account_transfer));

        fromSpinner.setAdapter(fromAdapter);
        // A prefilled source number selects that row and narrows the destination list to every
        // other account; otherwise the adapter's default row is shown.
        int fromIndex = findFromAccountIndex(initialFromNumber);

        if (fromIndex > -1) {
            fromSpinner.setSelection(fromIndex);
            toAccounts = excludeAccount(fromAccounts, (AccountParentModel) fromAdapter.getItem(fromIndex));
            toAdapterHolder[0] = new AccountSpinnerAdapter(context, toAccounts, getString(R.string.txt_select_account_transfer));
            toSpinner.setAdapter(fromAdapter);
            toAdapterHolder[0].notifyDataSetChanged();
        } else {
            fromSpinner.setSelection(fromAdapter.getDefaultPosition());
        }

        toSpinner.setAdapter(toAdapterHolder[0]);
        // findToAccountIndex searches toAccounts, which is still the shared source list when no
        // source was preselected. A hit sets toAccountPreselected, so the selection can be applied
        // again after the first source change rebuilds this adapter.
        int toIndex = findToAccountIndex(initialToNumber);

        if (toIndex > -1) {
            toSpinner.setSelection(toIndex);
            toAccountPreselected = true;
        } else {
            toSpinner.setSelection(toAdapterHolder[0].getDefaultPosition());
        }

        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every source change first clears the closed and not-allowed notices and
                // re-enables the button; a fresh balance response may disable it again.
                closedNoticeText.setVisibility(View.GONE);
                notAllowedText.setVisibility(View.GONE);
                transferButton.setEnabled(true);

                // The first callback comes from the initial selection, not from the user
                if (!fromPending && position == 0) {
                    fromPending = true;
                    return;
                }

                // Position 0 is treated as no source: the id becomes -1, and the balance and limit
                // labels give way to the source error.
                if (position == 0) {
                    selectedFromAccountId = -1;
                    fromBalanceText.setVisibility(View.INVISIBLE);
                    minLimitText.setVisibility(View.INVISIBLE);
                    maxLimitText.setVisibility(View.GONE);
                    fromAccountErrorText.setVisibility(View.VISIBLE);
                } else {
                    AccountParentModel selected = (AccountParentModel) fromAccounts.get(position);

                    // The destination list is rebuilt without the new source account, so the same
                    // account cannot be at both ends.
                    toAccounts = excludeAccount(fromAccounts, (AccountParentModel) fromAdapter.getItem(position));
                    toAdapterHolder[0] = new AccountSpinnerAdapter(context, toAccounts, getString(R.string.txt_select_account_transfer));
                    toSpinner.setAdapter(toAdapterHolder[0]);

                    toAdapterHolder[0].notifyDataSetChanged();

                    // If the old destination is the account just picked as source, it is no longer
                    // in the new list, so the default row is shown instead.
                    if (selectedToAccountId == selected.getId() && selectedToAccountId != 0) {
                        toSpinner.setSelection(toAdapterHolder[0].getDefaultPosition());
                    } else {
                        AccountParentModel accountModel = null;

                        // Otherwise the old destination is looked up in the new list by id and
                        // selected again, unless it is a header or sits at index 0.
                        for (AccountParentModel account : (List<AccountParentModel>) toAccounts) {
                            if (account.getId() == selectedToAccountId) {
                                accountModel = account;
                            }
                        }

                        if (accountModel != null) {
                            if (
                                    toAccounts.contains(accountModel) &&
                                            accountModel.getItemType() != BrokerConstants.RowType.HEADER.getValue() &&
                                            toAccounts.indexOf(accountModel) != 0
                            ) {
                                toSpinner.setSelection(toAccounts.indexOf(accountModel));
                            }
                        }

                        // One-shot: the prefilled destination is applied again once, after the
                        // first rebuild would have dropped it.
                        if (toAccountPreselected) {
                            toAccountPreselected = false;

                            int preselectedIndex = findToAccountIndex(initialToNumber);

                            if (preselectedIndex > -1) {
                                toSpinner.setSelection(preselectedIndex);
                            }
                        }
                    }

                    toSpinner.setEnabled(true);
                    fromAccountErrorText.setVisibility(View.GONE);
                    toAdapterHolder[0].notifyDataSetChanged();
                    selectedFromAccountId = selected.getId();

                    // When a source number was passed in, insertHeaderAndRefresh takes care of its
                    // balance, so only the other picks fetch one here. Clearing initialFromNumber
                    // below makes every later pick fetch its own.
                    if (StringUtils.isEmpty(initialFromNumber)) {
                        if (selected instanceof AccountModel) {
                            loadBalance(selected.getId(), reportCode, RefreshMode.BALANCE);
                        } else if (selected instanceof TransitoryAccountModel) {
                            showTransitoryBalance((TransitoryAccountModel) selected);
                        }
                    }

                    initialFromNumber = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A destination choice records its id, clears the destination error and decides whether
        // the button may be enabled.
        toSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!toPending && position == 0) {
                    toPending = true;
                    return;
                }

                AccountParentModel selected = (AccountParentModel) toAccounts.get(position);
                selectedToAccountId = selected.getId();
                fromAdapter.notifyDataSetChanged();
                toAccountErrorText.setVisibility(View.GONE);

                // A trading account flagged as not transferable shows its notice and disables the
                // button. In every other case the button comes back only while the not-allowed
                // notice is hidden, so a blocked source keeps it off.
                if (selected instanceof AccountModel) {
                    if (((AccountModel) selected).isNotTransferable()) {
                        notTransferableText.setVisibility(View.VISIBLE);
                        transferButton.setEnabled(false);
                    } else if (notAllowedText.getVisibility() != View.VISIBLE) {
                        notTransferableText.setVisibility(View.GONE);
                        transferButton.setEnabled(true);
                    }
                } else {
                    notTransferableText.setVisibility(View.GONE);

                    if (notAllowedText.getVisibility() != View.VISIBLE && notTransferableText.getVisibility() != View.VISIBLE) {
                        transferButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Restores both positions saved by openTransferConfirm; -1 in either one means nothing was
        // saved. This runs after the listeners are set, so the restored selections go through
        // them.
        if (PreferenceHelper.unsetIndex != -1 && PreferenceHelper.unsetCount != -1) {
            fromSpinner.setSelection(PreferenceHelper.unsetIndex);
            toSpinner.setSelection(PreferenceHelper.unsetCount);
        }
    }

    /**
     * Trading rows match on their numeric number, parsed with StringUtils.parseIntOrZero;
     * transitory rows match on a case-insensitive string compare. The index counts every row,
     * headers included, so it equals a list position. Returns -1 when nothing matches.
     */
    private int findFromAccountIndex(String initialFromNumber) {
        int accountId = StringUtils.parseIntOrZero(initialFromNumber);

        int index = 0;
        for (AccountParentModel account : (List<AccountParentModel>) fromAccounts) {
            if (account instanceof AccountModel) {
                AccountModel item = (AccountModel) account;

                if (item.getNumber() == accountId) {
                    return index;
                }
            } else if (account instanceof TransitoryAccountModel) {
                TransitoryAccountModel item = (TransitoryAccountModel) account;

                if (item.getNumber().equalsIgnoreCase(initialFromNumber)) {
                    return index;
                }
            }

            index++;
        }

        return -1;
    }

    /**
     * Same search as findFromAccountIndex, but over toAccounts, which is either the shared source
     * list or a filtered copy, depending on whether a source has been chosen.
     */
    private int findToAccountIndex(String initialToNumber) {
        int id = StringUtils.parseIntOrZero(initialToNumber);

        int index = 0;
        for (AccountParentModel account : (List<AccountParentModel>) toAccounts) {
            if (account instanceof AccountModel) {
                AccountModel accountModel = (AccountModel) account;

                if (accountModel.getNumber() == id) {
                    return index;
                }
            } else if (account instanceof TransitoryAccountModel) {
                TransitoryAccountModel item = (TransitoryAccountModel) account;

                if (item.getNumber().equalsIgnoreCase(initialToNumber)) {
                    return index;
                }
            }

            index++;
        }

        return -1;
    }

    /**
     * On status "success", every non-fund account from the cache is appended after the rows
     * already present, and the old size is passed on as the header position. Any other status
     * shows a server error.
     */
    private void onAccountsLoaded(String status) {
        DialogUtils.dismissAllDialogs();

        if ("success".equals(status)) {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            List accounts = cache.getSymbols();
            List visibleAccounts = new ArrayList();

            for (AccountModel account : (List<AccountModel>) accounts) {
                if (!account.isFund()) {
                    visibleAccounts.add(account);
                }
            }

            int position = fromAccounts.size();
            fromAccounts.addAll(visibleAccounts);
            insertHeaderAndRefresh(position);
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
        }
    }

    /**
     * Asks the server to start a report task. On a 200 body, the code is kept in reportCode and
     * status polling begins for the same accountId and mode. The progress dialog is shown only if
     * none is already up.
     */
    private void postReportTask(int accountId, RefreshMode refreshMode) {
        if (!validateConnection()) {
            return;
        }

        if (!DialogUtils.isProgressShowing()) {
            DialogUtils.showDefaultProgress(context);
        }

        ApiLogger.log("POST /system/report-task");
        APIController.createReportTask(AppUtils.getAccessToken(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    AppUtils.handleErrorResponse(context, rootView, response.errorBody());
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                ReportTaskResponse taskData = (ReportTaskResponse) response.body();

                if (taskData == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                if (taskData.getResponseCode() == 200) {
                    reportCode = taskData.getCode();
                    scheduleStatusCheck(taskData.getTaskId(), reportCode, accountId, refreshMode);
                }
            }
        });
    }

    /**
     * Hands the first status check to the executor. execute runs it as soon as the thread is free,
     * with no delay. The token is read once here and reused for every round.
     */
    private void scheduleStatusCheck(int taskId, String currencyCode, int accountId, RefreshMode refreshMode) {
        if (!validateConnection()) {
            return;
        }

        final String token = AppUtils.getAccessToken();

        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1);
        }

        Runnable task = () -> checkStatusOrStop(token, taskId, currencyCode, accountId, refreshMode);
        executor.execute(task);
    }

    /**
     * Stops polling first. A balance is loaded when the mode asks for one and either the source is
     * marked -1 or a source is set and the mode is REFRESH_AND_BALANCE. Every other case only
     * closes the progress dialog. Example: mode BALANCE with source id 12 only closes the dialog.
     */
    private void loadBalanceOrRefresh(RefreshMode refreshMode) {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        if (selectedFromAccountId == -1 && (refreshMode == RefreshMode.BALANCE || refreshMode == RefreshMode.REFRESH_AND_BALANCE)) {
            loadBalance(selectedFromAccountId, reportCode, refreshMode);
        } else if (selectedFromAccountId != -1 && refreshMode == RefreshMode.REFRESH_AND_BALANCE) {
            loadBalance(selectedFromAccountId, reportCode, refreshMode);
        } else {
            DialogUtils.dismissAllDialogs();
        }
    }

    /**
     * One status round. When the server reports the task as finished, loadBalanceOrRefresh runs.
     * Otherwise another round is queued on the executor, so polling repeats until the task
     * finishes or the executor is cleared.
     */
    private void pollReportStatus(String token, int taskId, String currencyCode, int accountId, RefreshMode refreshMode) {
        APIController.getReportTaskStatus(token, taskId, new Callback() {
            // Used for the re-queued rounds: polls again when online; otherwise it closes the
            // dialogs and ends polling the same way checkStatusOrStop does.
            private void pollIfConnected(String token, int taskId, String currencyCode, int accountId, RefreshMode refreshMode) {
                if (validateConnection()) {
                    pollReportStatus(token, taskId, currencyCode, accountId, refreshMode);

                    return;
                }

                DialogUtils.dismissAllDialogs();

                if (executor != null) {
                    executor.shutdown();
                    executor = null;
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    AppUtils.handleErrorResponse(context, rootView, response.errorBody());
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                ReportTaskStatusResponse statusData = (ReportTaskStatusResponse) response.body();

                if (statusData == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                if (statusData.getResponseCode() == 200) {
                    if (statusData.isStatus()) {
                        loadBalanceOrRefresh(refreshMode);
                    } else {
                        // Task not finished yet: ask again
                        Runnable task = () -> pollIfConnected(token, taskId, currencyCode, accountId, refreshMode);
                        // A null executor means polling was stopped, as onDestroy,
                        // openTransferConfirm and the no-network paths do, so the round is
                        // dropped.
                        if (executor != null) {
                            executor.execute(task);
                        }
                    }
                }
            }
        });
    }

    /**
     * The checks run in order, and each may show its own error. The result is true only if none of
     * the error branches ran, because errorMessage stays empty only then.
     */
    private boolean validateInputs() {
        int fromSelectedPos = fromSpinner.getSelectedItemPosition();
        int toSelectedPos = toSpinner.getSelectedItemPosition();
        // The ids are read from the rows at the selected positions, so both lists must still match
        // their adapters.
        int fromAccountId = ((AccountParentModel) fromAccounts.get(fromSelectedPos)).getId();
        int toAccountId = ((AccountParentModel) toAccounts.get(toSelectedPos)).getId();
        String inputString = amountField.getText().toString();
        // From the first validation on, the live amount check runs on every edit.
        amountField.addTextChangedListener(amountWatcher);
        String errorMessage = "";

        // When both ids are -1, validation stops at once with a snackbar, before the network and
        // field checks.
        if (fromAccountId == -1 && toAccountId == -1) {
            DialogUtils.showSnackbar(rootView, getString(R.string.txt_from_to_account_required));
            return false;
        }

        double amount = inputString.isEmpty() || !inputString.matches("^\\d{0,10}(\\.\\d{1,2})?$")
                ? 0
                : Double.valueOf(inputString);

        if (!AppUtils.isNetworkAvailable(context)) {
            String error = getString(R.string.error_no_internet_connection);
            DialogUtils.showSnackbar(rootView, error);
            return false;
        }

        if (fromAccountId == fromSpinner.getCount()) {
            errorMessage = getString(R.string.error_select_from_account);
            fromAccountErrorText.setText(errorMessage);
            fromAccountErrorText.setVisibility(View.VISIBLE);
            fromBalanceText.setVisibility(View.INVISIBLE);
        } else {
            fromBalanceText.setVisibility(View.VISIBLE);
            fromAccountErrorText.setVisibility(View.GONE);
        }

        // A destination id of 0 is treated as no destination chosen.
        if (toAccountId == 0) {
            errorMessage = getString(R.string.error_select_from_account);
            toAccountErrorText.setText(errorMessage);
            toAccountErrorText.setVisibility(View.VISIBLE);
        } else {
            toAccountErrorText.setVisibility(View.GONE);
        }

        // The same id on both sides is an error only for real accounts with positive ids.
        if (fromAccountId == toAccountId && fromAccountId > 0) {
            errorMessage = getString(R.string.txt_same_from_to_account);
            toAccountErrorText.setText(errorMessage);
            toAccountErrorText.setVisibility(View.VISIBLE);
        } else if (fromAccountId != toAccountId && fromAccountId > 0 && toAccountId > 0) {
            toAccountErrorText.setVisibility(View.GONE);
        }

        // Same rules as the live watcher, except that a maxAmount of 0 counts as no cap. Example
        // with balance 500, min 10 and max 0: 50 passes, while 5 and 600 fail.
        if (inputString.matches("^\\d{0,10}(\\.\\d{1,2})?$") &&
                fromBalance != 0 &&
                amount > 0 &&
                amount <= fromBalance &&
                amount >= minAmount &&
                (maxAmount == 0 || amount <= maxAmount)) {
            amountErrorText.setVisibility(View.GONE);
            minLimitText.setVisibility(View.VISIBLE);
        } else {
            errorMessage = getString(R.string.error_amount_transfer_limit);
            amountErrorText.setVisibility(View.VISIBLE);
            minLimitText.setVisibility(View.INVISIBLE);
        }

        return StringUtils.isEmpty(errorMessage);
    }

    /**
     * Acts only after validation passes. A trading source goes through a second balance check on
     * the whole-unit part of the amount; a transitory source goes straight to confirmation.
     */
    private void onTransferClicked(View view) {
        AppUtils.hideKeyboard((InternalTransferActivity) context);

        if (validateInputs()) {
            if ((AccountParentModel) fromSpinner.getSelectedItem() instanceof AccountModel) {
                int fromAccountId = ((AccountModel) fromSpinner.getSelectedItem()).getId();
                // The cast drops the fraction, so 100.75 becomes 100.
                int intAmount = (int) Double.parseDouble(amountField.getText().toString());
                checkAmountAndProceed(intAmount);
            } else {
                openTransferConfirm();
            }
        }
    }

    /**
     * Shows the amount error when the whole-unit amount exceeds the balance; otherwise opens
     * confirmation. Example: with a balance of 99.5, an amount of 100 stays on this screen.
     */
    private void checkAmountAndProceed(int amount) {
        if (amount > fromBalance) {
            amountErrorText.setVisibility(View.VISIBLE);
        } else {
            openTransferConfirm();
        }
    }

    /**
     * Stops polling, remembers the screen state, and opens the confirmation screen with everything
     * it needs in its arguments.
     */
    private void openTransferConfirm() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }

        // insertHeaderAndRefresh and setupSpinners read these positions back when the screen is
        // built again, so the user returns to the same choices; the amount goes to
        // PreferenceHelper.zeroAmount.
        PreferenceHelper.unsetIndex = fromSpinner.getSelectedItemPosition();
        PreferenceHelper.unsetCount = toSpinner.getSelectedItemPosition();
        PreferenceHelper.zeroAmount = Double.parseDouble(amountField.getText().toString());
        AccountParentModel from = (AccountParentModel) fromSpinner.getSelectedItem();
        AccountParentModel to = (AccountParentModel) toSpinner.getSelectedItem();
        String fromNumber = "";
        String toNumber = "";
        String fromType = "";
        String toType = "";

        // A trading account sends its numeric number as text and a transitory one its string
        // number, and each side gets a type string naming its kind. A header row leaves both
        // empty.
        if (from instanceof AccountModel) {
            AccountModel account = (AccountModel) from;
            fromNumber = String.valueOf(account.getNumber());
            fromType = BrokerConstants.AccountType.TRADING_ACCOUNT.getValue();
        } else if (from instanceof TransitoryAccountModel) {
            TransitoryAccountModel account = (TransitoryAccountModel) from;
            fromNumber = account.getNumber();
            fromType = BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue();
        }

        if (to instanceof AccountModel) {
            AccountModel account = (AccountModel) to;
            toNumber = String.valueOf(account.getNumber());
            toType = BrokerConstants.AccountType.TRADING_ACCOUNT.getValue();
        } else if (to instanceof TransitoryAccountModel) {
            TransitoryAccountModel account = (TransitoryAccountModel) to;
            toNumber = account.getNumber();
            toType = BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue();
        }

        int fromAccountId = ((AccountParentModel) fromSpinner.getSelectedItem()).getId();
        int toAccountId = ((AccountParentModel) toSpinner.getSelectedItem()).getId();
        String fromAccountCurrency = ((AccountParentModel) fromSpinner.getSelectedItem()).getCurrency();
        String toAccountCurrency = ((AccountParentModel) toSpinner.getSelectedItem()).getCurrency();
        double amount = Double.parseDouble(amountField.getText().toString());

        // The decimal places come from the destination account.
        int decimalPlaces = ((AccountParentModel) toSpinner.getSelectedItem()).getDecimals();
        Bundle args = new Bundle();
        args.putString("from_account_number", fromNumber);
        args.putInt("internal_transfer_from_account_id", fromAccountId);
        args.putString("to_account_number", toNumber);
        args.putInt("internal_transfer_to_account_id", toAccountId);
        args.putString("internal_transfer_from_currency", fromAccountCurrency);
        args.putString("internal_transfer_to_currency", toAccountCurrency);
        args.putInt("internal_transfer_to_decimal_points", decimalPlaces);
        args.putDouble("internal_transfer_amount", amount);
        args.putString("from_account_type", fromType);
        args.putString("to_account_type", toType);

        Fragment fragment = TransferConfirmFragment.newInstance();
        fragment.setArguments(args);
        listener.showFragment(fragment);
    }

    /**
     * Fills the source balance from the transitory row itself, with no server call. The balance
     * string is parsed into fromBalance and printed with the account's decimals: at 2 decimals,
     * 1234.5 becomes 1234.50 before formatAmount and the currency are applied. Locale.US keeps the
     * dot as separator. The limits for that currency are then fetched.
     */
    private void showTransitoryBalance(TransitoryAccountModel balance) {
        String currency = balance.getCurrency();
        fromBalance = Double.parseDouble(balance.getBalance());
        fromBalanceText.setVisibility(View.VISIBLE);
        int decimalPlaces = balance.getDecimals();
        String formatted = StringUtils.formatAmount(String.format(Locale.US, "%." + decimalPlaces + "f", fromBalance)) + " " + currency;
        Spannable styled = AppUtils.buildLabelValueText(context,
                context.getString(R.string.txt_available_balance) + " ",
                formatted);

        fromBalanceText.setText(styled);
        fetchCurrencyLimits(currency);
    }

    /**
     * Fetches the source balance for the transfer context, sending the current report code.
     */
    private void loadBalance(int accountId, String currencyCode, RefreshMode refreshMode) {
        if (!validateConnection()) {
            return;
        }

        APIController.getAccountBalance(accountId, "transfer", currencyCode, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                if (!isAdded()) {
                    return;
                }

                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // A 400 answer starts a new report task with refresh plus balance for the same
                    // account, so the polling chain runs again before the next balance attempt.
                    if (response.code() == 400) {
                        postReportTask(accountId, RefreshMode.REFRESH_AND_BALANCE);
                    } else {
                        AppUtils.handleErrorResponse(context, rootView, response.errorBody());
                        DialogUtils.dismissAllDialogs();
                    }
                    return;
                }

                AccountBalanceResponse balance = (AccountBalanceResponse) response.body();
                if (balance == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
                    DialogUtils.dismissAllDialogs();
                    return;
                }

                if (balance.getResponseCode() == 200) {
                    String currency = balance.getCurrency();
                    fromBalance = balance.getAmount();
                    fromBalanceText.setVisibility(View.VISIBLE);
                    // The decimals come from the row currently selected in the source spinner, not
                    // from the response.
                    int decimalPlaces = ((AccountParentModel) fromSpinner.getSelectedItem()).getDecimals();
                    String formatted = StringUtils.formatAmount(String.format(Locale.US, "%." + decimalPlaces + "f", fromBalance)) + " " + currency;
                    Spannable styled = AppUtils.buildLabelValueText(context,
                            context.getString(R.string.txt_available_balance) + " ",
                            formatted);
                    fromBalanceText.setText(styled);
                    // Any value other than "unlocked", in any letter case, blocks the transfer.
                    // When isOpen is true the closed notice shows, otherwise the not-allowed
                    // notice. The button is disabled, and no limits are fetched.
                    operationsUnlocked = balance.getOperations().equalsIgnoreCase("unlocked");

                    if (!operationsUnlocked) {
                        if (balance.isOpen()) {
                            closedNoticeText.setVisibility(View.VISIBLE);
                        } else {
                            notAllowedText.setVisibility(View.VISIBLE);
                        }

                        transferButton.setEnabled(false);

                        DialogUtils.dismissAllDialogs();
                    } else {
                        // When operations are unlocked, the limits are fetched and polling is
                        // stopped.
                        fetchCurrencyLimits(currency);
                        DialogUtils.dismissAllDialogs();

                        if (executor != null) {
                            executor.shutdown();
                            executor = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * First step of loading: transitory accounts go to the top of the source list under their own
     * header, and then trading accounts are requested from the cache.
     */
    private void loadTransitoryAccounts() {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);

            final String token = AppUtils.getAccessToken();

            APIController.getTransitoryAccounts(token, new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();

                        // A 418 goes to the shared error handler, while any other failure shows
                        // showTestServerDialog; either way the chain stops here.
                        if (response.code() == 418) {
                            AppUtils.handleErrorResponse(context, rootView, response.errorBody());
                        } else {
                            DialogUtils.showTestServerDialog(context);
                        }

                        return;
                    }

                    TransitoryAccountResponse transitoryAccountList = (TransitoryAccountResponse) response.body();
                    if (transitoryAccountList == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
                        return;
                    }

                    if (transitoryAccountList.getResponseCode() == 200) {
                        List<TransitoryAccountModel> transitoryAccounts = transitoryAccountList.getData();

                        // The header and rows are added only for a 200 body with data; otherwise
                        // the list stays as it is.
                        if (transitoryAccounts != null) {
                            fromAccounts.add(0, new AccountParentModel(
                                    BrokerConstants.RowType.HEADER.getValue(),
                                    getString(R.string.txt_transitory_accounts)
                            ));
                            fromAccounts.addAll(transitoryAccounts);
                        }
                    }

                    // Runs for any non-null body, so the trading accounts still load when no
                    // transitory list came back.
                    registerAccountsListener();
                }
            });
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.error_no_internet_connection));
        }
    }

    /**
     * ensureSymbols reports through statusCallback, which continues in onAccountsLoaded.
     */
    private void registerAccountsListener() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        cache.ensureSymbols(statusCallback);
    }

    /**
     * Loads the min and max for a currency. Every response closes the progress dialog first. On a
     * 200 body the labels are filled, the minimum label is shown, the maximum label is hidden, any
     * amount error is cleared, and minAmount and maxAmount are set for both amount checks.
     */
    private void fetchCurrencyLimits(String currencyCode) {
        APIController.getCurrencyLimits(currencyCode, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();

                if (!response.isSuccessful()) {
                    AppUtils.handleErrorResponse(context, rootView, response.errorBody());
                    return;
                }

                CurrencyLimitResponse limits = (CurrencyLimitResponse) response.body();
                if (limits == null) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.error_server_operation_failed));
                    return;
                }

                if (limits.getResponseCode() == 200) {
                    minLimitText.setVisibility(View.VISIBLE);
                    maxLimitText.setVisibility(View.GONE);
                    amountErrorText.setVisibility(View.GONE);
                    Spannable minSpannable = AppUtils.buildLabelValueText(context,
                            context.getString(R.string.min_number),
                            StringUtils.formatAmount(limits.getFormat_min()) + " " + currencyCode);
                    Spannable maxSpannable = AppUtils.buildLabelValueText(context,
                            context.getString(R.string.max_number),
                            StringUtils.formatAmount(limits.getFormat_max()) + " " + currencyCode);
                    minLimitText.setText(minSpannable);
                    maxLimitText.setText(maxSpannable);
                    minAmount = limits.getMin();
                    maxAmount = limits.getMax();
                }
            }
        });
    }

    /**
     * Returns the first trading or transitory row with that number, matching the way
     * findFromAccountIndex does. With no match it returns a new empty AccountParentModel rather
     * than null, which fails both instanceof checks in insertHeaderAndRefresh.
     */
    private AccountParentModel findAccountByNumber(String number) {
        for (AccountParentModel account : (List<AccountParentModel>) fromAccounts) {
            if (account instanceof AccountModel) {
                AccountModel item = (AccountModel) account;

                if (item.getNumber() == StringUtils.parseIntOrZero(number)) {
                    return item;
                }
            } else if (account instanceof TransitoryAccountModel) {
                TransitoryAccountModel item = (TransitoryAccountModel) account;

                if (item.getNumber().equalsIgnoreCase(number)) {
                    return item;
                }
            }
        }

        return new AccountParentModel();
    }

    /**
     * Looks up every view, prepares the amount field and starts the loading chain; it must run
     * before anything touches the view fields.
     */
    private void bindViews(@NonNull View view) {
        rootView = view.findViewById(R.id.rootView);
        fromSpinner = view.findViewById(R.id.spinnerFromAccount);
        toSpinner = view.findViewById(R.id.spinnerToAccount);
        fromBalanceText = view.findViewById(R.id.fromBalance);
        minLimitText = view.findViewById(R.id.minAmount);
        maxLimitText = view.findViewById(R.id.maxAmount);
        amountField = view.findViewById(R.id.amount);
        closedNoticeText = view.findViewById(R.id.accountClosedNotice);
        fromAccountErrorText = view.findViewById(R.id.fromAccountError);
        amountErrorText = view.findViewById(R.id.amountError);
        toAccountErrorText = view.findViewById(R.id.toAccountError);
        notAllowedText = view.findViewById(R.id.notAllowedNotice);
        notTransferableText = view.findViewById(R.id.notTransferableNotice);
        transferButton = view.findViewById(R.id.transferButton);
        fromAccounts = new ArrayList<>();
        // toAccounts points at the same list, so both spinners show the same rows until a source
        // is picked.
        toAccounts = fromAccounts;

        // setRawInputType brings up a number keyboard without changing how the text is displayed.
        amountField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // The destination spinner stays disabled until a real source selection enables it.
        toSpinner.setEnabled(false);

        // Requests the localized not-allowed message; onTransferErrorsReceived puts it on the
        // notices when it arrives.
        LocalizationUtils.loadMessages(this,
                errors -> onTransferErrorsReceived((Map) errors),
                "TRANSFER_OPERATIONS_NOT_ALLOWED");

        // A prefilled amount is normalized and shown with two decimals, so 50 becomes 50.00. A
        // failure is only logged and leaves the field unchanged. The text is set before the
        // decimal watcher is attached, so it does not pass through that watcher.
        if (!StringUtils.isEmpty(initialAmount)) {
            try {
                double amount = AppUtils.normalizeAmount(initialAmount);
                String formatted = String.format(Locale.US, "%.2f", amount);
                amountField.setText(formatted);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // DecimalInputWatcher gets 2, the same fraction length the amount pattern accepts.
        DecimalInputWatcher filter = new DecimalInputWatcher(amountField, 2);
        amountField.addTextChangedListener(filter);

        // Starts the chain: transitory accounts, then trading accounts, then the spinners and the
        // first report task.
        loadTransitoryAccounts();

        transferButton.setOnClickListener(v -> onTransferClicked(v));

        // Gives this view its own poller, replacing whatever executor the field held.
        executor = Executors.newScheduledThreadPool(1);
    }
}
