/*
 * Confirmation screen for an internal transfer between two accounts: it reads the transfer details
 * from its arguments, shows a summary and, when the currencies differ, fetches an exchange rate to
 * show the converted amount. Confirming starts a chain of requests: a report task is created, its
 * status is polled every two seconds on a Timer, and once it reports done the transfer is sent,
 * directly for a transitory source account or after a balance request for a trading source
 * account. The same code string from the task response is passed through every later step. The
 * progress dialog opened at the start of the chain is closed only by an outcome: an error, a
 * failure or the final transfer response. The timer and timer task fields are shared by the
 * polling setup, the polling callbacks and onDestroy.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.ExchangeRateResponse;
import com.velnetro.broker.models.responses.InternalTransferResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InternalTransferStep2Fragment extends BaseFragment {

    private View parentView;
    private Button btnBack;
    private Button btnConfirm;
    private TextView tvCreditedToAccount;
    private TextView tvTransferFrom;
    private TextView tvTransferTo;
    private TextView tvTransferAmount;
    private TextView tvExchangeRate;
    private TextView tvAmountConversion;

    /**
     * Copied from the arguments bundle in initView and then read by the display code and the
     * transfer request builders.
     */
    int fromAccountId;
    String fromCurrency;
    int toAccountId;
    String toCurrency;
    /**
     * Number of decimals used for the credited amount once a converted value is known, for example
     * 2 turns 123.456 into "123.46".
     */
    int toDecimalPoints;
    double amount;
    String fromAccountType = "";
    String toAccountType = "";
    String fromAccountNumber = "";
    String toAccountNumber = "";

    private LinearLayout linearLayoutExchangeRate;
    private LinearLayout linearLayoutAmountConversion;
    private View lineExchangeRate;
    private View lineAmountConversion;
    /**
     * Polling state; getReportTaskStatus sets both fields together before scheduling, so timerTask
     * is non-null whenever timer is.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int check;

    /**
     * No arguments are set here, but initView reads getArguments() directly, so the caller must
     * attach a bundle holding at least both currency strings and both account types, or initView
     * and makeInternalTransfer fail on null.
     */
    public static InternalTransferStep2Fragment newInstance() {
        return new InternalTransferStep2Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_internal_transfer_step2, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set again on each resume, so it comes back when the user returns from the
        // exchange rates screen.
        listener.setTitle(getString(R.string.confirmation));
    }

    @Override
    public void onDestroy() {
        // Stops polling so the timer thread starts no more status requests once the fragment is
        // destroyed; cancelling the task also makes a late cancel() check in the poll callback
        // return false.
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
        }
        super.onDestroy();
    }

    private void initView(View view) {

        parentView = view.findViewById(R.id.parent_view);
        tvTransferFrom = view.findViewById(R.id.tv_transfer_from);
        tvTransferTo = view.findViewById(R.id.tv_transfer_to);
        tvTransferAmount = view.findViewById(R.id.tv_amount);
        tvExchangeRate = view.findViewById(R.id.tv_exchange_rate);
        tvAmountConversion = view.findViewById(R.id.tv_amount_after_conversion);
        tvTransferAmount = view.findViewById(R.id.tv_amount);
        linearLayoutExchangeRate = view.findViewById(R.id.linear_layout_exchange_rate);
        linearLayoutAmountConversion = view.findViewById(R.id.linear_layout_amount_conversion);
        tvCreditedToAccount = view.findViewById(R.id.tv_credited_to_account);
        lineExchangeRate = view.findViewById(R.id.line_layout_exchange_rate);
        lineAmountConversion = view.findViewById(R.id.line_amount_conversion);
        btnBack = view.findViewById(R.id.btn_back);
        btnConfirm = view.findViewById(R.id.btn_confirm);

        // Keys must match the ones the previous transfer step puts in the bundle; getInt and
        // getDouble give 0 for a missing key and getString gives null.
        Bundle bundle = getArguments();
        fromAccountNumber = bundle.getString("from_account_number");
        fromAccountId = bundle.getInt("internal_transfer_from_account_id");
        toAccountNumber = bundle.getString("to_account_number");
        toAccountId = bundle.getInt("internal_transfer_to_account_id");
        fromCurrency = bundle.getString("internal_transfer_from_currency");
        toCurrency = bundle.getString("internal_transfer_to_currency");
        toDecimalPoints = bundle.getInt("internal_transfer_to_decimal_points");
        amount = bundle.getDouble("internal_transfer_amount");
        fromAccountType = bundle.getString("from_account_type");
        toAccountType = bundle.getString("to_account_type");

        // Exchange rate and converted amount rows are made visible and a rate is requested only
        // when the two currencies differ; for equal currencies the summary shows the entered
        // amount alone.
        if (!fromCurrency.equals(toCurrency)) {
            linearLayoutExchangeRate.setVisibility(View.VISIBLE);
            linearLayoutAmountConversion.setVisibility(View.VISIBLE);
            lineExchangeRate.setVisibility(View.VISIBLE);
            lineAmountConversion.setVisibility(View.VISIBLE);

            actionGetExchangeRate();
        }

        tvTransferFrom.setText(String.format("%s (%s)", fromAccountNumber, fromCurrency));
        tvTransferTo.setText(String.format("%s (%s)", toAccountNumber, toCurrency));
        // String.valueOf prints the double as Java does, so 100 shows as "100.0 USD". The credited
        // text starts as the same source amount and is replaced when a rate response arrives.
        tvTransferAmount.setText(String.format("%s %s", String.valueOf(amount), fromCurrency));
        tvCreditedToAccount.setText(String.format("%s %s", String.valueOf(amount), fromCurrency));

        // The exchange rate row is only made visible when the currencies differ, so this tap can
        // open the rates list only in that case.
        linearLayoutExchangeRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InnerExchangeRatesActivity.class);
                startActivity(intent);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionInternalTransfer();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InternalTransferActivity) context).onBackPressed();
            }
        });
    }

    /**
     * Requests the rate from fromCurrency to toCurrency and fills the rate, converted amount and
     * credited rows; nothing here blocks the confirm button while the request is pending.
     */
    private void actionGetExchangeRate() {
        if (validateViews()) {
            DialogUtils.showDefaultProgress(context);
            String lang = AppUtils.getCurrentLanguage();
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");

            APIController.getExchangeRate(lang, fromCurrency, toCurrency, new Callback<ExchangeRateResponse>() {
                @Override
                public void onResponse(Call<ExchangeRateResponse> call, Response<ExchangeRateResponse> response) {

                    // The progress dialog is closed before any branch, so each outcome below only
                    // adds a message or updates text.
                    DialogUtils.dismissAllDialogs();

                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());

                        return;
                    }

                    ExchangeRateResponse exchangeRateResponse = response.body();

                    if (exchangeRateResponse == null) {
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));

                        return;
                    }

                    // For any other response code, no text is changed and the rows keep their
                    // layout contents.
                    if (exchangeRateResponse.getResponseCode() == 200) {

                        DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance(Locale.US);
                        // "#.####" keeps at most four decimals and Locale.US forces '.' as
                        // separator so parseDouble can read the result back, for example 1.234567
                        // becomes "1.2346" and then 1.2346.
                        NumberFormat formatter = new DecimalFormat("#.####", otherSymbols);

                        try {
                            double exchangeRate = Double.parseDouble(formatter.format(exchangeRateResponse.getTransfer()));
                            tvExchangeRate.setText(String.format("1 %s = %s %s", fromCurrency, exchangeRate, toCurrency));

                            // Example: amount 100 at rate 1.2346 gives 123.46, shown as "123.4600
                            // EUR" in the conversion row and, with toDecimalPoints 2, as "123.46
                            // EUR" in the credited row.
                            double convertedAmount = (amount *exchangeRate);
                            tvAmountConversion.setText(String.format(Locale.US, "%.4f %s", convertedAmount, toCurrency));

                            tvCreditedToAccount.setText(String.format(Locale.US, "%."+ toDecimalPoints + "f %s", convertedAmount, toCurrency));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ExchangeRateResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        }
    }

    /**
     * First step of the confirm chain; the progress dialog opened here stays up through task
     * polling, the balance request and the transfer until one of them ends the chain.
     */
    private void actionInternalTransfer() {
        if (validateViews()) {
            DialogUtils.showDefaultProgress(context);
            String lang = AppUtils.getCurrentLanguage();
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");

            APIController.createReportTask(lang, new Callback<ReportTaskResponse>() {
                @Override
                public void onResponse(Call<ReportTaskResponse> call, Response<ReportTaskResponse> response) {

                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());

                        return;
                    }

                    ReportTaskResponse reportTaskResponse = response.body();

                    if (reportTaskResponse == null) {
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        DialogUtils.dismissAllDialogs();

                        return;
                    }

                    if (reportTaskResponse.getResponseCode() == 200) {

                        // The task id drives the status polling, while the code is carried
                        // unchanged into the balance and transfer requests.
                        getReportTaskStatus(reportTaskResponse.getTaskId(), reportTaskResponse.getCode());
                    }
                    else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    }
                }

                @Override
                public void onFailure(Call<ReportTaskResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        }
    }

    /**
     * Any earlier polling loop is cancelled first so only one runs; a cancelled Timer cannot
     * schedule again, hence a new Timer each time.
     */
    private void getReportTaskStatus(int taskId, String code) {
        if (validateViews()) {
            String lang = AppUtils.getCurrentLanguage();
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            if (timer != null) {
                timer.cancel();
                timerTask.cancel();
            }
            timer = new Timer();
            getReportTaskStatusTimerTask(lang, token, taskId, code);
            // Poll the task status every two seconds until it is done
            timer.scheduleAtFixedRate(timerTask, (long)0, (long)2000);
        }
    }

    /**
     * Used only when the source is a trading account; the body of the balance response is not read
     * beyond its response code, and a 200 moves straight on to the transfer with the same code.
     */
    private void getAccountBalance(String code) {
        if (validateViews()) {
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");

            APIController.getAccountBalance(fromAccountId, "transfer", code, new Callback<AccountBalanceResponse>() {
                @Override
                public void onResponse(Call<AccountBalanceResponse> call, Response<AccountBalanceResponse> response) {

                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());

                        return;
                    }

                    AccountBalanceResponse accountBalanceResponse = response.body();

                    if (accountBalanceResponse == null) {
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        DialogUtils.dismissAllDialogs();

                        return;
                    }

                    if (accountBalanceResponse.getResponseCode() == 200) {

                        makeInternalTransfer(fromAccountId, code);
                    }
                    else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    }
                }

                @Override
                public void onFailure(Call<AccountBalanceResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        }
    }

    /**
     * Each side of the transfer is identified by its account number for a transitory account and
     * by its numeric id as text for a trading account; any other type leaves that side as an empty
     * string. Example: a trading source with id 42 sends "42".
     */
    private void makeInternalTransfer(int fromAccountId, String code) {
        if (validateViews()) {
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String from = "";

            if (fromAccountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
                from = fromAccountNumber;
            }
            else {
                if (fromAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
                    from = String.valueOf(fromAccountId);
                }
            }

            String to = "";

            if (toAccountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
                to = toAccountNumber;
            }
            else {
                if (toAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
                    to = String.valueOf(toAccountId);
                }
            }

            String lang = AppUtils.getCurrentLanguage();

            // The amount sent is the entered amount in the source currency, not the converted
            // value shown on screen.
            APIController.transferInternal(lang, amount, from, to, code, new Callback<InternalTransferResponse>() {
                @Override
                public void onResponse(Call<InternalTransferResponse> call, Response<InternalTransferResponse> response) {

                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());

                        return;
                    }

                    InternalTransferResponse internalTransferResponse = response.body();

                    if (internalTransferResponse == null) {
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        DialogUtils.dismissAllDialogs();

                        return;
                    }

                    if (internalTransferResponse.getResponseCode() == 200) {

                        DialogUtils.dismissAllDialogs();
                        // Only a 200 response code ends the flow on the success screen; every
                        // other outcome stays on this screen with a message.
                        listener.showFragment(InternalTransferSuccessFragment.newInstance());
                    }
                    else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    }
                }

                @Override
                public void onFailure(Call<InternalTransferResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        }
    }

    /**
     * Builds the polling task without scheduling it; getReportTaskStatus schedules it right after,
     * and the task keeps lang, taskId and code for every poll.
     */
    private void getReportTaskStatusTimerTask(String lang, String token, int taskId, String code) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                APIController.getReportTaskStatus(lang, taskId, new Callback<ReportTaskStatusResponse>() {
                    @Override
                    public void onResponse(Call<ReportTaskStatusResponse> call, Response<ReportTaskStatusResponse> response) {

                        if (!response.isSuccessful()) {
                            // Each error path cancels the timer so no further polls start after
                            // the message is shown.
                            timer.cancel();
                            DialogUtils.dismissAllDialogs();
                            AppUtils.showErrorDialog(context, parentView, response.errorBody());

                            return;
                        }

                        ReportTaskStatusResponse reportTaskStatusResponse = response.body();

                        if (reportTaskStatusResponse == null) {
                            timer.cancel();
                            DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                            DialogUtils.dismissAllDialogs();

                            return;
                        }

                        if (reportTaskStatusResponse.getResponseCode() == 200) {

                            // While the status is false nothing happens and the next tick polls
                            // again, with the progress dialog still shown.
                            if (reportTaskStatusResponse.isStatus()) {

                                timer.cancel();

                                // After timer.cancel() the task is still in its scheduled state,
                                // so cancel() returns true only on its first call; if several
                                // overlapping poll responses report completion, only the first
                                // continues and the transfer is sent once.
                                if (!cancel()) {
                                    return;
                                }

                                // The next request depends on the source account type; for a type
                                // that is neither transitory nor trading, neither request is made.
                                if (fromAccountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {

                                    makeInternalTransfer(fromAccountId, code);
                                }
                                else {
                                    if (fromAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
                                        getAccountBalance(code);
                                    }
                                }
                            }
                        }
                        else {
                            timer.cancel();
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportTaskStatusResponse> call, Throwable t) {
                        timer.cancel();
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    }
                });
            }
        };
    }

    /**
     * Checks only network availability; when it fails a snackbar is shown and the caller skips its
     * request, which also applies to each step of the confirm chain.
     */
    private boolean validateViews() {
        String errorMsg = "";

        if (!AppUtils.isNetworkAvailable(context)) {
            errorMsg = getString(R.string.no_internet);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showSnackbar(parentView, errorMsg);

            return false;
        }

        return true;
    }



}
