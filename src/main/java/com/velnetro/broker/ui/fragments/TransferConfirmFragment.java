/*
 * Shows a summary of an internal transfer built from the fragment arguments, and runs the server
 * flow when the user confirms. Tapping transfer disables both buttons and requests a report task.
 * A 200 reply starts a timer that polls the task status every two seconds through StatusPollTask
 * and StatusPollCallback. When the task is done, transitory source accounts submit the transfer
 * directly, while trading accounts check the balance first and then submit. The code returned with
 * the report task acts as the transfer key, and lastTransferKey stops the same key from being
 * submitted twice. Each error path dismisses dialogs, shows a message and re-enables the buttons.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.ExchangeRateResponse;
import com.velnetro.broker.models.responses.InternalTransferResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import apiclient.ApiCall;
import apiclient.ApiCallback;
import apiclient.ApiResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TransferConfirmFragment extends BaseFragment {

    private View rootView;
    private TextView exchangeRateView;
    private TextView convertedAmountView;
    private TextView amountView;
    private Button cancelButton;
    private Button transferButton;

    /**
     * Compared with the AccountType values to choose how accounts are named in the transfer
     * request and which step follows polling.
     */
    String fromAccountType = "";
    String fromAccountNumber = "";
    int fromAccountId;
    String toAccountType = "";
    String toAccountNumber = "";
    int toAccountId;
    String fromCurrency;
    String toCurrency;

    /**
     * Number of decimals for the received amount, inserted into a %.Nf format.
     */
    int toDecimalPoints;
    double transferAmount;

    //records the last transfer request...
    String lastTransferKey = "";

    /**
     * Created anew by each startStatusPolling call and cancelled by StatusPollCallback on success
     * or on any error.
     */
    private Timer statusPollTimer;
    private TimerTask statusPollTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transfer_confirm, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        listener.setTitle(getString(R.string.internal_transfer_confirm_title));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    private void fetchExchangeRate() {
        // Returns early with the no-internet snackbar when offline, leaving the rate views
        // unfilled.
        if (!checkNetworkAvailable()) return;

        DialogUtils.showDefaultProgress(context);
        // The reply is shown as one unit of fromCurrency equal to the rate in toCurrency.
        APIController.getExchangeRate(AppUtils.getAccessToken(), fromCurrency, toCurrency, new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.showApiError(TransferConfirmFragment.this.context, getRootView(TransferConfirmFragment.this), response.getErrorMessage());
                } else {
                    ExchangeRateResponse body = (ExchangeRateResponse) response.getBody();
                    if (body == null) {
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        return;
                    }

                    if (body.getResponseCode() == 200) {
                        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
                        // Formatting with US symbols rounds the rate to at most four decimals with
                        // a '.' separator, so Double.parseDouble can read it back in any device
                        // locale. For example, 1.234567 becomes 1.2346.
                        DecimalFormat df = new DecimalFormat("#.####", symbols);

                        try {
                            //set the exchange rate
                            double rate = Double.parseDouble(df.format(body.getTransfer()));
                            TransferConfirmFragment.getExchangeRateView(TransferConfirmFragment.this).setText(String.format("1 %s = %s %s", fromCurrency, rate, toCurrency));

                            //set the converted amount
                            double convertedAmount = transferAmount * rate;
                            // The converted amount is the transfer amount times the rounded rate.
                            // For example, 100 × 1.2346 = 123.46, shown here as "123.4600 EUR",
                            // while the amount row below uses toDecimalPoints, so 2 gives "123.46
                            // EUR".
                            TransferConfirmFragment.getConvertedAmountView(TransferConfirmFragment.this).setText(String.format(Locale.US, "%.4f %s", convertedAmount, toCurrency));

                            //set the amount in the table
                            TransferConfirmFragment.getAmountView(TransferConfirmFragment.this).setText(String.format(Locale.US, "%." + toDecimalPoints + "f %s", convertedAmount, toCurrency));
                        } catch (Exception e) {
                            // A parse or format failure is only logged, and the views keep their
                            // earlier text.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void requestReportTask() {
        if (!checkNetworkAvailable()) return;

        // Both buttons are disabled before the call so a second tap cannot start another report
        // task. Every failure branch below turns them back on.
        setButtonsEnabled(false);

        // On the 200 path this progress dialog stays open; it is dismissed later by the polling,
        // balance or transfer callbacks.
        DialogUtils.showDefaultProgress(context);
        APIController.createReportTaskForTransferConfirm(AppUtils.getAccessToken(), new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                setButtonsEnabledFor(TransferConfirmFragment.this, true);
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.showApiError(TransferConfirmFragment.this.context, getRootView(TransferConfirmFragment.this), response.getErrorMessage());
                    setButtonsEnabledFor(TransferConfirmFragment.this, true);
                } else {
                    ReportTaskResponse body = (ReportTaskResponse) response.getBody();

                    if (body == null) {
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        DialogUtils.dismissAllDialogs();
                        setButtonsEnabledFor(TransferConfirmFragment.this, true);
                        return;
                    }

                    if (body.getResponseCode() == 200) {
                        // The returned code becomes the transfer key used for polling, the balance
                        // check and the final transfer.
                        TransferConfirmFragment.startReportPolling(TransferConfirmFragment.this, body.getTaskId(), body.getCode());
                    } else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        setButtonsEnabledFor(TransferConfirmFragment.this, true);
                    }
                }
            }
        });
    }

    private void setButtonsEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
        transferButton.setEnabled(enabled);
    }

    private void checkAccountBalance(String transferKey) {
        if (!checkNetworkAvailable()) return;

        // No new progress dialog is shown here because the one opened by requestReportTask is
        // still up. The balance request carries the transfer key and the purpose "transfer".
        APIController.getAccountBalanceForTransferConfirmAndWithdraw(fromAccountId, "transfer", transferKey, new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                setButtonsEnabledFor(TransferConfirmFragment.this, true);
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.showApiError(TransferConfirmFragment.this.context, getRootView(TransferConfirmFragment.this), response.getErrorMessage());
                    setButtonsEnabledFor(TransferConfirmFragment.this, true);
                } else {
                    AccountBalanceResponse body = (AccountBalanceResponse) response.getBody();
                    if (body == null) {
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        DialogUtils.dismissAllDialogs();
                        setButtonsEnabledFor(TransferConfirmFragment.this, true);
                        return;
                    }

                    if (body.getResponseCode() == 200) {
                        // The key passed on is the method's parameter, so the transfer is
                        // submitted with the same key that was polled for.
                        TransferConfirmFragment.submitTransferWithId(TransferConfirmFragment.this, fromAccountId, transferKey);
                    } else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        setButtonsEnabledFor(TransferConfirmFragment.this, true);
                    }
                }
            }
        });
    }

    private void startStatusPolling(int taskId, String code) {
        if (!checkNetworkAvailable()) return;

        String token = AppUtils.getAccessToken();

        // Each call makes a fresh Timer, whose own background thread runs the task; the task's run
        // only starts an asynchronous request.
        statusPollTimer = new Timer();
        createStatusPollTask(token, taskId, code);
        // Fixed-rate scheduling with no initial delay: the first status request goes out at once,
        // then at 2 s, 4 s and so on until the timer is cancelled.
        statusPollTimer.scheduleAtFixedRate(statusPollTask, 0, 2000L);
    }

    private void createStatusPollTask(String token, int taskId, String transferKey) {
        // Stored in the field so startStatusPolling can schedule it; transferKey here is the code
        // from the report task.
        statusPollTask = new StatusPollTask(this, token, taskId, transferKey);
    }

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.root_view);
        TextView fromAccountTv = view.findViewById(R.id.from_account);
        TextView toAccountTv = view.findViewById(R.id.to_account);
        TextView amountTv = view.findViewById(R.id.amount);
        exchangeRateView = view.findViewById(R.id.exchange_rate);
        convertedAmountView = view.findViewById(R.id.converted_amount);
        LinearLayout exchangedRateLayout = view.findViewById(R.id.exchange_rate_layout);
        LinearLayout amountLayout = view.findViewById(R.id.amount_layout);
        amountView = view.findViewById(R.id.amount_received);
        View exchangeRateTag = view.findViewById(R.id.exchange_rate_tag);
        View convertedAmountTag = view.findViewById(R.id.converted_amount_tag);

        cancelButton = view.findViewById(R.id.cancel_button);
        transferButton = view.findViewById(R.id.transfer_button);

        // The arguments must be present and must hold both currencies. A missing bundle or a
        // missing from-currency makes these reads or the equals check below throw.
        Bundle args = getArguments();
        fromAccountNumber = args.getString("from_account_number");
        fromAccountId = args.getInt("internal_transfer_from_account_id");
        toAccountNumber = args.getString("to_account_number");
        toAccountId = args.getInt("internal_transfer_to_account_id");
        fromCurrency = args.getString("internal_transfer_from_currency");
        toCurrency = args.getString("internal_transfer_to_currency");
        toDecimalPoints = args.getInt("internal_transfer_to_decimal_points");
        transferAmount = args.getDouble("internal_transfer_amount");
        fromAccountType = args.getString("from_account_type");
        toAccountType = args.getString("to_account_type");

        // The rate rows are shown and the rate is fetched only for a cross-currency transfer. For
        // the same currency, amountView keeps the source amount set below.
        if (!fromCurrency.equals(toCurrency)) {
            exchangedRateLayout.setVisibility(View.VISIBLE);
            amountLayout.setVisibility(View.VISIBLE);
            exchangeRateTag.setVisibility(View.VISIBLE);
            convertedAmountTag.setVisibility(View.VISIBLE);

            //set the exchange rate
            fetchExchangeRate();
        }

        fromAccountTv.setText(String.format("%s (%s)", fromAccountNumber, fromCurrency));
        toAccountTv.setText(String.format("%s (%s)", toAccountNumber, toCurrency));
        amountTv.setText(String.format("%s %s", String.valueOf(transferAmount), fromCurrency));
        // This source amount is a placeholder; once the rate arrives, fetchExchangeRate replaces
        // it with the converted amount.
        amountView.setText(String.format("%s %s", String.valueOf(transferAmount), fromCurrency));


        exchangedRateLayout.setOnClickListener(this::openExchangeRates);

        transferButton.setOnClickListener(v -> onTransferClicked(v));

        cancelButton.setOnClickListener(v -> onCancelClicked(v));
    }

    private void openExchangeRates(View view) {
        startActivity(new Intent(context, InnerExchangeRatesActivity.class));
    }

    private void onTransferClicked(View view) {
        requestReportTask();
    }

    /**
     * Requires the host activity to be InternalTransferActivity; any other host makes this cast
     * throw.
     */
    private void onCancelClicked(View view) {
        ((InternalTransferActivity) context).onBackPressed();
    }

    private void submitTransfer(int accountId, String transferKey) {
        //check if network is available
        if (!checkNetworkAvailable()) return;

        //check if the last transfer request was the same
        if (transferKey.equals(lastTransferKey)) return;

        //set the current transfer key
        lastTransferKey = transferKey;

        // A transitory account is named by its account number and a trading account by its numeric
        // id. Any other type leaves the name empty.
        String fromAccountName = "";
        if (fromAccountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
            fromAccountName = fromAccountNumber;
        } else if (fromAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
            // The source id comes from the accountId parameter; both callers pass fromAccountId.
            fromAccountName = String.valueOf(accountId);
        }

        String toAccountName = "";
        if (toAccountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
            toAccountName = toAccountNumber;
        } else if (toAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
            toAccountName = String.valueOf(toAccountId);
        }

        // The request sends the original transferAmount in the source currency, not the converted
        // amount.
        APIController.transferInternal(AppUtils.getAccessToken(), transferAmount, fromAccountName, toAccountName, transferKey, new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                setButtonsEnabledFor(TransferConfirmFragment.this, true);
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.showApiError(TransferConfirmFragment.this.context, getRootView(TransferConfirmFragment.this), response.getErrorMessage());
                    setButtonsEnabledFor(TransferConfirmFragment.this, true);
                } else {
                    InternalTransferResponse body = (InternalTransferResponse) response.getBody();
                    if (body == null) {
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        DialogUtils.dismissAllDialogs();
                        setButtonsEnabledFor(TransferConfirmFragment.this, true);
                        return;
                    }

                    // On success this screen is replaced by TransferSuccessFragment, and the
                    // buttons stay disabled.
                    if (body.getResponseCode() == 200) {
                        DialogUtils.dismissAllDialogs();
                        listener.showFragment(new TransferSuccessFragment());
                    } else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(getRootView(TransferConfirmFragment.this), TransferConfirmFragment.this.getString(R.string.warning_error));
                        setButtonsEnabledFor(TransferConfirmFragment.this, true);
                    }
                }
            }
        });
    }

    public static TransferConfirmFragment newInstance() {
        return new TransferConfirmFragment();
    }

    private boolean checkNetworkAvailable() {
        // The message is set only when the network is down. It is then shown on rootView, and
        // false tells the caller to stop.
        String alertMsg = !AppUtils.isNetworkAvailable(context) ? getString(R.string.nav_bar_no_internet) : "";
        if (!StringUtils.isEmpty(alertMsg)) {
            DialogUtils.showSnackbar(rootView, alertMsg);
            return false;
        }

        return true;
    }

    /**
     * The static helpers from here on let StatusPollCallback and the anonymous callbacks reach
     * this fragment's private fields and methods.
     */
    static void submitTransferWithId(TransferConfirmFragment fragment, int accountId, String transferKey) {
        fragment.submitTransfer(accountId, transferKey);
    }

    static View getRootView(TransferConfirmFragment fragment) {
        return fragment.rootView;
    }

    /**
     * Null until polling has been started at least once.
     */
    static Timer getStatusPollTimer(TransferConfirmFragment fragment) {
        return fragment.statusPollTimer;
    }

    static TextView getConvertedAmountView(TransferConfirmFragment fragment) {
        return fragment.convertedAmountView;
    }

    static TextView getAmountView(TransferConfirmFragment fragment) {
        return fragment.amountView;
    }

    static TextView getExchangeRateView(TransferConfirmFragment fragment) {
        return fragment.exchangeRateView;
    }

    static void setButtonsEnabledFor(TransferConfirmFragment fragment, boolean enabled) {
        fragment.setButtonsEnabled(enabled);
    }

    static void checkAccountBalanceFor(TransferConfirmFragment fragment, String transferKey) {
        fragment.checkAccountBalance(transferKey);
    }

    static void startReportPolling(TransferConfirmFragment fragment, int taskId, String code) {
        fragment.startStatusPolling(taskId, code);
    }

}
