/*
 * Builds and submits a withdrawal form whose rows are generated at runtime from server-described
 * payment methods, inside an Android fragment. After the view is bound, loading runs as a chain:
 * transitory accounts, then cached trading accounts, then withdrawal methods. The methods are
 * grouped into lookup maps by title, country and currency before the first form is built into the
 * inherited container. Views are created with string tags, and every later step (live amount
 * checks, balance polling, submission) finds them again with findViewWithTag on rootView, so tag
 * names tie the builders to the readers. Choosing an account starts a limit lookup and a balance
 * report that is polled every second until ready. Submitting gathers the tagged views into a
 * Bundle, validates them, checks for open positions and hands the Bundle to the inherited
 * callback.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.BankCountryModel;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.CurrencyLimitModel;
import com.velnetro.broker.models.InputFieldModel;
import com.velnetro.broker.models.InputFieldOptionsModel;
import com.velnetro.broker.models.PaymentHistoryBankModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.PaymentMethodsModel;
import com.velnetro.broker.models.TransferMethodModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.CheckWithdrawResponse;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.models.responses.OpenPositionResponse;
import com.velnetro.broker.models.responses.PaymentMethodsResponse;
import com.velnetro.broker.models.responses.PaymentWithDrawalLimitResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CountryCodeDialog;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.DecimalInputWatcher2;

import app.ui.adapters.AccountSpinnerAdapter2;
import adapters.CountrySpinnerAdapter;
import app.ui.adapters.TransferMethodAdapter;
import app.accounts.BrokerDataCache;
import kotlin.Unit;
import listeners.CountryPickListener;
import listeners.ResultCallback;
import listeners.VerificationListener;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Relies on members of TransferMethodFragment that are not declared here: context2, container (the
 * LinearLayout that receives every generated row), callback (which receives the finished Bundle
 * together with 1), minAmount and maxAmount, plus sortAndGetTitles and the base onClick.
 */
public class WithdrawFragment extends TransferMethodFragment {

    private View rootView;
    private Spinner transferMethodSpinner;
    /**
     * Maps a method title to the TransferMethodModel shown in the method spinner. When several
     * methods share a title, the last one seen in buildTransferMethods wins.
     */
    private HashMap transferMethods;
    /**
     * Maps a method title to every PaymentMethodsModel with that title. The list keeps server
     * order until sortPaymentMethods reorders it in place, and the first entry of a group drives
     * how the form is built.
     */
    private HashMap paymentMethodsByTitle;
    /**
     * Maps a bank-country name to the bank names offered there. addBankSpinner reads it using the
     * country spinner's selected text as the key, and its key set supplies the country list for
     * bank-based methods.
     */
    private HashMap banksByCountry;
    /**
     * Keys are the method title followed directly by a country, with no separator, so title "Bank"
     * and country "Chile" give "BankChile". stripTitleFromKeys removes the title again to recover
     * country names.
     */
    private HashMap currenciesByKey;
    /**
     * Maps a title to the merged currency list of its group; addCurrencySpinner copies it into its
     * adapter.
     */
    private HashMap currenciesByTitle;
    /**
     * Holds values carried across a rebuild when another method is chosen: "amount" as the typed
     * String, "currency" as the spinner text and "account" as the selected AccountParentModel.
     */
    private HashMap selectedValues;
    /**
     * Payment used to prefill a new form. The builders read it, and it is dropped after a method
     * change unless localTransfer is set.
     */
    private PaymentHistoryModel paymentHistory = null;
    /**
     * Copy kept so buildTransferMethods can restore paymentHistory after its matching loop has
     * cleared it.
     */
    private PaymentHistoryModel originalPaymentHistory = null;
    private ArrayList countryNames;
    /**
     * True only when newInstance received a payment whose code equals the local-transfer value. In
     * that case paymentHistory survives method changes.
     */
    private boolean localTransfer = false;
    /**
     * Rows of the account spinner, built up over the load chain: an optional transitory header
     * with its accounts, a trading header with the trading accounts, then one default
     * AccountParentModel. Indexes in this list are spinner positions.
     */
    private List accounts;
    private int retryCount = 0;
    private ProgressBar progressBar;
    private LinearLayout rowLayout;
    private String reportCode;
    /**
     * Handle of the scheduled status poll; stopPolling cancels it and sets it back to null.
     */
    private ScheduledFuture pollTask = null;
    /**
     * Code of the first method in the selected group. The value "local" switches off the live
     * amount watcher, and the code is sent with the currency to fetchWithdrawalLimits.
     */
    private String paymentType = "";
    /**
     * Written by both country spinners. The plain-string spinner stores the country name; the
     * CountryModel spinner stores the numeric country id as text.
     */
    private String countryId = "";
    /**
     * Live validation for the amount box. It is attached only from submitForm, so amounts are not
     * checked while typing until the first submit attempt.
     */
    private TextWatcher amountWatcher;
    /**
     * While true, the next account-spinner callback is swallowed. The spinner fires one callback
     * for its initial selection after layout, and this flag keeps that callback from loading
     * limits and balance.
     */
    private boolean autoSelectAccount = true;
    /**
     * Translations keyed by message id. If the "WITHDRAWAL_IS_NOT_ALLOWED" entry is present when
     * the account row is built, it replaces the default not-allowed text.
     */
    private Map withdrawalRestrictions = new HashMap();
    /**
     * CountryModel list fetched by loadCountriesThenBuild and used by the "country" field case.
     */
    List countries;
    private View withdrawNotAllowedView;
    /**
     * Last balance passed to showBalance. Both the watcher and submitForm treat it as the upper
     * bound for the amount.
     */
    private double balance;

    /**
     * Method reference handed to BrokerDataCache so that the trading-account load ends in
     * onAccountsLoaded.
     */
    private final ResultCallback balanceListener = this::onAccountsLoaded;

    private ScheduledExecutorService pollExecutor;

    /**
     * Methods of the current title after sorting. Index 0 decides the field list, the code used in
     * submission and the regex rules applied in isValidInput.
     */
    private ArrayList selectedMethods;

    private int pollCount;
    private Button submitButton;
    private View cardInfoView;
    /**
     * Whether the saved profile is fully verified. It is read in onCreate, refreshed by
     * VerificationCallback, and gates the submit button for trading accounts.
     */
    private boolean userVerified;
    /**
     * Created lazily when a method needs verification, and dropped in onPause.
     */
    private VerificationCallback verificationCallback;
    /**
     * Verification flag of the method chosen in the title spinner; updateWithdrawButton combines
     * it with userVerified.
     */
    private boolean verificationRequired;

    public WithdrawFragment() {
        this.amountWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on each edit once the watcher is attached. Outside local methods, non-empty
            // numeric text is compared against balance and against the inherited minAmount and
            // maxAmount strings set by fetchWithdrawalLimits. With min 10, max 5000 and balance
            // 200, typing 250 shows the error and hides both limit labels, while typing 150
            // reverses that. Empty or non-numeric text leaves the labels as they were.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (!s.toString().isEmpty()) {
                    // isNumeric guards parseDouble, which throws on text it cannot read, such as
                    // partial input typed mid-edit.
                    if (StringUtils.isNumeric(s.toString()) && !paymentType.equals("local")) {
                        double amountInput = Double.parseDouble(s.toString());
                        double minValue = StringUtils.parseAmount(minAmount);
                        double maxValue = StringUtils.parseAmount(maxAmount);

                        TextView minAmountTextView = rootView.findViewWithTag("tvMinimumAmount");
                        TextView maxAmountTextView = rootView.findViewWithTag("tvLimitOperation");
                        TextView errorTextView = rootView.findViewWithTag("amountError");

                        // All four conditions must hold. An amount exactly equal to the minimum or
                        // to the balance passes, while a maximum that parses to 0 makes every
                        // positive amount fail this check.
                        if (amountInput >= minValue && amountInput <= maxValue && amountInput > 0 && amountInput <= balance) {
                            errorTextView.setVisibility(View.GONE);
                            maxAmountTextView.setVisibility(View.VISIBLE);
                            minAmountTextView.setVisibility(View.VISIBLE);
                        } else {
                            errorTextView.setVisibility(View.VISIBLE);
                            maxAmountTextView.setVisibility(View.GONE);
                            minAmountTextView.setVisibility(View.GONE);
                        }
                    }

                }
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Checks the amount against the per-currency limits on the methods of the selected title.
     * Methods are scanned in order; a limit entry whose currency equals the selected account's
     * currency accepts the amount if it is at least min and at most max. A max that parses to 0
     * means no upper bound, so limits USD 10/0 accept 15000, while USD 10/500 reject 600. The
     * first method whose limit list is null ends the search with false.
     */
    private boolean isAmountWithinLimits(double amountInput) {
        Spinner accountsSpinner = rootView.findViewWithTag("account");
        String methodTitle = ((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title;
        ArrayList allMethods = (ArrayList) paymentMethodsByTitle.get(methodTitle);
        // An unknown title, such as before methods are loaded, rejects every amount.
        if (allMethods == null) return false;
        for (PaymentMethodsModel method : (ArrayList<PaymentMethodsModel>) allMethods) {
            ArrayList currencies = method.getCurrencyLimitModels();
            if (currencies != null) {
                String currency = ((AccountParentModel) accountsSpinner.getSelectedItem()).getCurrency();
                for (int j = 0; j < currencies.size(); j++) {
                    CurrencyLimitModel limit = (CurrencyLimitModel) currencies.get(j);
                    if (limit.getCurrency().equals(currency)) {
                        double minLimit = StringUtils.parseAmount(limit.getMin());
                        double maxLimit = StringUtils.parseAmount(limit.getMax());
                        // One matching entry is enough, even if another method's entry for the
                        // same currency would reject the amount.
                        if (amountInput >= minLimit && (amountInput <= maxLimit || maxLimit == 0))
                            return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Same effect as applySingleItemState, but takes a List. A single item disables the spinner
     * and shows the disabled background; with more items only the normal background is set, and an
     * earlier disable is not undone.
     */
    private void disableSpinnerIfSingle(Spinner spinner, List items) {
        if (items.size() == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.edit_text_box_small_disabled_bg);
        } else {
            spinner.setBackgroundResource(R.drawable.edit_text_box_small_bg);
        }
    }

    /**
     * Sets the submit button and the not-allowed banner from three cases, in priority order. An
     * unverified user on a method that needs verification gets a disabled button plus the banner
     * with a link to verification. Otherwise, a visible "withdrawNotAllowedTag" text (shown for a
     * non-withdrawable account) keeps the button disabled without touching the banner. Otherwise
     * the button follows userVerified and the banner is hidden. The tagged text is created by the
     * account row in buildPaymentForm.
     */
    private void updateWithdrawButton(boolean verificationRequired, boolean userVerified) {

        TextView openPositionsView = rootView.findViewWithTag("withdrawNotAllowedTag");

        if (verificationRequired && !userVerified) {
            submitButton.setEnabled(false);
            // The link opens the verification screen, which also finishes the host activity.
            withdrawNotAllowedView.findViewById(R.id.tvApplyOnDepositVerification).setOnClickListener(this::openVerificationScreen);
            withdrawNotAllowedView.setVisibility(View.VISIBLE);
        } else if (openPositionsView.getVisibility() == View.VISIBLE) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(userVerified);
            withdrawNotAllowedView.setVisibility(View.GONE);
        }

    }

    /**
     * ArrayAdapter.getPosition matches by equals, so the value must equal the item text exactly. A
     * miss returns -1 and the selection stays where it was.
     */
    private void selectItemByValue(Spinner spinner, ArrayAdapter adapter, String value) {
        int position = adapter.getPosition(value);
        if (position > -1) {
            spinner.setSelection(position);
        }
    }

    /**
     * Last gate for trading accounts before the form is handed on. The amount is sent negated as a
     * debit against the account, so 150 becomes -150. A 200 body with allow set passes params to
     * callback with 1; a 200 body without allow reveals the "openPositions" label instead. When
     * offline, only the no-internet snackbar is shown and no request is sent.
     */
    private void submitWithdrawal(int fromID, int transactionAmount, Bundle params) {
        if (AppUtils.isNetworkConnected(context2)) {
            DialogUtils.showDefaultProgress(context2);
            APIController.checkAccountAmount(AppUtils.getAuthToken(), fromID, -transactionAmount, new Callback() {

                public void onFailure(Call call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
                }

                public void onResponse(Call call, Response response2) {
                    if (!response2.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorFromResponseSnackbar(context2, rootView, response2.errorBody());
                        return;
                    }
                    OpenPositionResponse res = (OpenPositionResponse) response2.body();
                    if (res == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
                        return;
                    }
                    // Only a body code of 200 is acted on; any other code ends the callback with
                    // no further change.
                    if (res.getResponseCode() == 200) {
                        DialogUtils.dismissAllDialogs();
                        if (res.isAllow()) { // can withdraw
                            callback.callback(params, 1);
                        } else { // Open positions so can not withdraw
                            TextView openPositionsView = rootView.findViewWithTag("openPositions");
                            openPositionsView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
        }
    }

    /**
     * Fills the method spinner from transferMethods and wires its selection to rebuild the form.
     * The listener turns a spinner position into a title through the list returned by
     * sortAndGetTitles, so that list and methodsList must stay in the same order. The first
     * title's form is built directly; selectCurrentPaymentMethod may then move the spinner to the
     * saved method, which rebuilds the form through the listener. Returns early once the fragment
     * has no context.
     */
    private void populateTransferMethods() {
        if (getContext() == null) {
            return;
        }
        ArrayList methodsList = new ArrayList(transferMethods.values());
        ArrayList banks = sortAndGetTitles(methodsList);
        TransferMethodAdapter methodsAdapter = new TransferMethodAdapter(context2, R.layout.simple_spinner_item, methodsList);
        transferMethodSpinner.setAdapter(methodsAdapter);

        // Spinner dropdown selection
        transferMethodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // The old values are cleared and then the current form's amount, currency and account
            // are saved before rebuilding, so only the form being replaced carries over into the
            // new one.
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Clear all saved values
                selectedValues.clear();

                // Save the current form values to memory
                saveFormState();

                // Reset so the new account spinner's first callback is ignored, unless
                // addAccountSpinner restores a saved account and clears the flag itself.
                autoSelectAccount = true;
                selectedMethods = (ArrayList) paymentMethodsByTitle.get(banks.get(position));
                sortPaymentMethods(selectedMethods);

                // Groups whose first method code is "local-bank" need the server country list, so
                // their form is built in the callback of loadCountriesThenBuild; any other group
                // is built right here.
                if (((PaymentMethodsModel) selectedMethods.get(0)).getCode().equals("local-bank")) {
                    loadCountriesThenBuild(selectedMethods);
                } else {
                    buildPaymentForm(selectedMethods);
                }

                // This runs after the direct build above, so that build still used the saved
                // payment. The asynchronous local-bank build runs later and finds the payment
                // already cleared, unless localTransfer is set.
                if (!localTransfer) {
                    paymentHistory = null;
                }

                // Set after building. The account spinner reads it only in a later selection
                // callback, so the limit lookup uses the new code.
                paymentType = ((PaymentMethodsModel) selectedMethods.get(0)).getCode();

                // Finds the first group entry whose title equals the spinner item's title. Groups
                // are built by title, so this is normally 0, which is also the fallback.
                int index = 0;
                for (int i = 0; i < selectedMethods.size(); i++) {
                    if (((PaymentMethodsModel) selectedMethods.get(i)).getTitle().equals(((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title)) {
                        index = i;
                        break;
                    }
                }

                // The card-details panel is shown only for the one title matching this literal,
                // ignoring case.
                if (((String) banks.get(position)).equalsIgnoreCase("Visa/MasterCard")) {
                    cardInfoView.setVisibility(View.VISIBLE);
                } else {
                    cardInfoView.setVisibility(View.GONE);
                }

                // When verification is needed, the button is first set from the cached flag and a
                // status request is sent. VerificationCallback later saves the result and calls
                // updateWithdrawButton again.
                verificationRequired = ((PaymentMethodsModel) selectedMethods.get(index)).isVerificationRequired();

                if (verificationRequired) {
                    DialogUtils.showDefaultProgress(getContext());
                    if (verificationCallback == null) {
                        verificationCallback = new VerificationCallback();
                    }
                    AppUtils.requestVerificationStatus(getContext(), verificationCallback);
                }

                updateWithdrawButton(verificationRequired, userVerified);

                // For "local-iran" the payee box is locked to the saved user name. Every other
                // code re-enables the box and keeps whatever text it holds.
                if (rootView.findViewWithTag("payee") != null) {
                    if (((PaymentMethodsModel) selectedMethods.get(0)).getCode().equals("local-iran")) {
                        ((EditText) rootView.findViewWithTag("payee")).setEnabled(false);
                        ((EditText) rootView.findViewWithTag("payee")).setText(PreferenceHelper.getStringPref(context2, "user_name", ""));
                    } else {
                        ((EditText) rootView.findViewWithTag("payee")).setEnabled(true);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });

        // The initial form is built here directly from the first title's group, without the
        // country fetch that the listener performs for local-bank groups.
        selectedMethods = (ArrayList) paymentMethodsByTitle.get(banks.get(0));

        buildPaymentForm(selectedMethods);
        // Moving the spinner to the saved method triggers the listener above, which rebuilds the
        // form for that method.
        selectCurrentPaymentMethod();
    }

    /**
     * Asks the server whether the account has open positions before the action runs. actionFn runs
     * only when hasOpenPositions is not TRUE; because of Boolean.TRUE.equals, a null flag counts
     * as no open positions. When the flag is TRUE, the server's message is shown in a dialog and
     * nothing is submitted. The progress dialog is dismissed on every response before branching.
     */
    private void checkOpenPositions(String fromID, Runnable actionFn) {
        if (AppUtils.isNetworkConnected(context2)) {
            DialogUtils.showDefaultProgress(context2);
            APIController.checkWithdrawal(AppUtils.getAuthToken(), fromID, new Callback() {

                public void onFailure(Call call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
                }

                public void onResponse(Call call, Response response2) {
                    DialogUtils.dismissAllDialogs();
                    if (!response2.isSuccessful()) {
                        AppUtils.showErrorFromResponseDialog(context2, rootView, response2.errorBody());
                        return;
                    }
                    CheckWithdrawResponse res = (CheckWithdrawResponse) response2.body();
                    if (res == null) {
                        DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
                        return;
                    }
                    if (Boolean.TRUE.equals(res.getData().getHasOpenPositions())) {
                        DialogUtils.showMessageDialog(context2, res.getData().getMessage(), getString(R.string.dialog_title_message), null);
                    } else {
                        actionFn.run();
                    }
                }

            });
        } else {
            DialogUtils.showSnackbar(rootView, context2.getString(R.string.no_internet));
        }
    }

    /**
     * Shows the country-code picker over the form without dimming the background. A pick writes
     * the country's code into the given text view, closes the dialog and hides the keyboard; the
     * keyboard step requires context2 to be an Activity.
     */
    private void showCountryPicker(TextView editText) {
        CountryCodeDialog countryCodeDialog = new CountryCodeDialog(context2);
        countryCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        countryCodeDialog.setCountryPickListener(new CountryPickListener() {

            @Override
            public void onCountryPicked(CountryModel country) {
                editText.setText(country.getCode());
                countryCodeDialog.dismiss();
                AppUtils.hideKeyboard((Activity) context2);
            }
        });
        countryCodeDialog.show();
    }

    /**
     * Creates the horizontal row holding the hidden "tvBalanceAvailable" label and the progress
     * bar. The row is stored in the rowLayout field because addProgressBar adds to that field, so
     * the assignment has to come before that call.
     */
    private void addBalanceRow() {
        rowLayout = new LinearLayout(context2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, context2.getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        rowLayout.setLayoutParams(params);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);

        addTextView(context2.getString(R.string.tv_balance_available_for_withdraw), "tvBalanceAvailable", View.GONE, rowLayout);
        addProgressBar();

        container.addView(rowLayout);
    }

    /**
     * Can be called when nothing is running, since both steps check for null. cancel(false) lets a
     * tick already in progress finish but stops later ticks. The executor is shut down and cleared
     * so the next startPolling creates a new one.
     */
    private void stopPolling() {
        if (pollTask != null) {
            pollTask.cancel(false);
            pollTask = null;
        }
        if (pollExecutor != null) {
            pollExecutor.shutdown();
            pollExecutor = null;
        }
    }

    /**
     * Adds a custom spinner widget to the root container, populated with a list of AccountParentModel objects.
     *
     * @param accounts the list of AccountParentModel objects to populate the spinner with
     */
    private void addAccountSpinner(List accounts) {
        // Creates a new spinner widget and sets its layout parameters
        Spinner accountSpinner = new Spinner(context2);
        // Builds the account spinner from the accounts rows and preselects either the saved
        // payment's account or the adapter's hint row. It then restores an account carried over in
        // selectedValues. The listener reacts to real selections by hiding old errors, updating
        // the submit button, fetching limits and loading the balance.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        accountSpinner.setLayoutParams(params);
        accountSpinner.setTag("account");
        accountSpinner.setBackgroundResource(R.drawable.edit_text_box_small_bg);

        // Creates a new adapter for the spinner with a default "Select Account" value
        AccountSpinnerAdapter2 adapter = new AccountSpinnerAdapter2(context2, accounts, getString(R.string.tv_select_account));
        accountSpinner.setAdapter(adapter);

        // If there is a saved payment history, pre-selects the corresponding account in the spinner
        if (paymentHistory != null) {
            // findAccountIndex counts header rows too, so its result is a spinner position. A
            // result of -1 leaves the adapter's default selection.
            int index = findAccountIndex(accounts, paymentHistory.getAccount(), paymentHistory.getAccountType());
            if (index > -1) {
                accountSpinner.setSelection(index);
            }
        } else {
            accountSpinner.setSelection(adapter.getHintPosition());
        }

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                TextView openPositionTextView = rootView.findViewWithTag("openPositions");
                TextView withdrawNotAllowedView = rootView.findViewWithTag("withdrawNotAllowedTag");
                openPositionTextView.setVisibility(View.GONE);

                // The first callback after the spinner is built is the layout-time selection. For
                // it, only the open-positions label is cleared, and the flag is turned off so
                // later selections take the full path.
                if (autoSelectAccount) {
                    autoSelectAccount = false;
                    return;
                }

                // The amount and account cases of buildPaymentForm must both have run, because
                // these lookups expect the labels those cases tag.
                TextView tvBalance = rootView.findViewWithTag("tvBalanceAvailable");
                TextView tvPleaseSelect = rootView.findViewWithTag("selectAccount");
                TextView tvMinimumAmount = rootView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = rootView.findViewWithTag("tvLimitOperation");
                TextView amountErrorView = rootView.findViewWithTag("amountError");
                amountErrorView.setVisibility(View.GONE);

                // If the "Select Account" value is selected, hides the balance and shows a hint instead
                if (position == 0) {
                    // Position 0 is handled as the "Select Account" choice: limits, balance and
                    // progress are hidden, the prompt is shown and any balance poll is stopped.
                    tvMinimumAmount.setVisibility(View.GONE);
                    tvLimitOperation.setVisibility(View.GONE);
                    tvBalance.setVisibility(View.GONE);
                    tvPleaseSelect.setVisibility(View.VISIBLE);
                    stopPolling();
                    progressBar.setVisibility(View.GONE);
                    return;
                }

                tvPleaseSelect.setVisibility(View.GONE);

                // Gets the selected account from the list of accounts and shows its balance
                AccountParentModel account = (AccountParentModel) accounts.get(position);
                // Rows are read from the same list the adapter was built with, so the position
                // maps straight to a model.
                String currency = account.getCurrency();

                // A trading account marked not withdrawable disables submit and shows the
                // not-allowed text, which updateWithdrawButton later reads. Other trading accounts
                // follow userVerified. Any other row type, such as a transitory account, enables
                // submit without the verification check.
                if (account instanceof AccountModel) {
                    if (((AccountModel) account).isNotWithdrawable()) {
                        submitButton.setEnabled(false);
                        withdrawNotAllowedView.setVisibility(View.VISIBLE);
                    } else {
                        submitButton.setEnabled(userVerified);
                        withdrawNotAllowedView.setVisibility(View.GONE);
                    }
                } else {
                    submitButton.setEnabled(true);
                    withdrawNotAllowedView.setVisibility(View.GONE);
                }

                // Limits are fetched only when both the account currency and the method code are
                // known. paymentType stays empty until a method has been chosen through the title
                // spinner.
                if (!StringUtils.isEmpty(currency) && !StringUtils.isEmpty(paymentType)) {
                    fetchWithdrawalLimits(currency, paymentType);
                }

                // Trading balances come from a server report that is polled until ready.
                // Transitory rows already carry their balance as a string, which is parsed and
                // shown at once with the account's decimals.
                if (account instanceof AccountModel) {
                    refreshBalanceValue(account.getId(), InternalTransferFragment.RefreshMode.REFRESH_AND_BALANCE);
                } else if (account instanceof TransitoryAccountModel) {
                    double balance = Double.parseDouble(account.getBalance());
                    int digits = account.getDecimals();
                    showBalance(currency, balance, digits);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        container.addView(accountSpinner);

        // if there is already a selected value in the property "selectedValues", it sets it as the selected item in the spinner
        AccountParentModel selectedAccount = (AccountParentModel) selectedValues.get("account");
        // A saved account is restored by an equals match in the list. Clearing autoSelectAccount
        // first means the callback fired for this selection is not swallowed, so limits and
        // balance load for the restored account.
        if (selectedAccount != null && accounts != null) {
            int position = accounts.indexOf(selectedAccount);
            if (position >= 0) {
                autoSelectAccount = false;
                accountSpinner.setSelection(position);
            }
        }
    }


    /**
     * Orders fields ascending by their sort value, in place. Collections.sort is stable, so fields
     * with equal values keep the server's order. The helper named a only adds the casts.
     */
    private void sortInputFields(ArrayList inputFields) {
        Collections.sort(inputFields, new Comparator() {

            public int a(InputFieldModel a, InputFieldModel b) {
                int i = Integer.compare(a.getSort(), b.getSort());
                return i;
            }

            @Override
            public int compare(Object arg0, Object arg1) {
                return a((InputFieldModel) arg0, (InputFieldModel) arg1);
            }
        });
    }

    /**
     * Adds a custom edit text widget to the root container for allowing the user to input a numerical amount.
     *
     * @param decimals the number of decimals to display for the amount (default to 2 if not provided)
     */
    private void addAmountField(int decimals) {
        // Set default decimal places to 2 if decimals is 0
        decimals = decimals == 0 ? 2 : decimals;

        // Format the amount value according to the number of decimal places
        String formattedAmount = "";
        // A saved payment prefills the amount with two decimals when decimals is 2 and with four
        // in every other case, so 12.5 becomes "12.50" or "12.5000".
        if (paymentHistory != null) {
            if (decimals == 2) {
                formattedAmount = String.format(Locale.US, "%.2f", paymentHistory.getDepositAmount());
            } else {
                formattedAmount = String.format(Locale.US, "%.4f", paymentHistory.getDepositAmount());
            }
        }

        // Create a new EditText instance and set its attributes
        EditText editText = new EditText(context2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin));
        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        editText.setLayoutParams(params);
        editText.setBackgroundResource(R.drawable.edit_text_box_bg);
        editText.setText(formattedAmount);
        editText.setTag("amount");
        // The raw input type only selects a numeric keyboard; DecimalInputWatcher2 is what
        // constrains the text.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(context2.getResources().getDimensionPixelSize(R.dimen.form_row_padding), 0,
                context2.getResources().getDimensionPixelSize(R.dimen.form_row_padding_right), 0);
        editText.setHintTextColor(context2.getResources().getColor(R.color.font_light));
        editText.setTextColor(context2.getResources().getColor(R.color.font_normal));
        Typeface typeface = ResourcesCompat.getFont(context2, R.font.averta_regular);
        editText.setTypeface(typeface);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimension(R.dimen.withdraw_input_text_size));
        editText.setSingleLine(true);

        // Set the saved value for the amount field, if it exists, and format it according to the number of decimal places
        String savedAmount = (String) selectedValues.get("amount");
        // A value carried over from the previous form wins over the saved payment. It is
        // reformatted only for 2 or 4 decimals: "7" becomes "7.00" with 2, while with 3 decimals
        // it is shown as typed.
        if (!StringUtils.isEmpty(savedAmount)) {
            float amountValue = Float.parseFloat(savedAmount);
            if (decimals == 2) {
                savedAmount = String.format(Locale.US, "%.2f", amountValue);
            } else if (decimals == 4) {
                savedAmount = String.format(Locale.US, "%.4f", amountValue);
            }
            editText.setText(savedAmount);
        }

        // Add a text change listener to limit the number of decimal places allowed
        editText.addTextChangedListener(new DecimalInputWatcher2(editText, decimals));

        // Add the edit text widget to the root container
        container.addView(editText);
    }

    /**
     * Gives the "bank_name" field sort value 550, so sortInputFields places it after every field
     * with a lower value and before higher ones. The change is made on the shared field model, so
     * it stays for later builds of the same method.
     */
    private void prioritizeBankName(ArrayList inputFields) {
        for (InputFieldModel inputField : (ArrayList<InputFieldModel>) inputFields) {
            if ("bank_name".equals(inputField.getName())) {
                inputField.setSort(550);
            }
        }
    }

    /**
     * Adds the bank spinner below the country spinner, filled from banksByCountry for the selected
     * country name, so addCountrySpinner must have run first. It then replaces the country
     * spinner's listener. On each country change the new listener rebuilds the bank list, enables
     * or locks it by size, matches the saved payment's bank and refills the currency spinner from
     * the title-plus-country key, without the title restriction the original listener applied.
     */
    private void addBankSpinner() {
        Spinner countrySpinner = rootView.findViewWithTag("country");
        Spinner bankSpinner = new Spinner(context2);
        ArrayList items = new ArrayList((Collection) banksByCountry.get(countrySpinner.getSelectedItem()));
        ArrayAdapter itemsAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, items);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        bankSpinner.setLayoutParams(params);
        bankSpinner.setTag("sp_banks");

        // A single bank is locked here without the disabled background; the listener below sets
        // both when it refills the list.
        if (items.size() == 1) {
            bankSpinner.setEnabled(false);
            bankSpinner.setClickable(false);
        }

        bankSpinner.setAdapter(itemsAdapter);
        container.addView(bankSpinner);

        // when a different country is selected, update the contents of the bank spinner
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String country = (String) countrySpinner.getSelectedItem();
                ArrayList items = new ArrayList((Collection) banksByCountry.get(country));
                ArrayAdapter itemsAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, items);
                if (items.size() == 1) {
                    bankSpinner.setEnabled(false);
                    bankSpinner.setClickable(false);
                    bankSpinner.setBackgroundResource(R.drawable.edit_text_box_small_disabled_bg);
                } else {
                    bankSpinner.setEnabled(true);
                    bankSpinner.setClickable(true);
                    bankSpinner.setBackgroundResource(R.drawable.edit_text_box_small_bg);
                }
                bankSpinner.setAdapter(itemsAdapter);

                if (paymentHistory != null) {
                    // The saved payment stores an id and a title; findBankOrCountryName turns them
                    // into the bank name that the adapter can match.
                    int position2 = itemsAdapter.getPosition(findBankOrCountryName(paymentHistory.getSystemId(), paymentHistory.getSystem(), BrokerConstants.ListMode.BANK.getValue()));
                    if (position2 > -1) {
                        bankSpinner.setSelection(position2);
                    }
                }
                String selectedTabName = ((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title;

                // The key is the title plus the country name, for example "BankChile". A missing
                // key leaves the currency spinner as it is.
                ArrayList currencies = (ArrayList) currenciesByKey.get(selectedTabName + country);
                Spinner currencySpinner = rootView.findViewWithTag("currency");
                if (currencySpinner != null && currencies != null) {
                    applySingleItemState(currencySpinner, currencies);
                    ArrayAdapter currenciesAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, currencies);
                    currencySpinner.setAdapter(currenciesAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });
    }

    /**
     * Applies the same ascending, stable order as sortInputFields to the method group list held in
     * paymentMethodsByTitle, so the new order is kept in that map.
     */
    private void sortPaymentMethods(ArrayList methods) {
        Collections.sort(methods, new Comparator() {

            public int a(PaymentMethodsModel a, PaymentMethodsModel b) {
                int i = Integer.compare(a.getSort(), b.getSort());
                return i;
            }

            @Override
            public int compare(Object arg0, Object arg1) {
                return a((PaymentMethodsModel) arg0, (PaymentMethodsModel) arg1);
            }
        });
    }


    /**
     * Inflates the month and year pickers. Months are "1" to "12" without padding, and years are
     * twelve consecutive values starting with the current year. The row is tagged with the field
     * name, so submitForm reads it back as month, slash and the last two year digits; month 3 with
     * a year ending in 31 gives "3/31".
     */
    private void addCardExpiryFields(String tag) {
        LinearLayout cardExpiryLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.credit_card_expiry, null);

        Spinner sp_month = cardExpiryLayout.findViewById(R.id.sp_expiry_month);
        Spinner sp_year = cardExpiryLayout.findViewById(R.id.sp_expiry_year);
        String[] months = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                "12"};

        String[] expiryYears = new String[12];
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        for (int i = 0; i < expiryYears.length; i++) {
            expiryYears[i] = String.valueOf(year++);
        }
        ArrayAdapter months_adapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, months);
        ArrayAdapter years_adapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, expiryYears);

        sp_month.setAdapter(months_adapter);
        sp_year.setAdapter(years_adapter);

        cardExpiryLayout.setTag(tag);
        container.addView(cardExpiryLayout);
    }

    /**
     * Builds the four card-number boxes; each moves focus on after four characters, and the last
     * one hides the keyboard. A saved receiver is cut into four-character groups by inserting a
     * space after every four characters and splitting, so "AAAABBBBCCCCDDDD" fills the boxes with
     * "AAAA", "BBBB", "CCCC" and "DDDD". submitForm joins the boxes back without separators.
     */
    private void addCardNumberFields(String tag) {
        LinearLayout cardNumberLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.credit_card_number, null);

        EditText et1 = cardNumberLayout.findViewById(R.id.et_credit_1);
        EditText et2 = cardNumberLayout.findViewById(R.id.et_credit_2);
        EditText et3 = cardNumberLayout.findViewById(R.id.et_credit_3);
        EditText et4 = cardNumberLayout.findViewById(R.id.et_credit_4);

        addAutoAdvanceWatcher(et1, et2);
        addAutoAdvanceWatcher(et2, et3);
        addAutoAdvanceWatcher(et3, et4);
        addAutoAdvanceWatcher(et4, null);

        cardNumberLayout.setTag(tag);

        if (paymentHistory != null) {
            String[] expiry = paymentHistory.getReceiver().replaceAll("(.{4})", "$0 ").trim().split(" ");
            et1.setText(expiry[0]);
            et2.setText(expiry[1]);
            et3.setText(expiry[2]);
            et4.setText(expiry[3]);
        }

        container.addView(cardNumberLayout);
    }

    /**
     * Builds one of the two option checkboxes, which behave as a pair: checking either one
     * unchecks the other. The credit box shows HTML text with tappable links; checking it enables
     * the "spTradingCredit" spinner and unchecking disables it again. The bonus box has part of
     * its title highlighted. Any other name gives an untagged box with no text.
     */
    private void addCheckboxOption(InputFieldModel fieldModel) {
        CheckBox cb = new CheckBox(context2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0);
        cb.setLayoutParams(params);
        cb.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.font_unchecked, null));
        cb.setButtonDrawable(R.drawable.checkbox_selector_button);
        cb.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_xlg), 0, 0, 0);

        if (fieldModel.getName().equals("credit")) {
            cb.setTag("radioCredit");
            cb.setText(Html.fromHtml(fieldModel.getTitle()));
            cb.setMovementMethod(LinkMovementMethod.getInstance());
            cb.setLinkTextColor(context2.getResources().getColor(R.color.primary));

            // if there is a saved value for the credit input field, set it as checked and style the checkbox
            if (paymentHistory != null) {
                // A saved credit value above zero prechecks the box. This happens before the
                // listener is attached, so it does not enable the credit spinner.
                if (StringUtils.parseIntOrZero(paymentHistory.getCreditValue()) > 0) {
                    cb.setChecked(true);
                    styleCheckBox(cb, R.color.font_normal, R.font.averta_semibold);
                }
            }

            // add an on check change listener to enable & disable the credit spinner on check changes
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The credit spinner is found by tag, so the "credit_percent" field must
                    // already have been built.
                    Spinner spCreditValue = (Spinner) rootView.findViewWithTag("spTradingCredit");

                    // if checkbox is checked, style it and enable the spinner
                    if (isChecked) {
                        cb.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.font_normal, null));
                        cb.setTypeface(ResourcesCompat.getFont(context2, R.font.averta_semibold));

                        spCreditValue.setEnabled(true);
                        spCreditValue.setClickable(true);
                        spCreditValue.setBackgroundResource(R.drawable.edit_text_box_small_bg);

                        // also uncheck welcome bonus field
                        CheckBox cbBonus = (CheckBox) rootView.findViewWithTag("radioBonus");

                        // Unchecking the other box fires that box's own listener, which restores
                        // its unchecked colour.
                        if (cbBonus != null) {
                            cbBonus.setChecked(false);
                        }
                    } else {
                        cb.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.font_unchecked, null));

                        spCreditValue.setEnabled(false);
                        spCreditValue.setClickable(false);
                        spCreditValue.setBackgroundResource(R.drawable.edit_text_box_small_disabled_bg);
                    }
                }
            });
        } else if (fieldModel.getName().equals("welcome_bonus")) {
            cb.setTag("radioBonus");
            // highlightText colours from the first occurrence of this phrase to the end of the
            // title. A title without the phrase is left plain.
            cb.setText(highlightText(fieldModel.getTitle(), "Welcome Bonus"));

            // add an on check change listener to style the checkbox when its selected
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        cb.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.font_normal, null));
                        cb.setTypeface(ResourcesCompat.getFont(context2, R.font.averta_semibold));

                        // also uncheck credit checkbox field
                        CheckBox cbCredit = (CheckBox) rootView.findViewWithTag("radioCredit");

                        if (cbCredit != null) {
                            cbCredit.setChecked(false);
                        }
                    } else {
                        cb.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.font_unchecked, null));
                    }
                }
            });
        }

        container.addView(cb);
    }

    /**
     * Adds a plain-text country spinner over the given names. A blank first entry is removed from
     * the caller's list itself, not from a copy, and a single country locks the spinner. A saved
     * payment is matched through findBankOrCountryName. addBankSpinner replaces this listener when
     * it runs afterwards.
     */
    private void addCountrySpinner(ArrayList countries) {
        Spinner countrySpinner = new Spinner(context2);

        // remove first country which may be blank
        if (countries.size() > 0) {
            String first = (String) countries.get(0);

            if (StringUtils.isEmpty(first)) {
                countries.remove(0);
            }
        }

        ArrayAdapter countriesAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, countries);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        countrySpinner.setLayoutParams(params);
        countrySpinner.setTag("country");

        // if countries has only one item, disable the spinner
        applySingleItemState(countrySpinner, countries);

        countrySpinner.setAdapter(countriesAdapter);

        if (paymentHistory != null) {
            int comparePosition = countriesAdapter.getPosition(findBankOrCountryName(paymentHistory.getSystemId(), paymentHistory.getSystem(), BrokerConstants.ListMode.COUNTRY.getValue()));
            if (comparePosition > -1) {
                countrySpinner.setSelection(comparePosition);
            }
        }

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Here countryId holds a name, unlike addBankCountrySpinner, which stores a
                // numeric id.
                countryId = (String) countrySpinner.getSelectedItem();
                String selectedTabName = ((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title;
                ArrayList currencies = (ArrayList) currenciesByKey.get(selectedTabName + countryId);
                Spinner currencySpinner = rootView.findViewWithTag("currency");
                // Only the internet-banking title refills the currency spinner on a country
                // change; other titles leave it unchanged.
                if (currencySpinner != null && currencies != null && selectedTabName.equals(BrokerConstants.PaymentMethod.INTERNET_BANKING.getValue())) {
                    applySingleItemState(currencySpinner, currencies);
                    ArrayAdapter currenciesAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, currencies);
                    currencySpinner.setAdapter(currenciesAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });

        container.addView(countrySpinner);
    }

    // Adds a custom spinner widget with a list of countries to the container
    private void addBankCountrySpinner(List countries, String selectedCode) {
        // Retrieve the current user's information
        UserModel user = PreferenceHelper.getSavedUser(context2);

        // Create a new spinner widget
        Spinner countrySpinner = new Spinner(context2);

        // Remove the first country in the list, if it is blank
        if (countries.size() > 0) {
            // Builds the CountryModel-based country spinner for the "country" field. A blank first
            // entry is removed from the shared countries list itself, so it stays removed for
            // later builds.
            String first = ((CountryModel) countries.get(0)).getName();

            if (StringUtils.isEmpty(first)) {
                countries.remove(0);
            }
        }

        // Create a new adapter for the spinner to display the list of countries
        CountrySpinnerAdapter countriesAdapter = new CountrySpinnerAdapter(context2, R.layout.simple_spinner_item, countries);

        // Set the layout of the spinner widget
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        countrySpinner.setLayoutParams(params);

        // If the list of countries has only one item, disable the spinner
        disableSpinnerIfSingle(countrySpinner, countries);

        // Set a tag to the spinner for future reference
        countrySpinner.setTag("country");

        // Set the adapter for the spinner
        countrySpinner.setAdapter(countriesAdapter);

        // Pre-select the user's country in the spinner (if available)
        if (user != null) {
            // Every row whose name equals the user's country is selected in turn, so the last
            // match wins. With no match, the first row stays selected.
            String myCountry = user.getCountry();

            for (int i = 0; i < countries.size(); i++) {
                if (myCountry.equals(((CountryModel) countries.get(i)).getName())) {
                    countrySpinner.setSelection(i);
                }
            }
        }

        // Set a listener for when an item is selected in the spinner
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // countryId becomes the numeric country id as text, so the currency key looked up
                // here is the title followed by that id.
                CountryModel selectedCountry = (CountryModel) countrySpinner.getSelectedItem();
                countryId = String.valueOf(selectedCountry.getCountryId());
                String selectedTabName = ((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title;
                ArrayList currencies = (ArrayList) currenciesByKey.get(selectedTabName + countryId);

                // If the selected country is "Iran" and the selected payment method is "local-bank",
                // disable the "payee" field and set its value to the user's name; otherwise enable it
                if ("local-bank".equals(selectedCode) && "Iran".equals(selectedCountry.getName())) {
                    ((EditText) rootView.findViewWithTag("payee")).setEnabled(false);
                    ((EditText) rootView.findViewWithTag("payee")).setText(PreferenceHelper.getStringPref(context2, "user_name", ""));
                } else {
                    ((EditText) rootView.findViewWithTag("payee")).setEnabled(true);
                }

                // If the selected payment method is "Internet Banking" and there are saved currencies
                // for the selected country and payment method,
                // disable the "currency" spinner if there is only one currency and show the currencies
                Spinner currencySpinner = rootView.findViewWithTag("currency");
                // As in addCountrySpinner, only the internet-banking title refills the currency
                // spinner when the country changes.
                if (currencySpinner != null && currencies != null && selectedTabName.equals(BrokerConstants.PaymentMethod.INTERNET_BANKING.getValue())) {
                    applySingleItemState(currencySpinner, currencies);
                    ArrayAdapter currenciesAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, currencies);
                    currencySpinner.setAdapter(currenciesAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });
        // Add the spinner widget to the container
        container.addView(countrySpinner);
    }

    /**
     * Builds the currency spinner for the title currently in the title spinner and preselects the
     * saved payment's currency. Selecting the one currency code compared in the listener reveals
     * the "destinationTag_layout" row; any other currency hides it. That row may be added after
     * this spinner, but the layout-time callback runs after the whole form is built, so it finds
     * the row either way.
     */
    private void addCurrencySpinner() {

        Spinner currencySpinner = new Spinner(context2);
        String selectedTabName = ((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title;
        // The adapter gets its own copy of the list stored in currenciesByTitle.
        ArrayList currencies = new ArrayList((Collection) currenciesByTitle.get(selectedTabName));
        ArrayAdapter currenciesAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, currencies);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        currencySpinner.setLayoutParams(params);
        currencySpinner.setTag("currency");

        // if currencies has only one item, disable the spinner
        applySingleItemState(currencySpinner, currencies);

        currencySpinner.setAdapter(currenciesAdapter);

        if (paymentHistory != null) {
            int comparePosition = currenciesAdapter.getPosition(paymentHistory.getCurrency());
            if (comparePosition > -1) {
                currencySpinner.setSelection(comparePosition);
            }
        }
        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                String selectedCurrency = currencySpinner.getSelectedItem().toString();
                LinearLayout destinationLayout = (LinearLayout) rootView.findViewWithTag("destinationTag_layout");
                if (selectedCurrency.equals("XRP")) {
                    if (destinationLayout != null && destinationLayout.getVisibility() != View.VISIBLE) {
                        destinationLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (destinationLayout != null && destinationLayout.getVisibility() == View.VISIBLE) {
                        destinationLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView arg0) {

            }
        });

        container.addView(currencySpinner);
    }

    /**
     * Builds a vertical row tagged with the field name plus "_layout". It holds a label, a text
     * input tagged with the field name and, for required fields, an error label tagged with the
     * name plus "_error". The currency listener shows the row, and submitForm validates its input
     * only while that specific currency is selected. A null model adds nothing.
     */
    private void addDestinationTagField(InputFieldModel destinationTagModel) {
        if (destinationTagModel == null) {
            return;
        }
        // Initialize the layout for the Destination Tag Layout
        rowLayout = new LinearLayout(context2);

        String tag = destinationTagModel.getName() + "_layout";
        rowLayout.setTag(tag);

        // Set the layout parameters for the root layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, context2.getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        rowLayout.setLayoutParams(params);
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Hidden at first, so the field stays out of view until the matching currency is picked.
        rowLayout.setVisibility(View.GONE);
        addTextView(destinationTagModel.getTitle(), "", View.VISIBLE, rowLayout);
        addTextInput(destinationTagModel.getName(), destinationTagModel.getOptions(), rowLayout);

        boolean required = destinationTagModel.isRequired();
        String errorTag = destinationTagModel.getName() + "_error";
        if (required) {
            addStyledTextView(getString(R.string.common_text_error), errorTag, View.GONE, rowLayout);
        }
        container.addView(rowLayout);
    }

    /**
     * Rebuilds the whole form for a method group. The first method supplies the code and the field
     * list; fields are sorted by sort value, and each one is turned into widgets according to its
     * name. The widgets get the shared tags that the listeners and submitForm look up later.
     * Nothing happens once the fragment has lost its context.
     */
    private void buildPaymentForm(ArrayList selectedMethods) {

        // Check if fragment has been initialized
        if (getContext() == null) {
            return;
        }

        // Clear form contents
        container.removeAllViews();

        // Every decision below uses only the group's first method. The other entries feed the
        // country list, the lookup maps and the method ids.
        PaymentMethodsModel method = (PaymentMethodsModel) selectedMethods.get(0);

        // add a dropdown for country
        if (method.getCode().equals("local")) {
            // For "local" groups, each method in the group supplies one country, in group order,
            // so the country spinner lists one row per method.
            countryNames.clear();
            for (PaymentMethodsModel data : (ArrayList<PaymentMethodsModel>) selectedMethods) {
                countryNames.add(data.getCountry());
            }
            addTitleLabel(getString(R.string.tv_input_country), "");
            addCountrySpinner(countryNames);
        }

        // The same field model objects are reused across builds, so changes made to them here,
        // such as a new sort value or title, persist.
        ArrayList<InputFieldModel> inputFields = method.getInputFieldModels();

        if ("local-iran".equals(method.getCode())) {
            prioritizeBankName(inputFields);
        }

        // sort input fields by their sort value
        sortInputFields(inputFields);

        // populate form with input fields
        for (InputFieldModel fieldModel : inputFields) {
            String tag = fieldModel.getName();
            String currentLanguage = Locale.getDefault().getLanguage();

            // Java reports Indonesian as the legacy language code "in", so in that locale the
            // card-name label is replaced by a localized bank-account-name string.
            if (tag.equals("card_name") && currentLanguage.equals("in")) {
                fieldModel.setTitle(getString(R.string.txtBankAccountName));
            }

            switch (tag) {
                // One credit field produces a label and the disabled percent spinner that the
                // credit checkbox enables.
                case "credit_percent" -> {
                    addTitleLabel(fieldModel.getTitle(), "");
                    addCreditPercentSpinner();
                }
                case "card_expiration" -> {
                    addTitleLabel(fieldModel.getTitle(), "");
                    addCardExpiryFields(tag);
                }
                // The amount row is followed by the two limit labels and the hidden error label,
                // which the amount watcher and submitForm toggle. Options may set the decimals;
                // the default is 2 here, and addAmountField also uses 2 when given 0.
                case "amount" -> {
                    addTitleLabel(fieldModel.getTitle(), "");
                    InputFieldOptionsModel options = fieldModel.getOptions();
                    addAmountField(options != null ? options.getDecimals() : 2);
                    addTextView(context2.getString(R.string.tv_minimum_amount), "tvMinimumAmount", View.GONE, container);
                    addTextView(context2.getString(R.string.tv_max_operation_amount), "tvLimitOperation", View.GONE, container);
                    addHiddenStyledLabel(getString(R.string.amount_error), "amountError");
                }
                case "credit", "welcome_bonus" ->
                        addCheckboxOption(fieldModel);
                // Adds the spinner, the balance row with its progress bar, the not-allowed text,
                // and the hidden "select account" and open-positions labels, all of which are
                // looked up later by tag.
                case "account" -> {
                    addTitleLabel(fieldModel.getTitle(), "");
                    addAccountSpinner(accounts);
                    addBalanceRow();
                    String withdrawalNotAllowedMessage = context2.getString(R.string.common_withdrawal_is_not_allowed_message);
                    // The translated message is used only if the translations arrived before this
                    // build; otherwise the string resource is used.
                    if (withdrawalRestrictions.containsKey("WITHDRAWAL_IS_NOT_ALLOWED")) {
                        withdrawalNotAllowedMessage = (String) withdrawalRestrictions.get("WITHDRAWAL_IS_NOT_ALLOWED");
                    }
                    addTextRow(withdrawalNotAllowedMessage, "withdrawNotAllowedTag", View.GONE);
                    addHiddenStyledLabel(getString(R.string.tv_please_select_account), "selectAccount");
                    addHiddenStyledLabel(getString(R.string.common_withdraw_is_not_allowed_info), "openPositions");
                }
                // The currency field may bring a country spinner and a bank spinner with it. A
                // country spinner appears only when the method has a bank country. Its list is the
                // bank-country keys when the method names a bank, and otherwise the countries
                // recovered from the title-plus-country currency keys.
                case "currency" -> {
                    String country;
                    BankCountryModel bankCountry = method.getBankCountry();

                    if (bankCountry != null) {
                        country = bankCountry.getName();
                    } else {
                        country = "";
                    }

                    String bankName = method.getBankName();
                    ArrayList countries;
                    if (!StringUtils.isEmpty(bankName)) {
                        countries = new ArrayList(banksByCountry.keySet());
                    } else {
                        // countries stored in the currency keys of this method's title
                        ArrayList allCurrencies = new ArrayList(currenciesByKey.keySet());
                        countries = stripTitleFromKeys(allCurrencies, method.getTitle());
                    }
                    if (!StringUtils.isEmpty(country)) {
                        if (countries != null && countries.size() > 0) {
                            addTitleLabel("Country", "");
                            addCountrySpinner(countries);
                        }
                    }
                    // addBankSpinner reads the country spinner added just above, so this block
                    // must follow the country block.
                    if (!StringUtils.isEmpty(bankName)) {
                        addTitleLabel("Bank", "");
                        addBankSpinner();
                    }
                    // Add currencies
                    if (!"binance".equals(method.getCode()) && !"local-iran".equals(method.getCode())) {
                        // The currency spinner is left out for the two codes named in the
                        // condition; submitForm sets their currency itself.
                        addTitleLabel(fieldModel.getTitle(), "");
                        addCurrencySpinner();
                    }
                }
                // For "local-iran" the card number is one plain text box, which is renamed to
                // account_number on submit. Every other method gets the four-box layout with a
                // shared "addCardNumber" error label.
                case "card_number" -> {
                    if ("local-iran".equals(method.getCode())) {
                        addTitleLabel(fieldModel.getTitle(), "");
                        addInputField(tag, fieldModel.getOptions());
                        if (fieldModel.isRequired()) {
                            String errorTag = tag + "_error";
                            addHiddenStyledLabel(getString(R.string.common_text_error), errorTag);
                        }
                    } else {
                        addTitleLabel(fieldModel.getTitle(), "");
                        addCardNumberFields(tag);
                        addHiddenStyledLabel(getString(R.string.common_text_error), "addCardNumber");
                    }
                }
                case "destinationTag" -> {
                    // Add destination tag
                    addDestinationTagField(fieldModel);
                }
                // Uses the CountryModel list fetched by loadCountriesThenBuild.
                case "country" -> {
                    addTitleLabel(getString(R.string.tv_input_country), "");
                    addBankCountrySpinner(countries, method.getCode());
                }
                // Any other name becomes a plain text input. Required fields get an error label
                // tagged with the name plus "_error". A hint from the options gets a visible label
                // tagged with the name plus "_hint", and submitForm shows either the hint or the
                // error depending on validation.
                default -> {
                    addTitleLabel(fieldModel.getTitle(), "");
                    addInputField(tag, fieldModel.getOptions());
                    if (fieldModel.isRequired()) {
                        String errorTag = tag + "_error";
                        addHiddenStyledLabel(getString(R.string.common_text_error), errorTag);
                    }

                    if (fieldModel.getOptions() != null) {
                        if (fieldModel.getOptions().getHint() != null) {
                            String hintTag = tag + "_hint";
                            addTextView(fieldModel.getOptions().getHint(), hintTag, View.VISIBLE, container);
                        }
                    }
                }
            }
        }

        // show the form
        rootView.setVisibility(View.VISIBLE);
    }

    private void addInputField(String tag, InputFieldOptionsModel options) {
        addTextInput(tag, options, container);
    }

    /**
     * Creates a text input tagged with the field name. A "name" or "email" suggestion prefills the
     * box from preferences. A "phone" suggestion hands off to addPhoneField, which always adds to
     * container whatever layout was passed. The "additional" field gets a 400-pixel-tall box with
     * text starting at the top.
     */
    private void addTextInput(String tag, InputFieldOptionsModel options, LinearLayout linearLayout) {
        String suggest = "";
        if (options != null && !StringUtils.isEmpty(options.getSuggest())) {
            suggest = options.getSuggest();
        }

        String value = "";

        switch (suggest) {
            case "name":
                value = PreferenceHelper.getStringPref(context2, "user_name", "");
                break;
            case "phone":
                addPhoneField(tag);
                return;
            case "email":
                value = PreferenceHelper.getStringPref(context2, "user_email", "");
                break;
        }

        // otherwise, add an edit text field
        EditText editText = new EditText(context2);
        editText.setTag(tag);
        LinearLayout.LayoutParams params;
        if (tag.equals("additional")) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    400);
        } else {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.form_row_height));
        }
        if (tag.equals("additional")) {
            editText.setGravity(Gravity.TOP);
        }
        editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin));
        editText.setLayoutParams(params);
        editText.setBackgroundResource(R.drawable.edit_text_box_bg);
        editText.setLayoutParams(params);
        editText.setBackgroundResource(R.drawable.edit_text_box_bg);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(context2.getResources().getDimensionPixelSize(R.dimen.onboarding_default_padding), 0,
                context2.getResources().getDimensionPixelSize(R.dimen.form_row_padding_right), 0);
        editText.setHintTextColor(context2.getResources().getColor(R.color.font_light));
        editText.setTextColor(context2.getResources().getColor(R.color.font_normal));

        Typeface typeface = ResourcesCompat.getFont(context2, R.font.averta_regular);
        editText.setTypeface(typeface);

        editText.setText(value);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimension(R.dimen.withdraw_input_text_size));

        // if a payment history was specified for this form, set the value from the payment history
        if (paymentHistory != null) {
            // set value according to the field
            String paymentCode = paymentHistory.getCode();
            PaymentHistoryBankModel paymentBank = paymentHistory.getBankModels();

            if (tag.equals("iban")) {
                editText.setText(paymentBank.getIban());
            } else if (tag.equals("additional")) {
                editText.setText(paymentHistory.getAdditional());
            } else if (!paymentCode.equalsIgnoreCase("local") && !paymentCode.equalsIgnoreCase("vmc")) {
                // A saved payment overrides the preference prefill: "iban" and "additional" take
                // their own saved values, and outside the "local" and "vmc" codes every other
                // field takes the receiver, so several such fields in one form all show the same
                // text.
                editText.setText(paymentHistory.getReceiver());
            }
        }

        linearLayout.addView(editText);
    }

    /**
     * Inflates the phone row and prefills it from the saved raw phone. The value is stored as code
     * and number split at the first '#' character (code 35), so "+30#123456" becomes "+30" and
     * "123456". The row is tagged with the field name, so submitForm's default case reads it and
     * joins code and number without a separator. Tapping the code opens the picker only when
     * online.
     */
    private void addPhoneField(String tag) {
        LinearLayout editTextContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.phone_field, null);
        TextView countryCode = editTextContainer.findViewById(R.id.etCountryCode);
        EditText etPhone = editTextContainer.findViewById(R.id.etPhone);

        // Prefill with the saved phone, stored as "code#number"
        String userPhone = PreferenceHelper.getStringPref(context2, "user_raw_phone", "");
        if (userPhone != null && userPhone.length() > 0) {
            String phoneCode = userPhone.substring(0, userPhone.indexOf(35));
            String phoneNumber = userPhone.substring(userPhone.indexOf(35) + 1, userPhone.length());
            countryCode.setText(phoneCode);
            etPhone.setText(phoneNumber);
        }
        countryCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(context2)) {
                    showCountryPicker(countryCode);
                } else {
                    DialogUtils.showSnackbar(
                            rootView,
                            getString(R.string.no_internet));
                }
            }
        });
        editTextContainer.setTag(tag);
        container.addView(editTextContainer);
    }

    /**
     * Must run after rowLayout has been set to the balance row, because the bar is added to
     * whatever that field holds. The bar is stored in progressBar for use by refreshBalanceValue,
     * sendWithdrawRequest and the account listener.
     */
    private void addProgressBar() {
        // create a new progress bar instance
        progressBar = new ProgressBar(getContext());

        // set the layout parameters
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                context2.getResources().getDimensionPixelSize(R.dimen.onboarding_progress_bar_size),
                context2.getResources().getDimensionPixelSize(R.dimen.onboarding_progress_bar_size));

        progressBar.setLayoutParams(params);
        params.setMargins(context2.getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0, 0);
        progressBar.setLayoutParams(params);

        // hide the progress bar by default
        progressBar.setVisibility(View.GONE);

        // add the progress bar to the balance row
        rowLayout.addView(progressBar);
    }

    /**
     * Title labels use an empty tag, which makes addTextView append a colon.
     */
    private void addTitleLabel(String title, String tag) {
        addTextView(title, tag, View.VISIBLE, container);
    }

    /**
     * Builds a plain label. Tagged labels get a left margin and the smaller text size; untagged
     * ones get the default margin and size. An untagged label gets a colon appended unless it
     * already ends with one, so "Amount" shows as "Amount:". Text containing HTML tags is rendered
     * as HTML.
     */
    private void addTextView(String value, String tag, int visibility, LinearLayout linearLayout) {

        TextView textView = new TextView(context2);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, context2.getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimensionPixelSize(R.dimen.withdraw_input_text_size));

        if (!tag.equals("")) {
            textView.setTag(tag);
            params.setMargins(context2.getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0, 0);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimensionPixelSize(R.dimen.font_small_xxlg));
        }

        if (tag.equals("") && (value == null || !value.endsWith(":"))) {
            value = value + ":";
        }

        if (StringUtils.containsHtmlTag(value)) {
            textView.setText(Html.fromHtml(value));
        } else {
            textView.setText(value);
        }

        textView.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.font_label, null));
        textView.setVisibility(visibility);
        linearLayout.addView(textView);
    }

    /**
     * The percent spinner starts disabled and greyed out, and only the credit checkbox enables it.
     * A saved credit value is matched as its text plus "%", so "25" selects the item "25%" if the
     * array holds it.
     */
    private void addCreditPercentSpinner() {
        Spinner creditSpinner = new Spinner(context2);
        creditSpinner.setTag("spTradingCredit");
        ArrayAdapter creditAdapter = new ArrayAdapter(context2, R.layout.simple_spinner_item, getResources().getStringArray(R.array.payment_credit_array));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.form_row_height));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.form_row_top_margin), 0, 0);
        creditSpinner.setLayoutParams(params);
        creditSpinner.setBackgroundResource(R.drawable.edit_text_box_small_disabled_bg);
        creditSpinner.setEnabled(false);
        creditSpinner.setAdapter(creditAdapter);
        if (paymentHistory != null) {
            selectItemByValue(creditSpinner, creditAdapter, paymentHistory.getCreditValue() + "%");
        }
        container.addView(creditSpinner);
    }

    /**
     * Loads transitory accounts through APIController.
     * If the network is connected, it shows a progress dialog, then fetches the transitory accounts.
     * If the response is not successful, it shows an error message and dismisses the progress dialog.
     * If the response is successful, it adds a header to the accounts list before appending the
     * fetched transitory accounts, then loads the trading accounts.
     */
    private void loadTransitoryAccounts() {
        // Starts the load chain. The progress HUD shown here stays up through the trading-account
        // step and is dismissed in onAccountsLoaded. On a 200 body code the transitory rows are
        // added and registerBalanceListener continues the chain; other codes stop here.
        if (AppUtils.isNetworkConnected(context2)) {
            DialogUtils.showProgressHud(context2, context2.getString(R.string.common_verifying));
            APIController.getPersonalAccounts(AppUtils.getAuthToken(), new Callback() {

                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
                }

                @Override
                public void onResponse(Call call, Response response2) {
                    if (!response2.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorFromResponseDialog(context2, rootView, response2.errorBody());
                        return;
                    }
                    TransitoryAccountResponse res = (TransitoryAccountResponse) response2.body();
                    if (res == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
                        return;
                    }
                    if (res.getResponseCode() == 200) {

                        ArrayList accountModels = res.getData();
                        if (accountModels != null) {
                            // The header is inserted before the rows are appended, so it leads the
                            // list. With null data, neither the header nor any rows are added.
                            accounts.add(0, new AccountParentModel(BrokerConstants.RowType.HEADER.getValue(), getString(R.string.txt_transitory_account_balance)));
                            accounts.addAll(accountModels);
                        }
                        registerBalanceListener();
                    }
                }

            });
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the withdrawal methods; when offline it returns silently. Any open dialog is
     * dismissed on failure or response. A 200 body code feeds buildTransferMethods, which fills
     * the maps and builds the first form.
     */
    private void loadPaymentMethods() {

        // check if network is connected
        if (!AppUtils.isNetworkConnected(context2)) {
            return;
        }

        // send request to server
        APIController.getWithdrawalMethods(AppUtils.getAuthToken(), new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onResponse(Call call, Response response2) {
                DialogUtils.dismissAllDialogs();

                // check if server response is successful
                if (!response2.isSuccessful()) {
                    AppUtils.showErrorFromResponseSnackbar(context2, rootView, response2.errorBody());
                    return;
                }

                PaymentMethodsResponse response = (PaymentMethodsResponse) response2.body();
                if (response == null) {
                    return;
                }

                if (response.getResponseCode() == 200) {
                    buildTransferMethods(response);
                }
            }
        });
    }

    /**
     * Hands balanceListener to BrokerDataCache.ensureSymbols, which reports back to
     * onAccountsLoaded with a result string. When offline it dismisses the HUD and shows a
     * snackbar, which ends the chain.
     */
    private void registerBalanceListener() {
        if (!AppUtils.isNetworkConnected(context2)) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return;
        }

        BrokerDataCache.getInstance().ensureSymbols(balanceListener);
    }

    /**
     * Once the report is ready, fetches the account's balance for the withdraw operation in the
     * given currency. A 400 status starts the whole refresh again, creating a new report and
     * polling again; other error statuses show the server's error. On a 200 body code the balance
     * is shown, the progress bar is hidden and polling stops.
     */
    private void sendWithdrawRequest(int fromID, String currency, InternalTransferFragment.RefreshMode mode) {
        if (!checkConnection()) {
            return;
        }

        APIController.getAccountBalanceForTransferConfirmAndWithdraw(fromID, "withdraw", currency, new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onResponse(Call call, Response response2) {

                if (!response2.isSuccessful()) {
                    int responseCode = response2.code();

                    if (responseCode == 400) {
                        refreshBalanceValue(fromID, InternalTransferFragment.RefreshMode.REFRESH_AND_BALANCE);
                    } else {
                        AppUtils.showErrorFromResponseDialog(context2, rootView, response2.errorBody());
                    }
                    return;
                }

                AccountBalanceResponse res = (AccountBalanceResponse) response2.body();
                if (res == null) {
                    return;
                }
                if (res.getResponseCode() == 200) {
                    String currency = res.getCurrency();
                    Spinner sp_account = rootView.findViewWithTag("account");
                    AccountParentModel account = (AccountParentModel) sp_account.getSelectedItem();
                    // The decimals come from the spinner's current row, not from fromID.
                    int decimals = account.getDecimals();
                    showBalance(currency, res.getAmount(), decimals);

                    progressBar.setVisibility(View.GONE);
                    stopPolling();
                }
            }

        });
    }

    /**
     * Converts a saved account into a spinner position. For the trading type, the id text is
     * parsed to an int and compared with each trading row's number. Otherwise the id is compared,
     * ignoring case, with each transitory row's number, and trading rows are compared against 0.
     * The index counts every row, headers included, so it equals the spinner position; -1 means no
     * match.
     */
    private int findAccountIndex(List accounts, String currentAccountID, String currentAccountType) {
        int index = 0;
        boolean compareTrading = currentAccountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue());
        int id = 0;

        if (compareTrading) {
            id = Integer.parseInt(currentAccountID);
        }

        for (AccountParentModel account : (List<AccountParentModel>) accounts) {
            if (account instanceof AccountModel) {
                if (((AccountModel) account).getNumber() == id) {
                    return index;
                }
            } else if (account instanceof TransitoryAccountModel) {
                if (((TransitoryAccountModel) account).getNumber().equalsIgnoreCase(currentAccountID)) {
                    return index;
                }
            }
            index++;
        }
        return -1;
    }

    /**
     * Keeps only keys that contain the title and removes every occurrence of it, so keys
     * "BankChile" and "CardPeru" with title "Bank" give ["Chile"].
     */
    private ArrayList stripTitleFromKeys(ArrayList unfiltered, String bankName) {
        ArrayList filtered = new ArrayList();
        for (String bank : (ArrayList<String>) unfiltered) {
            if (bank.contains(bankName)) {
                filtered.add(bank.replace(bankName, ""));
            }
        }
        return filtered;
    }

    /**
     * Clears countryNames, then fetches the country list in English. On a readable body it stores
     * the list in countries, builds the form and reselects the saved method. When offline it
     * returns before building, so the previous form stays on screen; an error status or empty body
     * also leaves it in place.
     */
    private void loadCountriesThenBuild(ArrayList selectedMethods) {
        countryNames.clear();
        if (!AppUtils.isNetworkConnected(context2)) {
            return;
        }
        DialogUtils.showDefaultProgress(context2);
        APIController.getCountries("en", new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    return;
                }
                CountryResponse cResponse = (CountryResponse) response.body();
                if (cResponse != null) {
                    countries = cResponse.getCountries();
                    buildPaymentForm(selectedMethods);
                    selectCurrentPaymentMethod();
                }
            }
        });
    }

    /**
     * Validates the form and turns it into a Bundle. The account must not be an id-0 row, and the
     * amount must pass the limit, sign, format and balance checks. Every container child is then
     * read by type and tag into params, with per-field validation, and the method id, code and
     * code-specific currency rules are added last. Only a fully valid form goes on to the
     * open-positions check and then submitAmountAndWithdraw.
     */
    private void submitForm() {
        // check if selected account is valid
        EditText amount = rootView.findViewWithTag("amount");
        Spinner account = rootView.findViewWithTag("account");
        // From the first submit on, the amount is checked live as the user types.
        amount.addTextChangedListener(amountWatcher);
        if (!AppUtils.isNetworkConnected(context2)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return;
        }

        boolean isValid = true;

        // Rows with id 0, such as the hint, the headers and the default row appended in
        // onAccountsLoaded, count as no account chosen.
        if (((AccountParentModel) account.getSelectedItem()).getId() == 0) {
            TextView tvBalance = rootView.findViewWithTag("tvBalanceAvailable");
            TextView tvPleaseSelect = rootView.findViewWithTag("selectAccount");
            tvBalance.setVisibility(View.GONE);
            tvPleaseSelect.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // The amount must be non-empty, accepted by isAmountWithinLimits for the account currency,
        // and above zero. It must then match up to ten integer digits with an optional one to four
        // decimals, and must not exceed balance. "12.3456" passes the format check; "12.34567" and
        // "1e3" do not.
        if (!amount.getText().toString().isEmpty() && isAmountWithinLimits(Double.parseDouble(amount.getText().toString()))
                && !(Double.parseDouble(amount.getText().toString()) <= 0)) {
            if (!amount.getText().toString().matches("^\\d{0,10}(\\.\\d{1,4})?$")
                    || Double.parseDouble(amount.getText().toString()) > balance) {
                TextView minAmountTextView = rootView.findViewWithTag("tvMinimumAmount");
                TextView maxAmountTextView = rootView.findViewWithTag("tvLimitOperation");
                TextView errorTextView = rootView.findViewWithTag("amountError");
                errorTextView.setVisibility(View.VISIBLE);
                maxAmountTextView.setVisibility(View.GONE);
                minAmountTextView.setVisibility(View.GONE);
                isValid = false;
            }
        } else {
            TextView minAmountTextView = rootView.findViewWithTag("tvMinimumAmount");
            TextView maxAmountTextView = rootView.findViewWithTag("tvLimitOperation");
            TextView errorTextView = rootView.findViewWithTag("amountError");
            errorTextView.setVisibility(View.VISIBLE);
            maxAmountTextView.setVisibility(View.GONE);
            minAmountTextView.setVisibility(View.GONE);
            isValid = false;
        }

        String paymentCode = ((PaymentMethodsModel) selectedMethods.get(0)).getCode();
        Bundle params = new Bundle();

        // check and add all input fields to params
        int pos = container.getChildCount();
        for (int i = 0; i < pos; i++) {
            // Rows are read in the order they were added. Tagged LinearLayouts are composite rows,
            // EditTexts are plain inputs and Spinners are selections; untagged layouts such as the
            // balance row, and plain labels, are skipped.
            View ti = container.getChildAt(i);

            // handle select fields
            if (ti instanceof LinearLayout) {
                String tiTag = "";
                if (ti.getTag() != null) {
                    tiTag = ti.getTag().toString();
                }

                if (!StringUtils.isEmpty(tiTag)) {
                    switch (tiTag) {
                        case "card_expiration":
                            ti = (LinearLayout) ti;
                            Spinner monthSpinner = ti.findViewById(R.id.sp_expiry_month);
                            Spinner yearSpinner = ti.findViewById(R.id.sp_expiry_year);
                            String year = yearSpinner.getSelectedItem().toString();
                            // Keeps the last two digits of the four-digit year.
                            year = year.substring(2);
                            String month = monthSpinner.getSelectedItem().toString();
                            String date = month + "/" + year;
                            params.putString(ti.getTag().toString(), date);
                            break;

                        case "destinationTag_layout":
                            Spinner currencySpinner = (Spinner) rootView.findViewWithTag("currency");
                            if (currencySpinner != null) {
                                String selectedCurrency = currencySpinner.getSelectedItem().toString();

                                // The destination tag is validated and sent only for the currency
                                // named here; for any other currency its row is ignored.
                                if (selectedCurrency.equals("XRP")) {
                                    TextView tvError = (TextView) ti.findViewWithTag("destinationTag_error");
                                    EditText editText = (EditText) ti.findViewWithTag("destinationTag");
                                    if (tvError != null && editText != null) {
                                        if (!isValidInput(editText.getText().toString(), "destinationTag")) {
                                            tvError.setVisibility(View.VISIBLE);
                                            isValid = false;
                                        } else {
                                            tvError.setVisibility(View.GONE);
                                            params.putString("destinationTag", editText.getText().toString());
                                        }
                                    }
                                }
                            }
                            break;

                        case "card_number":
                            EditText card_1 = ti.findViewById(R.id.et_credit_1);
                            EditText card_2 = ti.findViewById(R.id.et_credit_2);
                            EditText card_3 = ti.findViewById(R.id.et_credit_3);
                            EditText card_4 = ti.findViewById(R.id.et_credit_4);
                            // The four boxes are joined with no separator before being validated
                            // against the field's rule.
                            String card_number = card_1.getText().toString() + card_2.getText().toString() + card_3.getText().toString() + card_4.getText().toString();
                            params.putString(ti.getTag().toString(), card_number);

                            // show error if card number is not valid
                            TextView cardErrTv = (TextView) rootView.findViewWithTag("addCardNumber");
                            if (!isValidInput(card_number, tiTag)) {
                                cardErrTv.setVisibility(View.VISIBLE);
                                isValid = false;
                            } else {
                                cardErrTv.setVisibility(View.GONE);
                            }

                            break;
                        // Any other tagged row is read as a phone row. Its number is validated by
                        // the field's rule, and the code and number are joined with no separator.
                        default:
                            ti = (LinearLayout) ti;
                            TextView tvCode = ti.findViewById(R.id.etCountryCode);
                            EditText etPhone = ti.findViewById(R.id.etPhone);

                            // show error if phone number is not valid
                            TextView tvErr = (TextView) rootView.findViewWithTag(ti.getTag().toString() + "_error");
                            if (!isValidInput(etPhone.getText().toString(), ti.getTag().toString())) {
                                if (tvErr != null) tvErr.setVisibility(View.VISIBLE);
                                isValid = false;
                            } else if (tvErr != null) {
                                tvErr.setVisibility(View.GONE);
                            }

                            String phone = tvCode.getText().toString() + etPhone.getText().toString();
                            params.putString(ti.getTag().toString(), phone);
                            break;
                    }
                }
            } else if (ti instanceof EditText) {
                EditText et = (EditText) ti;
                // Every input's text is sent, valid or not. Validation runs only when an error
                // label exists, which buildPaymentForm adds for required fields, and "additional"
                // always passes. A failure shows the error and hides the hint; a pass does the
                // reverse.
                String tag = et.getTag().toString();
                params.putString(tag, et.getText().toString());

                String errorTag = tag + "_error";
                String hintTag = tag + "_hint";
                TextView tvError = (TextView) rootView.findViewWithTag(errorTag);
                TextView tvHint = (TextView) rootView.findViewWithTag(hintTag);
                if (tvError != null) {
                    boolean valid = true;
                    if (!et.getTag().toString().equals("additional")) {
                        valid = isValidInput(et.getText().toString(), et.getTag().toString());
                    }
                    if (!valid) {
                        tvError.setVisibility(View.VISIBLE);
                        if (tvHint != null) {
                            tvHint.setVisibility(View.GONE);
                        }
                    } else {
                        tvError.setVisibility(View.GONE);
                        if (tvHint != null) {
                            tvHint.setVisibility(View.VISIBLE);
                        }
                    }

                    if (!valid) {
                        isValid = valid;
                    }
                }
            } else if (ti instanceof Spinner) {
                Spinner spinner = (Spinner) ti;
                String target = (String) spinner.getTag();
                String selected = spinner.getSelectedItem().toString();

                if (spinner.getTag() == null) {
                    continue;
                }

                if (!StringUtils.isEmpty(target)) {
                    // Trading accounts are sent as an int id and transitory accounts as their
                    // number string, and "local-bank" also sends the account's currency.
                    // from_account_type tells the reader which kind of id it received.
                    if (target.equals("account")) {
                        AccountParentModel selectedAccount = (AccountParentModel) spinner.getSelectedItem();
                        String fromAccountType = "";

                        if (selectedAccount instanceof AccountModel) {
                            params.putInt(target, selectedAccount.getId());
                            if (((PaymentMethodsModel) selectedMethods.get(0)).getCode().equals("local-bank")) {
                                params.putString("currency", selectedAccount.getCurrency());
                            }
                            fromAccountType = BrokerConstants.AccountType.TRADING_ACCOUNT.getValue();
                        } else if (selectedAccount instanceof TransitoryAccountModel) {
                            String id = ((TransitoryAccountModel) selectedAccount).getNumber();
                            fromAccountType = BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue();
                            if (((PaymentMethodsModel) selectedMethods.get(0)).getCode().equals("local-bank")) {
                                params.putString("currency", selectedAccount.getCurrency());
                            }
                            params.putString(target, id);
                        }
                        params.putString("from_account_type", fromAccountType);
                    } else if (target.equals("country") && spinner.getSelectedItem() instanceof CountryModel) {
                        CountryModel selectedCountry = (CountryModel) spinner.getSelectedItem();
                        params.putString(target, String.valueOf(selectedCountry.getCountryId()));
                    } else {
                        params.putString(spinner.getTag().toString(), spinner.getSelectedItem().toString());
                    }
                } else {
                    params.putString(spinner.getTag().toString(), spinner.getSelectedItem().toString());
                }
            }
        }

        // "system" is the id of the method that matches the selected title, bank and country.
        params.putString("system", String.valueOf(getTransferMethodId(((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title)));
        params.putString("deposit_funds_transfer_method", paymentCode);

        // "local-iran" always sends IRR and moves the card_number value to account_number.
        if ("local-iran".equals(paymentCode)) {
            params.putString("currency", "IRR");
            String accountNumber = params.getString("card_number");
            params.remove("card_number");
            params.putString("account_number", accountNumber);
        }
        // This code always sends USD, whatever the spinners show.
        if ("binance".equals(paymentCode)) {
            params.putString("currency", "USD");
        }

        if (isValid) {
            String fromID;
            // Transitory ids were stored as strings and trading ids as ints, so the id is read
            // back with the matching type.
            if (Objects.equals(params.getString("from_account_type"), BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
                fromID = params.getString("account");
            } else {
                fromID = params.getInt("account") + "";
            }

            // The lambda below runs only if checkOpenPositions finds no open positions.
            Spinner finalAccount = account;
            EditText finalAmount = amount;

            // check if user has open positions
            checkOpenPositions(fromID, () -> submitAmountAndWithdraw(finalAccount, finalAmount, params));
        }
    }

    /**
     * Looks up a saved payment's method by id inside the group named tabName and returns its bank
     * name or its country, depending on compareValue. No match, or no groups at all, gives "",
     * which the adapter lookups treat as not found.
     */
    private String findBankOrCountryName(int id, String tabName, String compareValue) {
        if (paymentMethodsByTitle.size() == 0) {
            return "";
        }

        ArrayList params = (ArrayList) paymentMethodsByTitle.get(tabName);

        if (params != null && params.size() > 0) {
            for (PaymentMethodsModel data : (ArrayList<PaymentMethodsModel>) params) {
                if (data.getId() == id) {
                    if (compareValue.equalsIgnoreCase(BrokerConstants.ListMode.BANK.getValue())) {
                        return data.getBankName();
                    } else if (compareValue.equalsIgnoreCase(BrokerConstants.ListMode.COUNTRY.getValue())) {
                        return data.getCountry();
                    }
                }
            }
        }
        return "";
    }

    /**
     * paymentHistory and its backup start as the same object, so buildTransferMethods can restore
     * the payment after clearing it.
     */
    public static WithdrawFragment newInstance(PaymentHistoryModel payment) {
        WithdrawFragment fragment = new WithdrawFragment();
        fragment.paymentHistory = payment;
        fragment.originalPaymentHistory = payment;

        // mark payments made by local transfer
        if (payment != null && payment.getCode().equalsIgnoreCase(BrokerConstants.PaymentMethod.LOCAL_TRANSFER.getValue())) {
            fragment.localTransfer = true;
        }

        return fragment;
    }

    /**
     * Resolves the id sent as "system". It scans the selected title's group and keeps the last
     * method whose title equals m and whose bank and country match the spinners; a missing spinner
     * matches anything. For example, group [A Chile/Bank1, B Chile/Bank2, C Peru/Bank1] with Chile
     * and Bank2 selected gives B. With no match, the first method's id is used.
     */
    private int getTransferMethodId(String m) {

        // grab payment method list from paymentMethodsByTitle using selected method (stored in title)
        ArrayList methods = ((ArrayList) paymentMethodsByTitle.get(((TransferMethodModel) transferMethodSpinner.getSelectedItem()).title));
        Spinner bankSpinner = rootView.findViewWithTag("sp_banks");
        Spinner countrySpinner = rootView.findViewWithTag("country");
        String selectedBank = (bankSpinner != null && bankSpinner.getSelectedItem() != null) ? bankSpinner.getSelectedItem().toString() : null;
        // Only a String item is read as a country name, so the CountryModel spinner leaves this
        // null and matches every method.
        String selectedCountryName = (countrySpinner != null && countrySpinner.getSelectedItem() instanceof String) ? (String) countrySpinner.getSelectedItem() : null;

        // the first method is used when none matches
        int position = 0;

        // use the last method whose title matches
        for (int i = 0; i < methods.size(); i++) {

            PaymentMethodsModel method = (PaymentMethodsModel) methods.get(i);

            boolean bankMatches = selectedBank == null || selectedBank.equals(method.getBankName());
            // A country matches either the method's country or the name of its bank country.
            boolean countryMatches = selectedCountryName == null || selectedCountryName.equals(method.getCountry())
                    || (method.getBankCountry() != null && selectedCountryName.equals(method.getBankCountry().getName()));
            if (method.getTitle().equals(m) && bankMatches && countryMatches) {
                position = i;
            }
        }

        PaymentMethodsModel finalMethod = (PaymentMethodsModel) methods.get(position);
        return finalMethod.getId();
    }

    /**
     * Polls the report task every second after a one-second delay, on the executor's thread. halt
     * is the task id, and the currency parameter receives the report code. Each tick sends a
     * status request without waiting for the previous one, and stops the poll when the device is
     * offline.
     */
    private void startPolling(final int halt, final String currency, final int fromID, final InternalTransferFragment.RefreshMode mode) {
        if (!checkConnection()) {
            return;
        }
        final String authToken = AppUtils.getAuthToken();

        // The executor is reused while it exists and is created again after stopPolling clears it.
        if (pollExecutor == null) {
            pollExecutor = Executors.newScheduledThreadPool(0);
        }

        final Runnable pollThread = new Runnable() {

            public void run() {
                retryCount = retryCount + 1;

                if (checkConnection()) {
                    checkReportStatus(authToken, halt, currency, fromID, mode, pollCount);
                } else {
                    // halt polling
                    stopPolling();
                }
            }

        };

        pollTask = pollExecutor.scheduleWithFixedDelay(pollThread, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Checks one report task. A failure, an error status or an empty body stops polling. When a
     * 200 body reports the task done, polling stops and the balance is fetched: for fromID -1 in
     * BALANCE or REFRESH_AND_BALANCE mode, and for any other id only in REFRESH_AND_BALANCE mode.
     * If the task is not done yet, the next tick asks again.
     */
    private void checkReportStatus(final String authToken, final int halt, final String currency, final int fromID, final InternalTransferFragment.RefreshMode mode, final int count) {

        APIController.getReportTaskStatusForWithdraw(authToken, halt, new Callback() {

            public void onFailure(Call call, Throwable t) {
                stopPolling();
                DialogUtils.dismissAllDialogs();
            }

            public void onResponse(Call call, Response response2) {
                if (!response2.isSuccessful()) {
                    stopPolling();
                    AppUtils.showErrorFromResponseDialog(context2, rootView, response2.errorBody());
                    return;
                }

                ReportTaskStatusResponse res = (ReportTaskStatusResponse) response2.body();
                if (res == null) {
                    stopPolling();
                    return;
                }

                // once the task is finished, stop polling and fetch the balance
                if (res.getResponseCode() == 200) {
                    if (res.isStatus()) {
                        stopPolling();

                        if (fromID == -1 && (mode == InternalTransferFragment.RefreshMode.BALANCE || mode == InternalTransferFragment.RefreshMode.REFRESH_AND_BALANCE)) {
                            sendWithdrawRequest(fromID, currency, mode);
                        }

                        if (fromID != -1 && mode == InternalTransferFragment.RefreshMode.REFRESH_AND_BALANCE) {
                            sendWithdrawRequest(fromID, currency, mode);
                        }
                    }
                }
            }

        });
    }

    /**
     * Colours from the first occurrence of subtext to the end of value, not just the subtext
     * itself, so "Get Welcome Bonus now" highlights "Welcome Bonus now". With no occurrence, the
     * text is returned uncoloured.
     */
    private Spannable highlightText(String value, String subtext) {
        Spannable WordToSpan = new SpannableString(value);
        int start = value.indexOf(subtext);
        if (start >= 0) {
            WordToSpan.setSpan(new ForegroundColorSpan(context2.getResources().getColor(R.color.primary)), start, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return WordToSpan;
    }

    /**
     * Must run before any other step. It binds the views that every tag lookup starts from,
     * registers the submit listener and creates the lookup maps and lists. Translations for the
     * not-allowed message load asynchronously and arrive through setWithdrawalRestrictions.
     */
    private void bindViews(View view) {
        rootView = view.findViewById(R.id.viewRoot);
        container = view.findViewById(R.id.tickets_wrapper);
        transferMethodSpinner = view.findViewById(R.id.select_payment_spinner);
        cardInfoView = view.findViewById(R.id.withdraw_credit_card);
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        transferMethods = new HashMap();
        paymentMethodsByTitle = new HashMap();
        banksByCountry = new HashMap();
        currenciesByKey = new HashMap();
        currenciesByTitle = new HashMap();
        selectedValues = new HashMap();
        countryNames = new ArrayList();
        accounts = new ArrayList();

        withdrawNotAllowedView = rootView.findViewById(R.id.llWithdrawNotAllowed);

        LocalizationUtils.loadTranslations(this, retMap -> setWithdrawalRestrictions((Map) retMap), "WITHDRAWAL_IS_NOT_ALLOWED");

    }

    /**
     * Empty input always fails. Otherwise the input must match the validation pattern of every
     * field in the selected group's first method whose name equals type and whose pattern is
     * non-empty. Types with no such field pass.
     */
    private boolean isValidInput(String input, String type) {
        boolean valid = true;

        if (input.isEmpty()) {
            return false;
        }

        // check if input matches regex
        PaymentMethodsModel method = (PaymentMethodsModel) selectedMethods.get(0);
        ArrayList inputFields = method.getInputFieldModels();
        for (InputFieldModel field : (ArrayList<InputFieldModel>) inputFields) {
            String fieldName = field.getName();
            String fieldRegex = field.getValidation();
            if (fieldName.equals(type) && !fieldRegex.isEmpty()) {
                if (!StringUtils.matchesRegex(input, fieldRegex))
                    return false;
            }
        }
        return valid;
    }

    /**
     * Lets the base class handle the click first; only the submit button's id starts submission.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_submit) {
            submitForm();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; afterwards only VerificationCallback updates it.
        userVerified = PreferenceHelper.isUserFullyVerified(context2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_panel_withdraw, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any poll still scheduled.
        stopPolling();
    }

    @Override
    public void onPause() {
        super.onPause();

        // cancel any active polling task
        stopPolling();

        // With the callback dropped, the next verification request creates a new one.
        verificationCallback = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews has to come before the load chain, which writes into the maps and views it
        // creates.
        bindViews(view);

        loadTransitoryAccounts();
    }

    /**
     * Returns false and shows the no-internet snackbar when offline; returns true otherwise.
     */
    private boolean checkConnection() {
        String errorMessage = "";

        if (!AppUtils.isNetworkConnected(context2)) {
            errorMessage = getString(R.string.no_internet);
        }

        if (!StringUtils.isEmpty(errorMessage)) {
            DialogUtils.showSnackbar(rootView, errorMessage);
            return false;
        }
        return true;
    }


    /**
     * Starts the verification screen and then finishes the hosting activity.
     */
    private void openVerificationScreen(View v) {
        Intent i = new Intent(context2, PersonalDetailsVerificationActivity.class);
        startActivity(i);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Trading accounts go through submitWithdrawal with the amount cut to a whole number, so
     * "150.75" sends 150. Any other row type passes params straight to callback with 1.
     */
    private void submitAmountAndWithdraw(final Spinner account, final EditText amount, final Bundle params) {
        final AccountParentModel finalAccount = (AccountParentModel) account.getSelectedItem();
        if (finalAccount instanceof AccountModel) {
            int accountID = ((AccountModel) account.getSelectedItem()).getId();
            int accountAmount = (int) Double.parseDouble(amount.getText().toString());
            submitWithdrawal(accountID, accountAmount, params);
        } else {
            callback.callback(params, 1);
        }
    }

    /**
     * Returns Unit so the method can serve as the Kotlin function passed to loadTranslations.
     */
    private Unit setWithdrawalRestrictions(Map restrictions) {
        this.withdrawalRestrictions = restrictions;
        return Unit.INSTANCE;
    }

    /**
     * Fills every lookup map from the response and then builds the title spinner. For each method
     * it gathers all methods with the same title and the merged currencies of that group. When the
     * method names a bank, it also gathers the bank names of all methods in the same bank country.
     * Repeated titles overwrite the same entries, so the group seen last decides each map value.
     */
    private void buildTransferMethods(PaymentMethodsResponse response) {
        // keep the saved payment only if its method is still offered
        if (paymentHistory != null) {
            String paymentCode = paymentHistory.getCode();
            for (PaymentMethodsModel method : response.getPaymentMethodsModels()) {
                if (method.getCode().equalsIgnoreCase(paymentCode)) {
                    paymentHistory = originalPaymentHistory;
                    break;
                }
                // The loop ends with paymentHistory restored from the backup if any method's code
                // matches the saved code ignoring case, and null if none does.
                paymentHistory = null;
            }
        }

        for (PaymentMethodsModel method : response.getPaymentMethodsModels()) {
            String title = method.getTitle();
            String code = method.getCode();
            BankCountryModel bankCountry = method.getBankCountry();
            String country = "";
            String bankCountryName;
            if (bankCountry != null) {
                bankCountryName = bankCountry.getName();
            } else {
                bankCountryName = "";
            }
            String bankName = method.getBankName();
            // country ends up as the bank-country name whenever that name is non-empty; with
            // neither a bank nor a bank country it stays "".
            if (!StringUtils.isEmpty(bankName) || !StringUtils.isEmpty(bankCountryName)) {
                country = bankCountryName;
            }

            ArrayList methods = new ArrayList();
            ArrayList banks = new ArrayList();
            ArrayList currencies = new ArrayList();
            for (PaymentMethodsModel other : response.getPaymentMethodsModels()) {
                if (title.equals(other.getTitle())) {
                    methods.add(other);
                    // A method's currencies are merged only when its first currency is not yet in
                    // the list. So [USD, EUR] then [USD, GBP] gives [USD, EUR], while [USD] then
                    // [GBP, EUR] gives [USD, GBP, EUR].
                    if (!currencies.contains(other.getCurrencies().get(0))) {
                        currencies.addAll(other.getCurrencies());
                    }
                }
                // Bank names are collected across all titles. Every method with a bank in the same
                // country adds its bank, so a bank named by two methods appears twice.
                if (!StringUtils.isEmpty(bankName) && other.getBankCountry() != null && country.equals(other.getBankCountry().getName())) {
                    banks.add(other.getBankName());
                }
            }

            // local transfers keep their currencies per title and country
            if (!StringUtils.isEmpty(code) && (code.equals("local") || code.equals("i-bank"))) {
                // For the "local" and "i-bank" codes, the method's own currencies are stored under
                // title plus country, for example "BankChile". These keys also supply country
                // lists in buildPaymentForm.
                ArrayList methodCurrencies = method.getCurrencies();
                if (methodCurrencies != null && methodCurrencies.size() > 0 && !StringUtils.isEmpty(country)) {
                    currenciesByKey.put(title + country, methodCurrencies);
                }
            }

            // transferMethods holds one row per title, taken from the last method with that title.
            transferMethods.put(title,
                    new TransferMethodModel(method.getSort(), title, method.getCode(), method.getAlternativeTitle()));
            paymentMethodsByTitle.put(title, methods);
            currenciesByTitle.put(title, currencies);
            // A country gets a bank list only when one was found, and the last method for that
            // country writes it.
            if (!StringUtils.isEmpty(country) && banks.size() > 0) {
                banksByCountry.put(country, banks);
            }
        }
        populateTransferMethods();
    }

    /**
     * Loads the withdrawal limits for the account currency and method code into the inherited
     * minAmount and maxAmount, and shows them. A response for a different currency is ignored, so
     * an answer to an earlier selection cannot overwrite the current one. A max of "0" hides the
     * maximum label. Network failure is ignored silently; error statuses show a dialog.
     */
    private void fetchWithdrawalLimits(String currency, String paymentCode) {
        if (!checkConnection()) {
            return;
        }

        APIController.fetchWithdrawalLimit(AppUtils.getAuthToken(), currency, paymentCode, new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
            }

            @Override
            public void onResponse(Call call, Response response2) {
                if (!response2.isSuccessful()) {
                    AppUtils.showErrorFromResponseDialog(context2, rootView, response2.errorBody());
                    return;
                }

                PaymentWithDrawalLimitResponse res = (PaymentWithDrawalLimitResponse) response2.body();
                if (res != null && res.getResponseCode() == 200 && res.getCurrency().equals(currency)) {
                    String limitCurrency = res.getCurrency();
                    String min = res.getMin();
                    String max = res.getMax();
                    minAmount = min;
                    maxAmount = max;

                    TextView tvPleaseSelect = rootView.findViewWithTag("selectAccount");
                    TextView tvMinimumAmount = rootView.findViewWithTag("tvMinimumAmount");
                    TextView tvLimitOperation = rootView.findViewWithTag("tvLimitOperation");
                    tvPleaseSelect.setVisibility(View.GONE);

                    Spannable minText = AppUtils.formatLabelValue(context2, context2.getString(R.string.tv_minimum_amount), StringUtils.formatAmount(min) + " " + limitCurrency);
                    Spannable maxText = AppUtils.formatLabelValue(context2, context2.getString(R.string.tv_max_operation_amount), StringUtils.formatAmount(max) + " " + limitCurrency);
                    tvMinimumAmount.setText(minText);
                    tvLimitOperation.setText(maxText);
                    tvMinimumAmount.setVisibility(View.VISIBLE);
                    tvLimitOperation.setVisibility(!max.equals("0") ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Moves the title spinner to the saved payment's method by code. positionOfCode returns -1
     * when the method is missing, and the spinner then stays put. A change of position fires the
     * title listener, which rebuilds the form.
     */
    private void selectCurrentPaymentMethod() {
        if (paymentHistory == null) {
            return;
        }
        String paymentCode = paymentHistory.getCode();
        int position = ((TransferMethodAdapter) transferMethodSpinner.getAdapter()).positionOfCode(paymentCode);
        if (position > -1) {
            transferMethodSpinner.setSelection(position);
        }
    }

    /**
     * Restarts the balance display for a trading account. Any running poll is stopped, the label
     * and progress bar are shown, and a balance report is created. A 200 body stores the report
     * code and polls the task until sendWithdrawRequest shows the balance.
     */
    private void refreshBalanceValue(int fromID, InternalTransferFragment.RefreshMode mode) {
        if (!checkConnection()) {
            return;
        }
        stopPolling();

        TextView tvBalance = rootView.findViewWithTag("tvBalanceAvailable");
        TextView tvPleaseSelect = rootView.findViewWithTag("selectAccount");
        if (tvBalance != null) {
            tvBalance.setVisibility(View.VISIBLE);
            tvBalance.setText(getString(R.string.tv_balance_available_for_withdraw));
            tvPleaseSelect.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.VISIBLE);

        APIController.createBalanceReport(AppUtils.getAuthToken(), new Callback() {

            @Override
            public void onFailure(Call call, Throwable t) {
            }

            @Override
            public void onResponse(Call call, Response response2) {
                if (!response2.isSuccessful()) {
                    AppUtils.showErrorFromResponseDialog(context2, rootView, response2.errorBody());
                    return;
                }

                ReportTaskResponse res = (ReportTaskResponse) response2.body();
                if (res == null) {
                    return;
                }
                if (res.getResponseCode() == 200) {
                    reportCode = res.getCode();
                    startPolling(res.getTaskId(), reportCode, fromID, mode);
                }
            }
        });
    }

    /**
     * Saves the current amount, currency and account into selectedValues before the form is
     * replaced. The amount is kept only when it parses to a positive, finite float, so "0" is
     * dropped, and so is "1e40", which parses to infinity. The account is skipped for id-0 rows,
     * and the currency is stored even when the spinner has no selection.
     */
    private void saveFormState() {
        EditText amount = rootView.findViewWithTag("amount");
        if (amount != null) {
            String value = amount.getText().toString();
            float amountValue;
            if (value.isEmpty()) {
                amountValue = 0.0F;
            } else {
                amountValue = Float.parseFloat(value);
            }
            if (amountValue > 0.0F && amountValue != Float.POSITIVE_INFINITY) {
                selectedValues.put("amount", value);
            }
        }

        Spinner currencySpinner = rootView.findViewWithTag("currency");
        if (currencySpinner != null) {
            String selectedCurrency = (String) currencySpinner.getSelectedItem();
            selectedValues.put("currency", selectedCurrency);
        }

        Spinner accountSpinner = rootView.findViewWithTag("account");
        if (accountSpinner != null) {
            if (((AccountParentModel) accountSpinner.getSelectedItem()).getId() == 0) {
                return;
            }
            AccountParentModel selectedAccount = (AccountParentModel) accountSpinner.getSelectedItem();
            selectedValues.put("account", selectedAccount);
        }
    }

    // Moves the focus to the next field once four digits are entered
    private void addAutoAdvanceWatcher(EditText editText, EditText next) {
        // The last box has no next field, so the keyboard is hidden instead; this requires
        // context2 to be an Activity. The check uses the text length, so pasting more than four
        // characters also moves focus on.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 4) {
                    if (next != null) {
                        next.requestFocus();
                    } else {
                        AppUtils.hideKeyboard((Activity) context2);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /**
     * Stores value as the balance limit and shows it formatted with the account's decimals before
     * StringUtils.formatAmount runs. For example, 1234.5 with 2 decimals gives "1234.50" at this
     * stage, while 0 decimals gives "1235", because %.0f rounds half up. The select-account prompt
     * is hidden.
     */
    private void showBalance(String currency, double value, int decimals) {
        TextView tv = rootView.findViewWithTag("tvBalanceAvailable");
        TextView tvSelectAccount = rootView.findViewWithTag("selectAccount");
        tvSelectAccount.setVisibility(View.GONE);

        // Setting balance here means the amount checks compare against the balance last shown,
        // including transitory balances.
        balance = value;

        tv.setVisibility(View.VISIBLE);
        String text_value = String.format(Locale.US, "%." + decimals + "f", balance);
        text_value = StringUtils.formatAmount(text_value);
        String balance_text = text_value + " " + currency;

        tv.setText(AppUtils.formatLabelValue(context2, context2.getString(R.string.tv_balance_available_for_withdraw) + " ", balance_text));
    }

    /**
     * Used by the credit prefill so that a saved credit shows in the checked style.
     */
    private void styleCheckBox(CheckBox checkBox, int color, int font) {
        checkBox.setTextColor(ResourcesCompat.getColor(context2.getResources(), color, null));
        checkBox.setTypeface(ResourcesCompat.getFont(context2, font));
    }

    /**
     * Locks a single-item spinner and greys it out. With more items only the normal background is
     * set, so a spinner locked earlier stays disabled until something enables it, as the bank
     * listener does.
     */
    private void applySingleItemState(Spinner spinner, ArrayList items) {
        if (items.size() == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.edit_text_box_small_disabled_bg);
        } else {
            spinner.setBackgroundResource(R.drawable.edit_text_box_small_bg);
        }
    }

    /**
     * Add a hidden label with the given value and tag to the container.
     *
     * @param value The text to be displayed in the label.
     * @param tag   The tag assigned to the label.
     */
    protected void addHiddenStyledLabel(String value, String tag) {
        // The label is error-coloured and hidden; the form shows it later by looking up its tag.
        addStyledTextView(value, tag, View.GONE, container);
    }

    /**
     * Add a styled text view with the given value, tag and visibility to the layout.
     *
     * @param value        The text to be displayed in the text view.
     * @param tag          The tag assigned to the text view.
     * @param visibility   The visibility of the text view.
     * @param linearLayout The layout that the text view will be added to.
     */
    protected void addStyledTextView(String value, String tag, int visibility, LinearLayout linearLayout) {
        // Differs from addTextView in using the error colour, never appending a colon and never
        // parsing HTML.
        TextView textView = new TextView(context2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, context2.getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimensionPixelSize(R.dimen.withdraw_input_text_size));

        if (!tag.equals("")) {
            textView.setTag(tag);
            params.setMargins(context2.getResources().getDimensionPixelSize(R.dimen.padding_medium), 0, 0, 0);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context2.getResources().getDimensionPixelSize(R.dimen.font_small_xxlg));
        }

        textView.setText(value);
        textView.setTextColor(ResourcesCompat.getColor(context2.getResources(), R.color.text_error, null));
        textView.setVisibility(visibility);
        linearLayout.addView(textView);
    }

    // Called once the trading accounts have been loaded; adds them below a header and loads the payment methods.
    private void onAccountsLoaded(String result) {
        // Only a "success" result continues; anything else shows a server error, and the chain
        // stops before the methods load. The trading header goes where the list ended before the
        // new rows. After a transitory header and two transitory accounts, the header lands at 3
        // and two trading accounts at 4 and 5.
        DialogUtils.dismissAllDialogs();

        if ("success".equals(result)) {
            List allAccounts = BrokerDataCache.getInstance().getSymbols();
            List tradingAccounts = new ArrayList();
            for (AccountModel account : (List<AccountModel>) allAccounts) {
                // Fund accounts are left out of the withdrawal list.
                if (!account.isFund()) {
                    tradingAccounts.add(account);
                }
            }
            ListIterator iterator = tradingAccounts.listIterator();
            while (iterator.hasNext()) {
                if (((AccountModel) iterator.next()).isFund()) {
                    iterator.remove();
                }
            }
            int headerPosition = accounts.size();
            accounts.addAll(tradingAccounts);
            accounts.add(headerPosition,
                    new AccountParentModel(BrokerConstants.RowType.HEADER.getValue(), getString(R.string.txt_trading_accounts)));
            // A default AccountParentModel is appended as the last row.
            accounts.add(new AccountParentModel());
            if (accounts != null) {
                loadPaymentMethods();
            }
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
        }
    }

    /**
     * Receives the verification status requested when a method needs verification. Success saves
     * the status, re-reads the verified flag and refreshes the button, while a null response shows
     * a server error. onError reacts only while the fragment is attached. onFailure shows the
     * server's error for status 418 and the test-server dialog for any other status.
     */
    class VerificationCallback implements VerificationListener {

        @Override
        public void onSuccess(UserPersonalDataVerificationModel response) {
            if (response != null) {
                PreferenceHelper.saveVerificationStatus(getContext(), response);
                userVerified = PreferenceHelper.isUserFullyVerified(context2);
                updateWithdrawButton(verificationRequired, userVerified);
            } else {
                DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
            }
            DialogUtils.dismissAllDialogs();
        }

        @Override
        public void onError(String result) {
            if (isAdded()) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.server_error));
            }
        }

        @Override
        public void onFailure(int responseCode, ResponseBody errorBody) {
            DialogUtils.dismissAllDialogs();
            if (responseCode == 418) {
                AppUtils.showErrorFromResponseSnackbar(getContext(), rootView, errorBody);
            } else {
                DialogUtils.showTestServerDialog(getContext());
            }
        }

    }
}
