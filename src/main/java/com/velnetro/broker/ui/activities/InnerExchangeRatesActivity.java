/*
 * Converts an amount between a chosen account currency and a target currency and shows the rate
 * and both amounts. On start bindViews chains two requests: first the account currency list,
 * ordered by buildCurrencyList with a prompt entry at index 0, then the USD rate list, whose
 * currency names fill the target spinner; setupSpinnerAdapters then attaches all three spinners.
 * The spinner listeners store each choice in selectedType, selectedAccountCurrency and
 * selectedCurrency, which the rate request and the result formatting read. Choosing the target
 * also switches the amount field: IRT gets whole numbers grouped with spaces by formatWatcher, and
 * any other currency gets a fresh DecimalInputWatcher2. Submitting validates every field, then
 * fetches the rate (or uses 1 for a USD-to-stablecoin pair) and renders it in
 * updateConversionResult.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.innerExchangeRateCurrencies.InnerExchangeRateResponse;
import com.velnetro.broker.models.responses.ExchangeCurrenciesResponse;
import com.velnetro.broker.models.responses.ExchangeRateResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.CommaToDotFilter;
import com.velnetro.broker.utils.DecimalInputWatcher2;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import app.ui.adapters.AccountCurrencyAdapter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class InnerExchangeRatesActivity extends ExchangeRatesBaseActivity {

    /**
     * Text of the chosen type item; updateConversionResult compares it with label_from and
     * label_to, and if it matches neither, no result is shown.
     */
    private String selectedType = "";
    /**
     * Name of the chosen AccountCurrencyModel; sent as the source currency of the rate request and
     * appended to the entered amount in the result.
     */
    private String selectedAccountCurrency = "";
    /**
     * Text of the chosen target currency; "IRT" switches the amount field to integer formatting,
     * and the value is appended to the converted amount.
     */
    private String selectedCurrency = "";
    /**
     * Kept in a field so the currency listener can detach the current instance before attaching
     * formatWatcher or a new DecimalInputWatcher2.
     */
    private TextWatcher amountWatcher;
    /**
     * Last separator-free digit string formatted by afterTextChanged; an equal value returns
     * early, so the same number is not formatted twice.
     */
    private String lastAmount;

    @Override
    public int getTitleResId() {
        return R.string.label_internal_exchange_rate;
    }

    /**
     * Attached only while IRT is the target currency: it keeps the field from being empty or
     * starting with a zero, and regroups the whole number with spaces as the user types.
     */
    TextWatcher formatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaching before setText keeps this watcher from reacting to its own change; it is
            // re-added at the end.
            amountInput.removeTextChangedListener(formatWatcher);
            String originalString = s.toString();

            //Replacing the empty string as "0" in the begining of starting stage
            if (StringUtils.isEmpty(originalString)) {
                originalString = "0";
            } else if (originalString.startsWith("0") && originalString.length() > 1) {
                // A leading zero is dropped once more characters follow, e.g. "05" becomes "5"; a
                // lone "0" stays.
                originalString = originalString.substring(1);
            }
            amountInput.setText(originalString);
            int length = amountInput.getText().toString().length();
            amountInput.setSelection(length);
            amountInput.requestFocus();
            amountInput.addTextChangedListener(formatWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The character class removes commas, apostrophes and spaces, so "1 234" is compared
            // and reformatted as "1234".
            String originalString = s.toString().replaceAll("[,' ']", "");
            if (originalString.equals(lastAmount) || originalString.isEmpty()) {
                return;
            }
            lastAmount = originalString;
            String formattedString = "";
            // Whole numbers go to formatInteger, e.g. "1234567" becomes "1,234,567", which the
            // comma swap below turns into "1 234 567".
            if (originalString.contains(".")) {
                formattedString = formatAmount(originalString);
            } else {
                formattedString = formatInteger(originalString);
            }
            amountInput.removeTextChangedListener(this);
            amountInput.setText(formattedString);
            // The US-symbol formatters group with commas; swapping them for spaces gives the form
            // that validateInput and updateConversionResult strip before parsing.
            formattedString = formattedString.replace(",", " ");
            amountInput.setText(formattedString);
            moveCursorToEndOfInput();
            amountInput.addTextChangedListener(this);
        }
    };


    /**
     * Anchor view for the error snackbars.
     */
    View rootView;
    Spinner typeSpinner;
    TextView typeErrorText;
    Spinner accountSpinner;
    TextView accountErrorText;
    Spinner currencySpinner;
    TextView currencyErrorText;
    EditText amountInput;
    TextView amountErrorText;
    Button submitButton;
    TextView resultAmountText;
    TextView convertedResultText;
    TextView rateText;
    LinearLayout resultLayout;

    /**
     * Built from R.array.type; validateInput treats index 0 as no choice.
     */
    private ArrayList typeList;
    /**
     * AccountCurrencyModel items, with the prompt entry from fetchAccountCurrencies at index 0.
     */
    private ArrayList accountCurrencies;
    /**
     * Currency names from the USD rate list, with the prompt string at index 0.
     */
    private ArrayList currencyList;

    /**
     * Order in which buildCurrencyList moves matching accounts to the front.
     */
    private static final String[] priorityCurrencies = {"USD", "EUR", "GBP", "CHF", "JPY"};
    /**
     * Names dropped in buildCurrencyList's second pass; the lookup is exact and case-sensitive.
     */
    private static final List excludedCurrencies = Arrays.asList("RUB");

    /**
     * The chosen type picks the rate: the deposit rate for label_from, the withdrawal rate for
     * label_to. A rate of zero or below leaves convertedAmount at 0 and rateText unchanged. When
     * reached from onClick, validateInput has already checked that the amount text, with spaces
     * removed, parses as a double.
     */
    private void updateConversionResult(double depositRate, double withdrawalRate) {
        double amount = Double.parseDouble(amountInput.getText().toString().replaceAll(" ", ""));
        double convertedAmount = 0;



        if (selectedType.equals(getString(R.string.label_from))) {
            if (depositRate > 0) {
                convertedAmount = amount * depositRate;
                double depVal=depositRate;
                int nullCount = 0;
                // Counts the multiplications by 10 needed to reach 1; minus one, that is the
                // number of zeros right after the decimal point. E.g. 0.0000012 loops 6 times,
                // giving 5. A rate of 1 or more skips the loop and ends at -1.
                while (depVal < 1) {
                    depVal = depVal * 10 ;
                    nullCount++;
                }
                nullCount = nullCount - 1;


                // BigDecimal.toString switches to exponent notation once the adjusted exponent is
                // below -6, which happens from six leading zeros on; those rates go to
                // formatFloatRate, which writes plain digits.
                if(nullCount >= 6)
                {
                    float fV = (float)depositRate;
                    String depositeStr = formatFloatRate(fV);
                    rateText.setText(depositeStr);
                }
                else {
                    // Formatting to 13 places first drops binary noise: 0.1 becomes
                    // "0.1000000000000" and then "0.1", while new BigDecimal(0.1) would keep a
                    // long expansion.
                    BigDecimal bigDecimal = new BigDecimal(String.format(Locale.US, "%.13f", depositRate));

                    rateText.setText(String.valueOf(bigDecimal.stripTrailingZeros()));
                }
            }
        } else if (selectedType.equals(getString(R.string.label_to))) {
            if (withdrawalRate > 0) {
                convertedAmount = amount * withdrawalRate;
                // Same 13-place rounding and trailing-zero strip as the deposit branch.
                BigDecimal bigDecimal = new BigDecimal(String.format(Locale.US, "%.13f", withdrawalRate));

                rateText.setText(String.valueOf(bigDecimal.stripTrailingZeros()));
            }
        }

        // Both branches format the same way: space grouping and a dot separator, the entered
        // amount to at most 2 fraction digits and the converted amount to at most 10. E.g. 1500 at
        // rate 0.92 shows "1 500 USD" and "1 380 EUR" when those are the chosen currencies.
        if (selectedType.equals(getString(R.string.label_from))) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setGroupingSeparator(' ');
            symbols.setDecimalSeparator('.');

            DecimalFormat formatter;
            // new BigDecimal(double) keeps the exact binary value, so a typed 0.1 arrives with a
            // long expansion; the "." test selects the fraction pattern, and DecimalFormat rounds
            // it back to "0.1".
            BigDecimal bigDecimal = new BigDecimal(amount).stripTrailingZeros();
            String formatStr = bigDecimal.toPlainString().contains(".") ? "###,###.##":"###,###";
            formatter = new DecimalFormat(formatStr,symbols);

           String fVal = formatter.format(bigDecimal);
            resultAmountText.setText(fVal + " " + selectedAccountCurrency);

            BigDecimal bigDecimal2 = new BigDecimal(convertedAmount).stripTrailingZeros();
            String formatStr2 = bigDecimal2.toPlainString().contains(".") ? "###,###.##########":"###,###";
            formatter = new DecimalFormat(formatStr2,symbols);
            String fVal2 = formatter.format(bigDecimal2);
            convertedResultText.setText(fVal2+ " " + selectedCurrency);
            resultLayout.setVisibility(View.VISIBLE);
        } else if (selectedType.equals(getString(R.string.label_to))) {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
            symbols.setGroupingSeparator(' ');
            symbols.setDecimalSeparator('.');

            DecimalFormat formatter;
            BigDecimal bigDecimal = new BigDecimal(amount).stripTrailingZeros();
            String formatStr = bigDecimal.toPlainString().contains(".") ? "###,###.##":"###,###";
            formatter = new DecimalFormat(formatStr,symbols);

            String fVal = formatter.format(bigDecimal);
            resultAmountText.setText(fVal + " " + selectedAccountCurrency);

            BigDecimal bigDecimal2 = new BigDecimal(convertedAmount).stripTrailingZeros();
            String formatStr2 = bigDecimal2.toPlainString().contains(".") ? "###,###.##########":"###,###";
            formatter = new DecimalFormat(formatStr2,symbols);
            String fVal2 = formatter.format(bigDecimal2);
            convertedResultText.setText(fVal2+ " " + selectedCurrency);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Second request of the start-up chain, started from fetchAccountCurrencies. It appends each
     * returned currency name to currencyList and only then attaches the adapters. With no network,
     * a failure, or a non-200 body code, it stops, and the spinners get no adapters.
     */
    private void fetchInnerCurrencyList() {
        if (!AppUtils.isNetworkAvailable(InnerExchangeRatesActivity.this))
            return;
        DialogUtils.showDefaultProgress(InnerExchangeRatesActivity.this);
        APIController.getUsdExchangeRates(AppUtils.getToken(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();

            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();

                if (!response.isSuccessful()) {
                    AppUtils.showErrorSnackbar(InnerExchangeRatesActivity.this, rootView, response.errorBody());
                } else {
                    InnerExchangeRateResponse responseWithdrawal = (InnerExchangeRateResponse) response.body();

                    // The body's own responseCode must be 200, not just the HTTP status.
                    if (null != responseWithdrawal && responseWithdrawal.getResponseCode() == 200) {
                        for (int i = 0; i < responseWithdrawal.getData().size(); i++) {
                            currencyList.add(responseWithdrawal.getData().get(i).getCurrency());
                        }
                        // Added after the loop so the prompt sits at index 0, the position
                        // validateInput rejects.
                        currencyList.add(0, getString(R.string.label_select_type));
                        setupSpinnerAdapters();
                    }
                }
            }
        });

    }

    /**
     * Looks up every view, builds the type list and the two empty lists the requests fill, and
     * starts the request chain. It needs the layout from setContentView, since every lookup
     * targets that layout.
     */
    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        typeSpinner = findViewById(R.id.type_spinner);
        typeErrorText = findViewById(R.id.type_error_text);
        accountSpinner = findViewById(R.id.select_account_spinner);
        accountErrorText = findViewById(R.id.account_error_text);
        currencySpinner = findViewById(R.id.select_to_spinner);
        currencyErrorText = findViewById(R.id.currency_error_text);
        amountInput = findViewById(R.id.amount_input);
        amountErrorText = findViewById(R.id.amount_error_text);
        submitButton = findViewById(R.id.submit_button);
        resultAmountText = findViewById(R.id.result_amount_text);//for to account
        convertedResultText = findViewById(R.id.converted_result_text); //sender currency
        rateText = findViewById(R.id.rate_text);
        resultLayout = findViewById(R.id.result_layout);

        String[] types = this.getResources().getStringArray(R.array.type);
        typeList = new ArrayList<>(Arrays.asList(types));
        accountCurrencies = new ArrayList<>();
        currencyList = new ArrayList<>();
        //Setting the Numeric Keyboard
        amountInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Initial decimal watcher; each currency selection replaces it with a new instance or with
        // formatWatcher.
        amountWatcher = new DecimalInputWatcher2(amountInput, 2);
        amountInput.addTextChangedListener(amountWatcher);

        submitButton.setOnClickListener(this);

        // Calling APIs
        fetchAccountCurrencies();

        // setFilters replaces the whole filter array, so CommaToDotFilter is the only filter on
        // the field.
        amountInput.setFilters(new InputFilter[]{new CommaToDotFilter()});
    }

    /**
     * True when the source is USD in any case and the target name contains USDT, USDC, BUSD or
     * DAI; the contains checks are case-sensitive, so "usdt" does not match.
     */
    private boolean isUsdStablecoinPair(String from, String to) {
        return from.equalsIgnoreCase("USD") &&
                (to.contains("USDT") || to.contains("USDC") || to.contains("BUSD") || to.contains("DAI"));
    }

    /**
     * USD-to-stablecoin pairs skip the request and use a rate of 1 for both directions, so they
     * work without network. Other pairs send the selected names to getExchangeRate; a failure only
     * dismisses the progress dialog and leaves the previous result on screen.
     */
    public void fetchExchangeRate() {
        if (isUsdStablecoinPair(selectedAccountCurrency, selectedCurrency)) {
            updateConversionResult(1, 1);
            return;
        }
        if (!AppUtils.isNetworkAvailable(InnerExchangeRatesActivity.this))
            return;
        DialogUtils.showDefaultProgress(InnerExchangeRatesActivity.this);
        APIController.getExchangeRate(AppUtils.getToken(), selectedAccountCurrency, selectedCurrency, new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();

            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorSnackbar(InnerExchangeRatesActivity.this, rootView, response.errorBody());
                } else {
                    ExchangeRateResponse responseWithdrawal = (ExchangeRateResponse) response.body();
                    if (null != responseWithdrawal && responseWithdrawal.getResponseCode() == 200) {
                        updateConversionResult(responseWithdrawal.getDeposit(), responseWithdrawal.getWithdrawal());
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs for every click before the submit case is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submit_button:
                AppUtils.hideKeyboard(this);
                if (validateInput()) {
                    fetchExchangeRate();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_exchange_rate);
        bindViews();
    }

    /**
     * Writes a small positive rate as a plain decimal rounded to one significant digit. new
     * BigDecimal(float) gives the exact binary value, and its plain string is split at the dot;
     * idx counts the zeros after it, and the next two digits are rounded to one. E.g. fraction
     * "0000000123…": idx 7, q "12", b 1, giving "0.00000001"; fraction "0000000961…": 9.6 rounds
     * to 10, so idx drops to 6 and the result is "0.0000001". The only caller passes rates that
     * took seven or more multiplications to reach 1, so a is 0 there.
     */
    static String formatFloatRate(float n) {
        BigDecimal D1 = new BigDecimal(n);
        String S1 = D1.toPlainString();
        String[] sup = S1.split("\\.");
        int a = Integer.parseInt(sup[0]);
        String sub = sup[1];
        int idx = 0;
        while (sub.charAt(idx) == '0') {
            idx++;
        }
        String q = sub.substring(idx, idx + 2);
        int b = Math.round(Float.parseFloat(q) / 10);
        if (b == 10) {
            // 95..99 round up to the next decimal place
            idx--;
            b = 1;
        }
        StringBuilder res = new StringBuilder();
        res.append(a);
        res.append(".");
        for (int i = 0; i < idx; i++) {
            res.append("0");

        }
        res.append(b);
        return res.toString();
    }

    /**
     * Runs once both request lists are filled; the listeners copy each selection into the fields
     * that fetchExchangeRate and updateConversionResult read.
     */
    private void setupSpinnerAdapters() {

        ArrayAdapter typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, typeList);
        ArrayAdapter currencyAdapter = new ArrayAdapter<>(this, R.layout.spinner_layout, currencyList);
        AccountCurrencyAdapter accountCurrencyAdapter = new AccountCurrencyAdapter(this, R.layout.spinner_layout, android.R.id.text1, accountCurrencies);

        typeSpinner.setAdapter(typeAdapter);
        accountSpinner.setAdapter(accountCurrencyAdapter);
        currencySpinner.setAdapter(currencyAdapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = typeSpinner.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items in this spinner are models, so the item is cast and its name is stored.
                selectedAccountCurrency = ((AccountCurrencyModel) accountSpinner.getItemAtPosition(position)).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCurrency = currencySpinner.getItemAtPosition(position).toString();

                // Both watchers are removed first in either branch, so reselecting a currency
                // never stacks two watchers on the field. IRT gets integer input, a reset to "0"
                // and formatWatcher; other currencies get decimal input and a new
                // DecimalInputWatcher2 with 2, keeping the current text.
                if (selectedCurrency.equals("IRT")) {
                    amountInput.removeTextChangedListener(amountWatcher);
                    amountInput.removeTextChangedListener(formatWatcher);
                    amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // No watcher is attached at this point, so the "0" is written without
                    // reformatting.
                    amountInput.setText("0");
                    int length = amountInput.length(); // Get the current length of the text
                    amountInput.setSelection(length);
                    amountInput.addTextChangedListener(formatWatcher);
                } else {
                    amountInput.removeTextChangedListener(formatWatcher);
                    amountInput.removeTextChangedListener(amountWatcher);
                    amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    int length = amountInput.length(); // Get the current length of the text
                    amountInput.setSelection(length);
                    amountWatcher = new DecimalInputWatcher2(amountInput, 2);
                    amountInput.addTextChangedListener(amountWatcher);
                }
                amountInput.requestFocus();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Orders the accounts: first any matches for priorityCurrencies, in that list's order, then
     * the rest in received order without excludedCurrencies. It works on a LinkedList copy, so the
     * response list keeps its contents. E.g. accounts named RUB, EUR, BTC, USD come out as USD,
     * EUR, BTC.
     */
    private ArrayList buildCurrencyList(List accountList) {
        ArrayList arrayList = new ArrayList();
        Set excludeSet = new HashSet(excludedCurrencies);
        List heap = new LinkedList(accountList);
        for (String symbol : priorityCurrencies) {
            AccountCurrencyModel match = removeMatchingAccount(symbol, heap);
            if (match != null) {
                arrayList.add(match);
            }
        }
        for (Object model : heap) {
            if (excludeSet.contains(((AccountCurrencyModel) model).getName())) {
                continue;
            }
            arrayList.add(model);
        }
        return arrayList;
    }

    /**
     * Removes and returns the first account whose name equals the symbol, ignoring case, or null.
     * It returns right after remove, so the for-each iterator never advances over the changed list
     * and no ConcurrentModificationException occurs; later duplicates stay for the second pass.
     */
    private AccountCurrencyModel removeMatchingAccount(String currency, List accountList) {
        for (Object model : accountList) {
            if (currency.equalsIgnoreCase(((AccountCurrencyModel) model).getName())) {
                accountList.remove(model);
                return (AccountCurrencyModel) model;
            }
        }
        return null;
    }

    /**
     * Groups with commas and keeps as many fraction digits as typed, up to 3, cutting extra digits
     * with RoundingMode.DOWN. E.g. "1234.5678" gets "000" from decimalZeros and becomes
     * "1,234.567". "12." uses the pattern "#,###.", which still shows the dot. A lone "." is
     * returned as is, because new BigDecimal(".") throws.
     */
    private String formatAmount(String amount) {
        String formattedStr = "";
        if (amount.equals(".")) {
            formattedStr = ".";
        } else {
            BigDecimal decim = new BigDecimal(amount);
            DecimalFormatSymbols symbols= new DecimalFormatSymbols(Locale.US);

            DecimalFormat myFormatter = new DecimalFormat("#,###."+decimalZeros(amount), symbols);
            myFormatter.setRoundingMode(RoundingMode.DOWN);
            formattedStr = myFormatter.format(decim);
        }
        return formattedStr;
    }

    //for custom format of integer
    private String formatInteger(String S1) {
        BigDecimal D1 = new BigDecimal(S1);
        DecimalFormatSymbols symbols= new DecimalFormatSymbols(Locale.US);
        DecimalFormat myFormatter = new DecimalFormat("#,###", symbols);
        return myFormatter.format(D1);
    }

    //check the input type and return zeros
    private String decimalZeros(String S1) {

        // Counts digits after the first dot, capped at 3, as zeros for the pattern, e.g. "12.34"
        // yields "00". Callers pass only strings containing a dot.
        int index = S1.indexOf(".");
        int curr_index = S1.length();
        int diff = (curr_index - index - 1);
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < diff; i++) {
            if (i < 3)
                str.append("0");
            else
                break;
        }
        return str.toString();
    }

    /**
     * Longer text leaves the cursor at position 20 rather than at the end.
     */
    private void moveCursorToEndOfInput() {
        // Calculate the position to move the cursor to (end of the input)
        int endPosition = Math.min(amountInput.getText().length(), 20); // Limit the cursor position

        // Set the selection to the calculated position
        amountInput.setSelection(endPosition);
    }

    /**
     * Checks every field in one pass so all errors show together. A failing check sets
     * errorMessage and shows its error text, a passing one hides it, and the result is true only
     * if no check set a message. A spinner with no selection (-1) instead stops early with a
     * snackbar, before any items are read.
     */
    private boolean validateInput() {
        int typePosition = typeSpinner.getSelectedItemPosition();
        int accountPosition = accountSpinner.getSelectedItemPosition();
        int currencyPosition = currencySpinner.getSelectedItemPosition();
        String inputAmount = amountInput.getText().toString();
        // Spaces from formatWatcher's grouping are removed before matching, so "1 234" is checked
        // as "1234".
        inputAmount = inputAmount.replaceAll(" ","");
        String errorMessage = "";


        if (accountPosition == -1 || currencyPosition == -1) {
            errorMessage = getString(R.string.error_amount_or_recipient);
            DialogUtils.showSnackbar(rootView, errorMessage);
            return false;
        }
        String selectedAccount = "";
        AccountCurrencyModel accountCurrencyModel = (AccountCurrencyModel) accountSpinner.getItemAtPosition(accountPosition);
        selectedAccount = accountCurrencyModel.getName();

        String selectedCurrency = currencySpinner.getItemAtPosition(currencyPosition).toString();
        double amount = 0.0;
        // Up to 10 integer digits with at most 2 decimals
        if (!inputAmount.isEmpty() && inputAmount.matches("^\\d{0,10}(\\.\\d{1,2})?$")) {
            // The amount stays 0 for empty text or text that fails the pattern, such as "12.345"
            // or eleven integer digits, so the amount check below fails too.
            amount = Double.valueOf(inputAmount);
        }

        // Index 0 of every spinner is the prompt entry, so position 0 counts as no choice.
        if (typePosition == 0) {
            errorMessage = getString(R.string.error_select_type);
            typeErrorText.setText(errorMessage);
            typeErrorText.setVisibility(View.VISIBLE);
        } else {
            typeErrorText.setVisibility(View.GONE);
        }

        if (accountPosition == 0) {
            errorMessage = getString(R.string.error_select_account);
            accountErrorText.setText(errorMessage);
            accountErrorText.setVisibility(View.VISIBLE);
        } else {
            accountErrorText.setVisibility(View.GONE);
        }

        if (currencyPosition == 0) {
            errorMessage = getString(R.string.error_select_currency);
            currencyErrorText.setText(errorMessage);
            currencyErrorText.setVisibility(View.VISIBLE);
        } else {
            currencyErrorText.setVisibility(View.GONE);
        }

        // Runs after the prompt check and can overwrite its text; the else branch hides the error
        // only when a real currency is chosen, so a "select currency" error stays visible.
        if (accountPosition != 0 && selectedAccount.equalsIgnoreCase(selectedCurrency)) {
            errorMessage = getString(R.string.error_currency_not_match);
            currencyErrorText.setText(errorMessage);
            currencyErrorText.setVisibility(View.VISIBLE);
        } else if (currencyPosition != 0) {
            currencyErrorText.setVisibility(View.GONE);
        }



        // Rejects text that breaks the pattern as well as zero amounts such as "0" or "0.00".
        if (!inputAmount.matches("^\\d{0,10}(\\.\\d{1,2})?$") || amount <= 0) {
            errorMessage = getString(R.string.error_enter_amount);
            amountErrorText.setVisibility(View.VISIBLE);
            amountErrorText.setText(errorMessage);
        } else {
            amountErrorText.setVisibility(View.GONE);
        }

        return StringUtils.isEmpty(errorMessage);
    }


    /**
     * First request of the start-up chain: it orders the account currencies with
     * buildCurrencyList, adds a prompt model with id 999 at index 0, then starts
     * fetchInnerCurrencyList. It checks the HTTP code instead of a code in the body. A null or
     * empty list leaves accountCurrencies as the empty list from bindViews, but the chain still
     * continues.
     */
    public void fetchAccountCurrencies() {
        if (!AppUtils.isNetworkAvailable(InnerExchangeRatesActivity.this))
            return;
        DialogUtils.showDefaultProgress(InnerExchangeRatesActivity.this);
        APIController.getExchangeCurrencies(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();

            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();

                if (!response.isSuccessful()) {
                    AppUtils.showErrorSnackbar(InnerExchangeRatesActivity.this, rootView, response.errorBody());
                } else {
                    ExchangeCurrenciesResponse responseWithdrawal = (ExchangeCurrenciesResponse) response.body();
                    if (null != responseWithdrawal && response.code() == 200) {
                        ArrayList<AccountCurrencyModel> accountCurrencyList = responseWithdrawal.getAccountCurrencyList();
                        if (accountCurrencyList != null && accountCurrencyList.size() > 0) {
                            accountCurrencies = buildCurrencyList(accountCurrencyList);
                            AccountCurrencyModel ac = new AccountCurrencyModel(999, getString(R.string.label_select_type));
                            accountCurrencies.add(0, ac);
                        }
                        fetchInnerCurrencyList();
                    }

                }
            }
        });

    }
}
