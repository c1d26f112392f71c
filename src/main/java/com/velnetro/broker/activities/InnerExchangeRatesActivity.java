/*
 * Lets the user pick an operation type, an account currency and a transfer currency, enter an
 * amount and see the converted result. On creation ButterKnife binds the views, the operation
 * types come from a string-array resource and the currency lists are fetched from the server. Each
 * non-empty server list gets a "choose" placeholder at index 0 before the three spinners are set
 * up. Spinner listeners copy each selection into the operationType, accountCurrency and
 * transferCurrency fields. Tapping calculate hides the keyboard, validates the form, requests the
 * rates for the selected pair and multiplies the amount by the deposit or withdrawal rate to fill
 * the result panel.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.AccountCurrencySpinnerAdapter;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.responses.ExchangeCurrenciesResponse;
import com.velnetro.broker.models.responses.ExchangeRateResponse;
import com.velnetro.broker.utils.AmountTextWatcher;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InnerExchangeRatesActivity extends RalsaLia {

    @BindView(R.id.parent_view) View parentView;

    @BindView(R.id.sp_type) Spinner spOperationType;
    @BindView(R.id.tv_error_type_operation) TextView tvErrorOperationType;
    @BindView(R.id.sp_account_currency) Spinner spAccountCurrency;
    @BindView(R.id.tv_error_account_currency) TextView tvErrorAccountCurrency;
    @BindView(R.id.sp_currency_of_transfer) Spinner spTransferCurrency;
    @BindView(R.id.tv_error_currency_of_transfer) TextView tvErrorTransferCurrency;

    @BindView(R.id.et_transfer_amount) EditText etTransferAmount;
    @BindView(R.id.tv_err_amount) TextView tvErrorTransferAmount;
    @BindView(R.id.btn_calculate) Button btnCalculate;

    @BindView(R.id.tv_amount_of_transfer) TextView tvTransferAmount;
    @BindView(R.id.tv_amount_to_be_received) TextView tvAmountToBeReceived;
    @BindView(R.id.tv_exchange_rate) TextView tvExchangeRate;

    @BindView(R.id.ll_result) LinearLayout lytResult;

    /**
     * The currency lists start empty in initViews and are replaced by the server lists;
     * setupSpinners reads all three lists, so it runs only after they are assigned.
     */
    private ArrayList<String> operationTypeList, transferCurrencyList;
    private ArrayList<AccountCurrencyModel> accountCurrencyList;

    /**
     * Text copies of the current spinner selections; they stay "" until a selection listener
     * fires. getCurrencyExchangeRates and calculateAmountAndSetResult read these fields rather
     * than the spinners.
     */
    private String operationType = "", accountCurrency = "", transferCurrency = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_exchange_rates);

        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        String[] operationType = getResources().getStringArray(R.array.operation_type);
        operationTypeList = new ArrayList<>(Arrays.asList(operationType));

        accountCurrencyList = new ArrayList<>();
        transferCurrencyList = new ArrayList<>();

        etTransferAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        AmountTextWatcher amountTextWatcher = new AmountTextWatcher(etTransferAmount, 2);
        etTransferAmount.addTextChangedListener(amountTextWatcher);

        // The activity itself handles the click; see onClick.
        btnCalculate.setOnClickListener(this);

        fetchInnerExchangeCurrencies();
    }

    public void fetchInnerExchangeCurrencies() {
        // Without a connection nothing is requested and no message is shown, so the spinners are
        // left without adapters.
        if (!FCUtils.isNetworkAvailable(this)) return;

        DialogUtils.showLoading(this);

        APIController.getExchangeCurrencies(this, StorageUtils.getDataFromPreferences(this, "auth_token", ""), new Callback<ExchangeCurrenciesResponse>() {
            @Override
            public void onResponse(@NonNull Call<ExchangeCurrenciesResponse> call, @NonNull Response<ExchangeCurrenciesResponse> response) {
                DialogUtils.dismiss();

                if (response.isSuccessful()) {
                    ExchangeCurrenciesResponse responseBody = response.body();
                    if (responseBody != null) {
                        // This tests the HTTP status, whereas getCurrencyExchangeRates tests the
                        // code inside the body.
                        int code = response.code();
                        if (code == 200) {
                            ArrayList<AccountCurrencyModel> accountCurrencies = responseBody.getAccountCurrencyList();
                            ArrayList<String> transferCurrencies = responseBody.getTransferCurrencyList();

                            // A missing or empty server list leaves the field's current list
                            // untouched and adds no placeholder to it.
                            if (accountCurrencies != null && accountCurrencies.size() > 0) {
                                accountCurrencyList = accountCurrencies;
                                // The placeholder is inserted into the server's own list object at
                                // index 0, so position 0 of the account spinner means nothing
                                // chosen; validateInput relies on this.
                                AccountCurrencyModel model = new AccountCurrencyModel(999, getString(R.string.choose));
                                accountCurrencyList.add(0, model);
                            }

                            if (transferCurrencies != null && transferCurrencies.size() > 0) {
                                transferCurrencyList = transferCurrencies;
                                transferCurrencyList.add(0, getString(R.string.choose));
                            }
                            // Runs even when both server lists were empty; a spinner with no items
                            // reports a selected position of -1, which validateInput checks first.
                            setupSpinners();
                        }
                    }
                } else {
                    FCUtils.handleErrorBody(InnerExchangeRatesActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ExchangeCurrenciesResponse> call, @NonNull Throwable t) {
                DialogUtils.dismiss();

                // A network failure is only logged; the user sees no message.
                Log.d("Error", "On Failure");
            }
        });
    }

    public void getCurrencyExchangeRates() {
        if (!FCUtils.isNetworkAvailable(this)) return;

        DialogUtils.showLoading(this);

        // The currencies sent are the field copies set by the selection listeners, not values read
        // from the spinners at this moment.
        APIController.getExchangeRates(this, FCUtils.getCurrentLanguage(this), StorageUtils.getDataFromPreferences(this, "auth_token", ""), accountCurrency, transferCurrency, new Callback<ExchangeRateResponse>() {
            @Override
            public void onResponse(@NonNull Call<ExchangeRateResponse> call, @NonNull Response<ExchangeRateResponse> response) {
                DialogUtils.dismiss();

                if (response.isSuccessful()) {
                    ExchangeRateResponse responseBody = response.body();
                    if (responseBody != null) {
                        // Only a body code of 200 updates the result; otherwise the result panel
                        // keeps whatever it showed before.
                        if (responseBody.getResponseCode() == 200) {
                            double deposit = responseBody.getDeposit();
                            double withdrawal = responseBody.getWithdrawal();

                            calculateAmountAndSetResult(deposit, withdrawal);
                        }
                    }
                } else {
                    FCUtils.handleErrorBody(InnerExchangeRatesActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ExchangeRateResponse> call, @NonNull Throwable t) {
                DialogUtils.dismiss();

                Log.d("Error", "On Failure");
            }
        });
    }

    private void calculateAmountAndSetResult(double deposit, double withdrawal) {
        // The amount is read again when the rates arrive, not taken from the value checked in
        // validateInput.
        double transferAmount = Double.parseDouble(etTransferAmount.getText().toString());
        double amountToReceive = 0;

        // Example with transfer amount 100 and deposit rate 0.9123: amountToReceive is 91.23, and
        // the views show "0.9123", "100.0000 " plus transferCurrency and "91.2300 " plus
        // accountCurrency. If the chosen rate is 0 or less, or operationType matches neither
        // string, amountToReceive stays 0 and tvExchangeRate keeps its earlier text.
        if (operationType.equals(getString(R.string.Deposit))) {
            if (deposit > 0) {
                amountToReceive = transferAmount * deposit;

                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                tvExchangeRate.setText(String.format(Locale.US, "%.4f", deposit));
            }
        } else if (operationType.equals(getString(R.string.Withdraw))) {
            if (withdrawal > 0) {
                amountToReceive = transferAmount * withdrawal;

                tvExchangeRate.setText(String.format(Locale.US, "%.4f", withdrawal));
            }
        }

        String transferAmountDisplayText = String.format(Locale.US, "%.4f", transferAmount) + " " + transferCurrency;
        tvTransferAmount.setText(transferAmountDisplayText);

        String amountToReceiveDisplayText = String.format(Locale.US, "%.4f", amountToReceive) + " " + accountCurrency;
        tvAmountToBeReceived.setText(amountToReceiveDisplayText);

        // The panel is shown even when amountToReceive stayed 0.
        lytResult.setVisibility(View.VISIBLE);
    }

    private void setupSpinners() {
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_trading_item, operationTypeList);
        ArrayAdapter<String> transferCurrencyAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_trading_item, transferCurrencyList);
        AccountCurrencySpinnerAdapter accountCurrencyAdapter = new AccountCurrencySpinnerAdapter(this, R.layout.spinner_dropdown_trading_item, android.R.id.text1, accountCurrencyList);

        spOperationType.setAdapter(typeAdapter);
        spAccountCurrency.setAdapter(accountCurrencyAdapter);
        spTransferCurrency.setAdapter(transferCurrencyAdapter);

        // Each listener stores the item text, or the model's name for accounts. When index 0 is
        // selected, the stored value is therefore the placeholder text.
        spOperationType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                operationType = spOperationType.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spAccountCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because this spinner's adapter is built from accountCurrencyList,
                // which holds AccountCurrencyModel items.
                AccountCurrencyModel selectedAccountCurrency = (AccountCurrencyModel) spAccountCurrency.getItemAtPosition(position);
                accountCurrency = selectedAccountCurrency.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTransferCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                transferCurrency = spTransferCurrency.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Runs every check so all error labels update in one pass. msg keeps the last error found, and
     * the method returns true only if no check set it. Spinners with no items (position -1) stop
     * it early with a snackbar, because the lookups below need a selected item.
     */
    private boolean validateInput() {
        String msg = "";

        int operationTypePosition = spOperationType.getSelectedItemPosition();
        int accountCurrencyPosition = spAccountCurrency.getSelectedItemPosition();
        int transferCurrencyPosition = spTransferCurrency.getSelectedItemPosition();
        String etTransferAmountText = etTransferAmount.getText().toString();

        if (accountCurrencyPosition == -1 || transferCurrencyPosition == -1) {
            msg = getString(R.string.select_account_currency_transfer_currency);
            DialogUtils.showSnackBar(parentView, msg);
            return false;
        }


        // Read before the placeholder checks; at position 0 the names are the "choose" text, which
        // is why the equality check below skips position 0 of the account spinner.
        AccountCurrencyModel accountCurrencySelectedItem = (AccountCurrencyModel) spAccountCurrency.getItemAtPosition(accountCurrencyPosition);
        String selectedAccountCurrency = accountCurrencySelectedItem.getName();
        String selectedTransferCurrency = spTransferCurrency.getItemAtPosition(transferCurrencyPosition).toString();
        double etTransferAmountVal = 0;

        // The pattern allows up to ten whole digits and an optional fraction of one or two digits:
        // "1500.5" gives 1500.5 and ".5" gives 0.5, while "12.345" or more than ten digits leaves
        // the value at 0.
        if (!etTransferAmountText.isEmpty()) {
            if (etTransferAmountText.matches("^\\d{0,10}(\\.\\d{1,2})?$")) {
                etTransferAmountVal = Double.valueOf(etTransferAmountText);
            }
        }

        // Position 0 is treated as not chosen: for this spinner that is the first item of the
        // operation_type array, for the currency spinners the inserted placeholder.
        if (operationTypePosition == 0) {
            msg = getString(R.string.select_type_of_operation);
            tvErrorOperationType.setText(msg);
            tvErrorOperationType.setVisibility(View.VISIBLE);
        } else {
            tvErrorOperationType.setVisibility(View.GONE);
        }

        if (accountCurrencyPosition == 0) {
            msg = getString(R.string.select_account_currency);
            tvErrorAccountCurrency.setText(msg);
            tvErrorAccountCurrency.setVisibility(View.VISIBLE);
        } else {
            tvErrorAccountCurrency.setVisibility(View.GONE);
        }

        if (transferCurrencyPosition == 0) {
            msg = getString(R.string.select_currency_of_Transfer);
            tvErrorTransferCurrency.setText(msg);
            tvErrorTransferCurrency.setVisibility(View.VISIBLE);
        } else {
            tvErrorTransferCurrency.setVisibility(View.GONE);
        }

        // Shares tvErrorTransferCurrency with the check above, comparing case-insensitively, so
        // "usd" and "USD" count as equal. A match replaces the label text with the "must be
        // different" message. When the currencies differ, the label is hidden only if a transfer
        // currency was chosen, so the "select" message set above stays visible.
        if (accountCurrencyPosition != 0 && selectedAccountCurrency.equalsIgnoreCase(selectedTransferCurrency)) {
            msg = getString(R.string.selected_currencies_must_be_different);
            tvErrorTransferCurrency.setText(msg);
            tvErrorTransferCurrency.setVisibility(View.VISIBLE);
        } else {
            if (transferCurrencyPosition != 0) {
                tvErrorTransferCurrency.setVisibility(View.GONE);
            }
        }

        // An empty field matches the pattern but keeps the value 0, so it is rejected here just
        // like malformed text.
        if (!etTransferAmountText.matches("^\\d{0,10}(\\.\\d{1,2})?$") || etTransferAmountVal <= 0) {
            msg = getString(R.string.amount_incorrect);
            tvErrorTransferAmount.setVisibility(View.VISIBLE);
            tvErrorTransferAmount.setText(msg);
        } else {
            tvErrorTransferAmount.setVisibility(View.GONE);
        }

        return TextUtils.isEmpty(msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.btn_calculate) {
            FCUtils.hideKeyboard(this);

            // A failed validation leaves the error labels shown and sends no request.
            if (validateInput()) {
                getCurrencyExchangeRates();
            }
        }
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.inner_exchange_rates;
    }

}
