/*
 * Builds the first step of a withdrawal form whose fields are created at run time from
 * server-described payment methods, then checks the input and passes the collected values on in a
 * Bundle. Loading runs as a strict chain: transitory accounts, then trading accounts, then
 * withdrawal methods. The parsed lookup maps from that last step feed the method spinner and
 * createDynamicViews. Every generated view gets a tag, and later code finds it again through
 * parentView.findViewWithTag, so tags are the shared contract between the builders, the listeners
 * and getDataFromViews. Choosing an account starts a withdrawal-limit request and, for trading
 * accounts, a once-per-second report-task poll that ends in a balance request; the stored limits
 * and availableBalance drive the amount checks.
 */
package com.velnetro.broker.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.AccountsSpinnerAdapter;
import com.velnetro.broker.adapters.CountrySpinnerAdapter;
import app.ui.adapters.TransferMethodAdapter;
import com.velnetro.broker.interfaces.CountryPickerCallback;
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
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.OpenPositionResponse;
import com.velnetro.broker.models.responses.PaymentMethodsResponse;
import com.velnetro.broker.models.responses.PaymentWithDrawalLimitResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.utils.AmountTextWatcher;
import com.velnetro.broker.utils.Constants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.CountryCodeDialog;
import listeners.CountryPickListener;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.CountryCacheUtility;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The lookup maps built from the methods response are the shared state here. The generated views
 * are rebuilt wholesale on every method change, so any form state that must survive a rebuild is
 * first copied into hashMapExistingValues.
 */
public class WithdrawFundsStep1Fragment extends DepositAndWithdrawBaseFragment {

    private Spinner spTransferMethods;
    private ProgressBar progressBar;

    /**
     * llAttensionView is toggled by the method spinner. parentView is the root searched by tag
     * everywhere.
     */
    private View llAttensionView, parentView;
    /**
     * Maps a bank country name to the bank names of every method whose bank country has that name.
     * It is filled by parsePaymentMethod and read by the bank spinner and by the country list of
     * bank methods.
     */
    private HashMap<String, ArrayList<String>> hashMapBanksFromCountries;
    /**
     * Keys are a method title joined directly to a country, e.g. title Wire and country Kenya give
     * the key WireKenya. Only methods coded local or i-bank are stored, and lookups must build the
     * key the same way to hit.
     */
    private HashMap<String, ArrayList<String>> hashMapCurrenciesFromCountries;
    /**
     * Method title to the currencies merged from every method sharing that title; this is what the
     * currency spinner lists.
     */
    private HashMap<String, ArrayList<String>> hashMapCurrenciesFromMethodType;
    /**
     * Method title to every PaymentMethodsModel sharing that title. After sorting, the first
     * element decides which input fields are built and how isFieldInputValid checks them.
     */
    private HashMap<String, ArrayList<PaymentMethodsModel>> hashMapFieldsFromMethods;

    /**
     * Holds the amount string, the currency string and the selected AccountParentModel, copied
     * from the form just before the views are rebuilt for another method, so the new builders can
     * re-apply them.
     */
    private HashMap<String, Object> hashMapExistingValues;
    /**
     * Reassigned by creatLinearLayout and createDestinationTagLayout; createProgressBar adds into
     * whichever container was assigned last.
     */
    private LinearLayout childLinearLayout;

    private CountryCacheUtility cacheUtility;
    private ArrayList<String> countryList;
    /**
     * Countries from the countries request, read only when a method defines a field named country;
     * it stays null until getCountriesListFromServer succeeds.
     */
    List<CountryModel> countryListModel;
    /**
     * Rows of the account spinner. Index 0 is an empty placeholder meaning no selection; header
     * rows and accounts follow in the order assembled by fetchTradingAccounts.
     */
    private List<AccountParentModel> accountParentModels;

    private ArrayList<PaymentMethodsModel> paymentMethodsModels;
    /**
     * Balance of the selected account as last reported. It stays zero until a balance arrives, and
     * the Continue check rejects every amount while it is zero.
     */
    private double availableBalance;
    /**
     * The history entry used for pre-filling; method changes and parsePaymentMethod can set it to
     * null.
     */
    private PaymentHistoryModel previousModel = null;
    /**
     * Keeps the original history entry so parsePaymentMethod can restore previousModel when the
     * entry's method code is still offered.
     */
    private PaymentHistoryModel previousModelCheck = null;
    /**
     * When true, previousModel survives method changes instead of being cleared on each selection.
     */
    private boolean isPreviousModelForLocalTransfer = false;

    /**
     * Method title to its spinner row model; because this is a HashMap, several methods sharing a
     * title become a single row.
     */
    private HashMap<String, TransferMethodModel> transferMethodModels;
    private int check;//check for getting try again limit for report task status timer
    /**
     * Report task code from createReportTask, handed on to the balance request.
     */
    private String code;

    private int timesRun = 0;
    private boolean isFragmentVisible = false;
    /**
     * Set from the history entry's credit value when the credit checkbox is built.
     */
    private boolean isTradingCreditSelected = false;
    /**
     * Executor and pending task for the status poll. shutDownTimer sets both to null so the next
     * poll starts with a new executor.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> scheduledFuture = null;

    /**
     * Code of the first method model for the selected title. The value local switches off the live
     * amount check, and the code is sent with the limit request.
     */
    private String transferMathod = "";
    /**
     * Last chosen country: a name for string country spinners, or a numeric id as text for
     * CountryModel spinners.
     */
    private String selectedCountry = "";

    // validates the entered amount against the withdrawal limits and the available balance
    private TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Runs only for non-empty numeric text and methods other than local. The amount is
        // accepted when it lies between the limit strings minimumValue and maximumValue, is above
        // zero and does not exceed availableBalance. For example, with min 10, max 1000 and
        // balance 500, typing 600 shows amountError and hides both limit rows, while 400 does the
        // reverse. The three tagged views exist once the amount field has been built.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String enteredText = charSequence.toString();
            if (!enteredText.isEmpty() && TextUtils.isNumeric(enteredText) && !transferMathod.equals("local")) {
                double enteredValue = Double.parseDouble(enteredText);
                double min = TextUtils.getDoubleValue(minimumValue);
                double max = TextUtils.getDoubleValue(maximumValue);
                TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
                TextView amountError = parentView.findViewWithTag("amountError");
                if (enteredValue >= min && enteredValue <= max && enteredValue > 0.00
                        && enteredValue <= availableBalance) {
                    amountError.setVisibility(View.GONE);
                    tvLimitOperation.setVisibility(View.VISIBLE);
                    tvMinimumAmount.setVisibility(View.VISIBLE);
                } else {
                    amountError.setVisibility(View.VISIBLE);
                    tvLimitOperation.setVisibility(View.GONE);
                    tvMinimumAmount.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Factory that stores the history entry in two fields: previousModel may later be cleared,
     * while previousModelCheck keeps the original for restoring. A null model gives an empty form.
     * The local-transfer flag is set when the entry's code equals the LOCAL_TRANSFER value,
     * ignoring case.
     */
    public static WithdrawFundsStep1Fragment getInstance(PaymentHistoryModel model) {
        WithdrawFundsStep1Fragment fragment = new WithdrawFundsStep1Fragment();
        fragment.previousModel = model;
        fragment.previousModelCheck = model;
        // check if previous model is for local transfer option
        if (model != null && model.getCode().equalsIgnoreCase(Constants.PaymentMethod.LOCAL_TRANSFER.getValue()))
            fragment.isPreviousModelForLocalTransfer = true;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout that holds parent_view, ll_add_views, sp_transfer_method and
        // ll_attention_view, all read by initViews.
        return inflater.inflate(R.layout.fragment_withdraw_funds_step2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        fetchAccountNumbersFromServer();
    }

    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        // Container that every generated field is added to, and that getDataFromViews walks in
        // child order.
        linearLayoutAddViews = view.findViewById(R.id.ll_add_views);
        spTransferMethods = view.findViewById(R.id.sp_transfer_method);
        llAttensionView = view.findViewById(R.id.ll_attention_view);

        Button btnContinue = view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);

        // The maps are created here rather than where they are declared, so a recreated view
        // starts with new, empty lookup state before the request chain fills it.
        transferMethodModels = new HashMap<>();
        hashMapFieldsFromMethods = new HashMap<>();
        hashMapBanksFromCountries = new HashMap<>();
        hashMapCurrenciesFromCountries = new HashMap<>();
        hashMapCurrenciesFromMethodType = new HashMap<>();
        hashMapExistingValues = new HashMap<>();
        countryList = new ArrayList<>();
        accountParentModels = new ArrayList<>();
    }

    /**
     * Last link of the loading chain, started by fetchTradingAccounts. It closes the progress
     * dialog opened at the start of the chain and parses the methods only for a body whose
     * response code is 200.
     */
    private void fetchFieldsFromServer() {
        if (!AppUtils.isNetworkAvailable(context)) return;
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String language = AppUtils.getCurrentLanguage();
        APIController.getWithdrawalMethods(language, new Callback<PaymentMethodsResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentMethodsResponse> call, @NonNull Response<PaymentMethodsResponse> response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    return;
                }
                PaymentMethodsResponse paymentMethodsResponse = response.body();
                if (paymentMethodsResponse == null) return;
                if (paymentMethodsResponse.getResponseCode() == 200) {
                    parsePaymentMethod(paymentMethodsResponse);
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentMethodsResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
            }
        });
    }

    /**
     * Turns the flat method list into the lookup maps, then builds the method spinner. For each
     * method it rescans the whole response to group siblings by title and banks by bank-country
     * name. Maps for a shared title are therefore rewritten, with the same content, once per
     * sibling.
     */
    private void parsePaymentMethod(PaymentMethodsResponse response) {
        // check previous model is still exist on the API reponse or not.
        if (previousModel != null) {
            String title = previousModel.getCode();
            // If any method's code matches the history code, ignoring case, previousModel is
            // restored from previousModelCheck; otherwise it ends null, so no pre-fill happens for
            // a method that is no longer offered. An empty method list leaves previousModel
            // unchanged.
            for (PaymentMethodsModel model : response.getPaymentMethodsModels()) {
                if (model.getCode().equalsIgnoreCase(title)) {
                    previousModel = previousModelCheck;
                    break;
                } else {
                    previousModel = null;
                }
            }
        }

        for (PaymentMethodsModel methodsModel : response.getPaymentMethodsModels()) {
            String transferMethodTitle = methodsModel.getTitle();
            String transferMethodCode = methodsModel.getCode();
            BankCountryModel bankCountryModel = methodsModel.getBankCountry();
            String countryName = bankCountryModel != null ? bankCountryModel.getName() : "";
            String bankName = methodsModel.getBankName();
            if (TextUtils.isEmpty(bankName) && TextUtils.isEmpty(countryName)) { countryName = ""; }

            ArrayList<PaymentMethodsModel> paymentFieldModelList = new ArrayList<>();
            ArrayList<String> banksFromCountriesList = new ArrayList<>();
            ArrayList<String> currenciesFromList = new ArrayList<>();

            /** Group transfer methods list to its related transfer method type and fetch from list
             *  Also group and save bank and associated management country name to banksFromCountriesList
             */
            for (PaymentMethodsModel model : response.getPaymentMethodsModels()) {
                if (transferMethodTitle.equals(model.getTitle())) {
                    paymentFieldModelList.add(model);
                    // A model's currencies are merged only when its first currency is not yet
                    // present. For example, [USD, EUR] followed by [EUR, GBP] gives [USD, EUR],
                    // because EUR is already there. Every model in the group needs a non-empty
                    // currency list for get(0).
                    if (!currenciesFromList.contains(model.getCurrencies().get(0))) {
                        currenciesFromList.addAll(model.getCurrencies());
                    }
                }
                // Banks are collected only when the outer method has a bank name. They include
                // every model whose bank-country name equals the outer method's, whatever its
                // title.
                if (!TextUtils.isEmpty(bankName) && model.getBankCountry() != null && countryName.equals(model.getBankCountry().getName())) {
                    if (methodsModel.getBankCountry() != null) {
                        String bank = model.getBankName();
                        banksFromCountriesList.add(bank);
                    }
                }
            }

            if (!TextUtils.isEmpty(transferMethodCode)) {
                // Only the local and i-bank codes get per-country currency lists, keyed by title
                // plus country name, e.g. title Wire and country Kenya give WireKenya.
                if (transferMethodCode.equals("local") || transferMethodCode.equals("i-bank")) {
                    ArrayList<String> currencies = methodsModel.getCurrencies();
                    if (currencies != null && currencies.size() > 0) {
                        if (!TextUtils.isEmpty(countryName)) {
                            hashMapCurrenciesFromCountries.put(transferMethodTitle + countryName, currencies);
                        }
                    }
                }
            }

            // put overwrites by title, so one spinner row per title remains, carrying the sort,
            // code and alternative title of the last method with that title.
            transferMethodModels.put(transferMethodTitle, new TransferMethodModel(methodsModel.getSort(), transferMethodTitle, methodsModel.getCode(), methodsModel.getAlternativeTitle()));
            hashMapFieldsFromMethods.put(transferMethodTitle, paymentFieldModelList);
            hashMapCurrenciesFromMethodType.put(transferMethodTitle, currenciesFromList);

            if (!TextUtils.isEmpty(countryName) && banksFromCountriesList.size() > 0) {
                hashMapBanksFromCountries.put(countryName, banksFromCountriesList);
            }
        }

        setupTransferMethodsSpinner();
    }

    /**
     * The adapter shows transferModelList, while position lookups go through transferMethods.
     * fetchTransferMethodNames must return names in the same order as that list, or a position
     * maps to the wrong title.
     */
    private void setupTransferMethodsSpinner() {
        ArrayList<TransferMethodModel> transferModelList = new ArrayList<>(transferMethodModels.values());

        final ArrayList<String> transferMethods = fetchTransferMethodNames(transferModelList);

        TransferMethodAdapter spinnerAdapter = new TransferMethodAdapter(context, R.layout.spinner_dropdown_trading_item, transferModelList);

        spTransferMethods.setAdapter(spinnerAdapter);
        spTransferMethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The snapshot has to be taken before the rebuild removes the old views, since it
                // reads them by tag.
                hashMapExistingValues.clear();
                populateExistingValuesHashMap();
                // Re-arms the skip in the account spinner listener, so the callback fired for the
                // newly built spinner does not start limit and balance requests.
                isSpinnerInitial = true;
                paymentMethodsModels = hashMapFieldsFromMethods.get(transferMethods.get(position));
                sortPaymentMethods(paymentMethodsModels);
                // Methods coded local-bank need the country list first, and their views are built
                // in the countries callback. The rest of this handler therefore runs before those
                // views exist.
                if (paymentMethodsModels.get(0).getCode().equals("local-bank")) {
                    getCountriesListFromServer(paymentMethodsModels);
                } else {
                    createDynamicViews(paymentMethodsModels);
                }
                // Pre-fill applies only to the first build unless the entry is a local transfer;
                // clearing it here keeps later method choices from taking history values.
                if (!isPreviousModelForLocalTransfer) {
                    previousModel = null;
                }
                // Records the code that the amount watcher and the limit request read.
                transferMathod = paymentMethodsModels.get(0).getCode();
                for (int i = 0; i < paymentMethodsModels.size(); i++) {
                    PaymentMethodsModel model = paymentMethodsModels.get(i);
                    if (model.getTitle().equals(((TransferMethodModel) spTransferMethods.getSelectedItem()).title)) {
                        break;
                    }
                }

                // The attention panel depends on this one exact method name, compared ignoring
                // case.
                if (transferMethods.get(position).equalsIgnoreCase("Visa/MasterCard")) {
                    llAttensionView.setVisibility(View.VISIBLE);
                } else {
                    llAttensionView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Builds the first method's fields at once so the form shows before any selection
        // callback, then moves to the history entry's method, which can trigger onItemSelected for
        // another row. This requires at least one parsed method.
        paymentMethodsModels = hashMapFieldsFromMethods.get(transferMethods.get(0));
        createDynamicViews(paymentMethodsModels);
        populateDataIfPreviousModelExists();
    }

    /**
     * Copies amount, currency and account from the current form into hashMapExistingValues. The
     * amount is kept only when it parses to a finite value above zero, so an empty field or 0 is
     * dropped. The account step returns early for the placeholder row, so it has to stay last for
     * the earlier values to be stored.
     */
    private void populateExistingValuesHashMap() {
        EditText et = parentView.findViewWithTag("amount");
        if (et != null) {
            String amount = et.getText().toString();
            // Float.parseFloat throws on text that is not a number, so this relies on the amount
            // field holding only numeric text.
            float enteredValue = TextUtils.isEmpty(amount) ? 0 : Float.parseFloat(amount);
            if (enteredValue > 0 && enteredValue != Float.POSITIVE_INFINITY) {
                hashMapExistingValues.put("amount", amount); // amount
            }
        }

        Spinner sp = parentView.findViewWithTag("currency");
        if (sp != null) {
            String currency = (String) sp.getSelectedItem();
            hashMapExistingValues.put("currency", currency); // currency
        }

        Spinner account = parentView.findViewWithTag("account");
        if (account != null) {
            if (account.getSelectedItemPosition() == 0) return;
            AccountParentModel selectedAccount = (AccountParentModel) account.getSelectedItem();
            hashMapExistingValues.put("account", selectedAccount); // account
        }
    }

    /**
     * Moves the method spinner to the row whose code equals the history code; when positionOfCode
     * returns -1, the current selection stays.
     */
    private void populateDataIfPreviousModelExists() {
        if (previousModel == null) // no need to fill any data if previous model is null
            return;
        String paymentMethodCode = previousModel.getCode();
        TransferMethodAdapter adapter = (TransferMethodAdapter) spTransferMethods.getAdapter();
        int position = adapter.positionOfCode(paymentMethodCode);
        if (position > -1)
            spTransferMethods.setSelection(position);
    }

    /**
     * Sorts ascending by sort value. Collections.sort is stable, so models with equal sort values
     * keep their server order.
     */
    private void sortPaymentMethods(ArrayList<PaymentMethodsModel> list) {
        Collections.sort(list, new Comparator<PaymentMethodsModel>() {
            @Override
            public int compare(PaymentMethodsModel model1, PaymentMethodsModel model2) {
                return Integer.compare(model1.getSort(), model2.getSort());
            }
        });
    }

    /**
     * Fields are rendered in ascending sort order; equal values keep their server order.
     */
    private void sortInputFields(ArrayList<InputFieldModel> list) {
        Collections.sort(list, new Comparator<InputFieldModel>() {
            @Override
            public int compare(InputFieldModel model1, InputFieldModel model2) {
                return Integer.compare(model1.getSort(), model2.getSort());
            }
        });
    }

    /**
     * Only the Continue button is handled here, after the superclass has seen the click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_continue) {
            getDataFromViews();
        }
    }

    /**
     * Rebuilds every generated field from the first model of the list. Each field name maps to one
     * builder, and the tags these builders set become the keys getDataFromViews puts into the
     * Bundle. The removeAllViews call means no view from the previous method stays behind.
     */
    private void createDynamicViews(ArrayList<PaymentMethodsModel> modelList) {
        linearLayoutAddViews.removeAllViews();
        PaymentMethodsModel model = modelList.get(0);
        // For the local code, a country spinner listing each model's country comes before the
        // field loop.
        if (model.getCode().equals("local")) {
            countryList.clear();
            for (PaymentMethodsModel models : modelList) {
                countryList.add(models.getCountry());
            }
            createTextView(getString(R.string.country), "");
            createCountrySpinner(countryList);
        }
        ArrayList<InputFieldModel> inputFieldModelList = model.getInputFieldModels();
        sortInputFields(inputFieldModelList);

        for (InputFieldModel fieldModel : inputFieldModelList) {
            String name = fieldModel.getName();
            // An account field adds, in order: the label, the account spinner, the balance row
            // with its progress bar, and two hidden errors tagged selectAccount and openPositions
            // that the account and open-position checks toggle.
            if (name.equals("account")) {
                createTextView(fieldModel.getTitle(), "");
                createAccountSpinner(accountParentModels);
                creatLinearLayout();
                createTextViewForError(getString(R.string.select_account_number), "selectAccount");
                createTextViewForError(getString(R.string.open_positions_error), "openPositions");
            } else if (name.equals("amount")) {
                createTextView(fieldModel.getTitle(), "");
                InputFieldOptionsModel optionModel = fieldModel.getOptions();
                // Decimals default to 2 when the field has no options; createAmountEditText also
                // turns 0 into 2.
                int decimals;
                decimals = (optionModel != null) ? optionModel.getDecimals() : 2;
                createAmountEditText(decimals);
                createTextView(context.getString(R.string.min_transfer_amount), "tvMinimumAmount", View.GONE, linearLayoutAddViews);
                createTextView(context.getString(R.string.limit_transfer_amount), "tvLimitOperation", View.GONE, linearLayoutAddViews);
                createTextViewForError(getString(R.string.amount_incorrect), "amountError");
            } else if (name.equals("welcome_bonus")) {
                createCheckBoxButton(fieldModel);
            } else if (name.equals("credit")) {
                createCheckBoxButton(fieldModel);
            } else if (name.equals("credit_percent")) {
                createTextView(fieldModel.getTitle(), "");
                createTradingCreditSpinner();
            } else if (name.equals("currency")) {
                String countryName;
                BankCountryModel bankCountryModel = model.getBankCountry();
                countryName = (bankCountryModel != null) ? bankCountryModel.getName() : "";
                String bankName = model.getBankName();
                ArrayList<String> backString = null;
                if (!TextUtils.isEmpty(bankName))
                    backString =  new ArrayList<>(hashMapBanksFromCountries.keySet());
                else {
                    backString = getCountiesFromCode(new ArrayList<>(hashMapCurrenciesFromCountries.keySet()), model.getTitle());
                }
                if (!TextUtils.isEmpty(countryName) && backString != null && backString.size() > 0) {
                    createTextView("Country", "");
                    createCountrySpinner(backString);
                }
                // add banks drop down from hashMapBanksFromCountries
                if (!TextUtils.isEmpty(bankName)) {
                    createTextView("Bank", "");
                    createBankSpinner();
                }
                // currencies dropdown will be added to the view
                if (!model.getCode().equals("local-bank")) {
                    createTextView(fieldModel.getTitle(), "");
                    createCurrencySpinner();
                }
            } else if (name.equals("card_number")) {
                createTextView(fieldModel.getTitle(), "");
                createCardNumberView(name);
                createTextViewForError(getString(R.string.field_filled_incorrectly), "addCardNumber");
            } else if (name.equals("card_expiration")) {
                createTextView(fieldModel.getTitle(), "");
                createCardExpirationView(name);
            } else if (name.equals("destinationTag")) { // for XRP currency only
                // The container is built hidden, and the currency spinner's listener shows it for
                // the one currency value it tests.
                createDestinationTagLayout(fieldModel);
            } else if (name.equals("country")) {
                // Relies on countryListModel having been loaded by getCountriesListFromServer,
                // which happens for local-bank methods.
                createTextView(getString(R.string.country), "");
                createCountrySpinner(countryListModel);
            } else {
                createTextView(fieldModel.getTitle(), "");
                InputFieldOptionsModel inputFieldOptionModel = fieldModel.getOptions();
                createEditText(name, inputFieldOptionModel);
                boolean isRequired = fieldModel.isRequired();
                String errorTagName = name + "_error";
                String hintTagName = name + "_hint";
                if (isRequired) {
                    createTextViewForError(getString(R.string.field_filled_incorrectly), errorTagName);
                }
                // Add hint description
                if (fieldModel.getOptions() != null && fieldModel.getOptions().getHint() != null) {
                    createTextView(fieldModel.getOptions().getHint(), hintTagName, View.VISIBLE, linearLayoutAddViews);
                }
            }
        }
        // Shows the form after a complete build.
        parentView.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the destinationTag label, its input and an optional error in a hidden vertical
     * container tagged destinationTag_layout. getDataFromViews finds the container by that tag and
     * checks the input inside it only while the currency spinner holds the tested value.
     */
    private void createDestinationTagLayout(InputFieldModel inputFieldModel) {
        if (inputFieldModel == null) return;
        childLinearLayout = new LinearLayout(context);
        String tagName = inputFieldModel.getName() + "_layout";
        childLinearLayout.setTag(tagName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        childLinearLayout.setLayoutParams(params);
        childLinearLayout.setOrientation(LinearLayout.VERTICAL);
        childLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        childLinearLayout.setVisibility(View.GONE);
        createTextView(inputFieldModel.getTitle(), "", View.VISIBLE, childLinearLayout);
        createEditText(inputFieldModel.getName(), inputFieldModel.getOptions(), childLinearLayout);
        boolean isRequired = inputFieldModel.isRequired();
        String errorTagName = inputFieldModel.getName() + "_error";
        if (isRequired)
            createTextViewForError(getString(R.string.field_filled_incorrectly), errorTagName, View.GONE, childLinearLayout);

        linearLayoutAddViews.addView(childLinearLayout);
    }

    /**
     * The month spinner lists 1 to 12 without padding. The year spinner lists the current calendar
     * year and the eleven after it, twelve entries in all. The wrapper is tagged with the field
     * name so getDataFromViews can rebuild the expiry from it.
     */
    private void createCardExpirationView(String tagName) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.view_card_expiry, null);
        Spinner spMonth = layout.findViewById(R.id.sp_expiry_month);
        Spinner spYear = layout.findViewById(R.id.sp_expiry_year);

        String[] monthArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        String[] yearArray = new String[12];

        Calendar calendar = Calendar.getInstance();
        int startingYear = calendar.get(Calendar.YEAR);
        for (int i = 0; i < yearArray.length; i++) {
            yearArray[i] = String.valueOf(startingYear);
            startingYear++;
        }

        ArrayAdapter<String> monthNamesAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, monthArray);
        ArrayAdapter<String> yearNamesAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, yearArray);

        spMonth.setAdapter(monthNamesAdapter);
        spYear.setAdapter(yearNamesAdapter);

        layout.setTag(tagName);
        linearLayoutAddViews.addView(layout);
    }

    /**
     * Builds the horizontal row holding the hidden available-funds label and the progress bar.
     * childLinearLayout must be assigned before createProgressBar runs, since that method adds
     * into it. The row has no tag, so getDataFromViews skips it.
     */
    private void creatLinearLayout() {
        childLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        childLinearLayout.setLayoutParams(params);
        childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        childLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        createTextView(context.getString(R.string.available_funds), "tvBalanceAvailable", View.GONE, childLinearLayout);
        createProgressBar();

        linearLayoutAddViews.addView(childLinearLayout);
    }

    /**
     * Four boxes whose texts are joined in order when collected; focus moves forward as each box
     * fills.
     */
    private void createCardNumberView(String tagName) {
        LinearLayout llLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.view_credit_card, null);
        EditText b1 = llLayout.findViewById(R.id.et_card_number_b1);
        EditText b2 = llLayout.findViewById(R.id.et_card_number_b2);
        EditText b3 = llLayout.findViewById(R.id.et_card_number_b3);
        EditText b4 = llLayout.findViewById(R.id.et_card_number_b4);
        // add TextWatcherForCreditCard to all editText of credit card bytes
        addTextWatcherForCreditCard(b1, b2);
        addTextWatcherForCreditCard(b2, b3);
        addTextWatcherForCreditCard(b3, b4);
        addTextWatcherForCreditCard(b4, null);

        llLayout.setTag(tagName);
        // Splits the history receiver into four-character groups, one per box; e.g.
        // 1234567812345678 becomes 1234 5678 1234 5678. The receiver needs at least thirteen
        // characters to give four groups.
        if (previousModel != null) {
            String creditCardNumber = previousModel.getReceiver();
            String[] separated = creditCardNumber.replaceAll("(.{4})", "$0 ").trim().split(" ");
            b1.setText(separated[0]); b2.setText(separated[1]); b3.setText(separated[2]); b4.setText(separated[3]);
        }
        linearLayoutAddViews.addView(llLayout);
    }

    /**
     * Moves focus to nextEt once firstEt holds four or more characters. With nextEt null, the last
     * box, it hides the keyboard instead, which requires context to be an Activity.
     */
    private void addTextWatcherForCreditCard(EditText firstEt, EditText nextEt) {
        firstEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() >= 4) {
                    if (nextEt != null) {
                        nextEt.requestFocus();
                    } else {
                        AppUtils.hideKeyboard((Activity) context);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Filters title-plus-country keys: each key that contains transferMethod has it removed, e.g.
     * WireKenya with Wire gives Kenya. Because contains is used, the title matches anywhere in the
     * key, not only at its start.
     */
    private ArrayList<String> getCountiesFromCode(ArrayList<String> currencies, String transferMethod) {
        ArrayList<String> currencyListCode = new ArrayList<>();
        for (String model : currencies) {
            if (model.contains(transferMethod)) {
                currencyListCode.add(model.replace(transferMethod, ""));
            }
        }

        return currencyListCode;
    }

    private void createEditText(String tagName, InputFieldOptionsModel option) {
        createEditText(tagName, option, linearLayoutAddViews);
    }

    /**
     * A suggest option of phone hands over to createPhoneNumber and skips the plain field. The
     * options email and name pre-fill the field from stored user preferences. The field is tagged
     * with its name, which becomes its Bundle key.
     */
    private void createEditText(String tagName, InputFieldOptionsModel option, LinearLayout layout) {
        String defaultText = "";
        String editTextCall = "";
        if (option != null) {
            if (!TextUtils.isEmpty(option.getSuggest())) {
                editTextCall = option.getSuggest();
            }
        }
        if (editTextCall.equals("phone")) {
            createPhoneNumber(tagName);
            return;
        } else if (editTextCall.equals("email")) {
            defaultText = StorageUtils.getDataFromPreferences(context, "user_email", "");
        } else if (editTextCall.equals("name")) {
            defaultText = StorageUtils.getDataFromPreferences(context, "user_name", "");
        }

        EditText editText = new EditText(context);
        editText.setTag(tagName);
        LinearLayout.LayoutParams params;
        // The additional field is a fixed 400-pixel box with text starting at the top; every other
        // field uses the standard row height.
        if (tagName.equals("additional")) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        }
        if (tagName.equals("additional")) { editText.setGravity(Gravity.TOP); }
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        editText.setLayoutParams(params);
        editText.setBackgroundResource(R.drawable.all_black_border_bg);
        editText.setLayoutParams(params);
        editText.setBackgroundResource(R.drawable.all_black_border_bg);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(context.getResources().getDimensionPixelSize(R.dimen._15sdp), 0, context.getResources().getDimensionPixelSize(R.dimen._8sdp), 0);
        editText.setHintTextColor(context.getResources().getColor(R.color.gray_71));
        editText.setTextColor(context.getResources().getColor(R.color.black_02));
        editText.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
        editText.setText(defaultText);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._12ssp));
        // History pre-fill takes iban from the bank models and additional from the entry. Any
        // other field gets the receiver, but only when the method code is neither local nor vmc;
        // for those two codes other fields keep their default. The iban branch needs non-null bank
        // models.
        if (previousModel != null) {
            String method = previousModel.getCode();
            PaymentHistoryBankModel model = previousModel.getBankModels();
            if (tagName.equals("iban")) {
                editText.setText(model.getIban());
            } else if (tagName.equals("additional")) {
                editText.setText(previousModel.getAdditional());

            } else if (!method.equalsIgnoreCase("local") && !method.equalsIgnoreCase("vmc")) {
                editText.setText(previousModel.getReceiver());
            }
        }

        layout.addView(editText);
    }

    /**
     * The stored phone is split at the first #: the part before becomes the dial code and the rest
     * the number, e.g. +30#123456 gives +30 and 123456. The stored value must contain #, or
     * substring fails. getDataFromViews later joins the dial code and the number.
     */
    private void createPhoneNumber(String tagName) {
        LinearLayout llPhoneNumber = (LinearLayout) getLayoutInflater().inflate(R.layout.view_phone_number, null);
        TextView tvDialCode = llPhoneNumber.findViewById(R.id.tv_dial_code);
        EditText etPhoneNumber = llPhoneNumber.findViewById(R.id.et_phone_number);

        String userPhoneNumber = StorageUtils.getDataFromPreferences(context, "user_raw_phone", "");
        if (userPhoneNumber != null && userPhoneNumber.length() > 0) {
            tvDialCode.setText(userPhoneNumber.substring(0, userPhoneNumber.indexOf('#')));
            etPhoneNumber.setText(userPhoneNumber.substring(userPhoneNumber.indexOf('#') + 1, userPhoneNumber.length()));
        }

        // The code picker needs a network connection; without one only a snackbar is shown.
        tvDialCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(context)) {
                    showPhoneCodesPickerDialog(tvDialCode);
                } else {
                    DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
                }
            }
        });

        llPhoneNumber.setTag(tagName);
        linearLayoutAddViews.addView(llPhoneNumber);
    }

    /**
     * Requires the country spinner to be added already, and hashMapBanksFromCountries to hold an
     * entry for its selection. Its listener replaces the one createCountrySpinner attached. For
     * bank methods, a country change therefore refreshes the banks and always refreshes the
     * currencies, with no internet-banking check.
     */
    private void createBankSpinner() {
        Spinner spinnerCountries = parentView.findViewWithTag("country");
        final Spinner spinnerBanks = new Spinner(context);

        ArrayList<String> banksFromList = new ArrayList<>(hashMapBanksFromCountries.get((String) spinnerCountries.getSelectedItem()));
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, banksFromList);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spinnerBanks.setLayoutParams(params);
        spinnerBanks.setTag("sp_banks");
        // A single bank cannot be changed: the spinner is disabled.
        if (banksFromList.size() == 1) {
            spinnerBanks.setEnabled(false);
            spinnerBanks.setClickable(false);
        }
        spinnerBanks.setAdapter(methodAdapter);

        linearLayoutAddViews.addView(spinnerBanks);

        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCountry = (String) spinnerCountries.getSelectedItem();
                ArrayList<String> banksList = new ArrayList<>(hashMapBanksFromCountries.get(selectedCountry));
                ArrayAdapter<String> bankAdapters = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, banksList);
                if (banksList.size() == 1) {
                    spinnerBanks.setEnabled(false);
                    spinnerBanks.setClickable(false);
                    spinnerBanks.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
                } else {
                    spinnerBanks.setEnabled(true);
                    spinnerBanks.setClickable(true);
                    spinnerBanks.setBackgroundResource(R.drawable.trading_spinner_bg);
                }
                spinnerBanks.setAdapter(bankAdapters);

                // Re-selects the history entry's bank, found by the entry's system id under its
                // system title.
                if (previousModel != null) {
                    String bankName = getFieldValueWithPaymentMethodId(previousModel.getSystemId(), previousModel.getSystem(), Constants.ListMode.BANK.getValue());
                    int bankPosition = bankAdapters.getPosition(bankName);
                    if (bankPosition > -1)
                        spinnerBanks.setSelection(bankPosition);
                }

                String selectedTransferMethod = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;

                // The key is the title plus the chosen country name, as stored by
                // parsePaymentMethod; when there is no entry, the currency spinner is left
                // unchanged.
                ArrayList<String> selectedCurrenciesList = hashMapCurrenciesFromCountries.get(selectedTransferMethod + selectedCountry);
                Spinner spCurrencies = parentView.findViewWithTag("currency");
                if (spCurrencies != null && selectedCurrenciesList != null) {
                    setSpinnerBackgroundBasedOnListSize(spCurrencies, selectedCurrenciesList);
                    spCurrencies.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, selectedCurrenciesList));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Looks up the method list by title and returns the bank name or the country of the model
     * whose id equals systemId. Any miss, including a field mode other than bank or country, gives
     * an empty string.
     */
    private String getFieldValueWithPaymentMethodId(int systemId, String method, String field) {
        if (hashMapFieldsFromMethods.size() == 0)
            return "";
        ArrayList<PaymentMethodsModel> list = hashMapFieldsFromMethods.get(method);
        if (list == null || list.size() == 0) return "";
        for (PaymentMethodsModel model : list) {
            if (model.getId() == systemId) {
                if (field.equalsIgnoreCase(Constants.ListMode.BANK.getValue())) {
                    return model.getBankName();
                } else if (field.equalsIgnoreCase(Constants.ListMode.COUNTRY.getValue())) {
                    return model.getCountry();
                }
            }
        }

        return "";
    }

    /**
     * A single entry disables the spinner and greys it; otherwise only the background is set.
     */
    private void setSpinnerBackgroundBasedOnListSize(Spinner spinner, ArrayList<String> list) {
        if (list.size() == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
    }

    /**
     * Same rule for lists of CountryModel rows.
     */
    private void setSpinnerBackgroundBasedOnListSize(Spinner spinner, List<CountryModel> list) {
        if (list.size() == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
    }

    /**
     * Drops a leading empty name from the list passed in, so the caller's list changes.
     * Pre-selects the history entry's country. Its listener stores the choice in selectedCountry
     * and swaps the currency list only when the selected title equals the internet-banking value.
     */
    private void createCountrySpinner(ArrayList<String> list) {
        final Spinner spinnerCountries = new Spinner(context);
        // To delete first empty item from country list
        if (list.size() > 0 && TextUtils.isEmpty(list.get(0)))
            list.remove(0);
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spinnerCountries.setLayoutParams(params);
        spinnerCountries.setTag("country");
        setSpinnerBackgroundBasedOnListSize(spinnerCountries, list);

        spinnerCountries.setAdapter(methodAdapter);

        if (previousModel != null) {
            String country = getFieldValueWithPaymentMethodId(previousModel.getSystemId(), previousModel.getSystem(), Constants.ListMode.COUNTRY.getValue());
            int position = methodAdapter.getPosition(country);
            if (position > -1)
                spinnerCountries.setSelection(position);
        }

        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountry = (String) spinnerCountries.getSelectedItem();
                String selectedTransferMethod = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
                ArrayList<String> selectedCurrenciesList = hashMapCurrenciesFromCountries.get(selectedTransferMethod + selectedCountry);
                Spinner spCurrencies = parentView.findViewWithTag("currency");
                if (spCurrencies != null && selectedCurrenciesList != null) {
                    if (selectedTransferMethod.equals(Constants.PaymentMethod.INTERNET_BANKING.getValue())) {
                        setSpinnerBackgroundBasedOnListSize(spCurrencies, selectedCurrenciesList);
                        spCurrencies.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, selectedCurrenciesList));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        linearLayoutAddViews.addView(spinnerCountries);
    }

    /**
     * Same role as the string version, but for CountryModel rows. It pre-selects the stored user's
     * country by name, keeping the last match if names repeat. selectedCountry holds the country
     * id rather than the name, so currency keys here take the form title plus id.
     */
    private void createCountrySpinner(List<CountryModel> countryList) {
        UserModel userModel = StorageUtils.getUserModel(context);
        final Spinner spinnerCountries = new Spinner(context);
        if (countryList.size() > 0 && TextUtils.isEmpty(countryList.get(0).getName())) {
            countryList.remove(0);
        }
        CountrySpinnerAdapter mAdapter = new CountrySpinnerAdapter(context, R.layout.spinner_dropdown_trading_item, countryList);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spinnerCountries.setLayoutParams(params);
        setSpinnerBackgroundBasedOnListSize(spinnerCountries, countryList);
        spinnerCountries.setTag("country");
        spinnerCountries.setAdapter(mAdapter);

        // For a non-null user model, getCountry must also be non-null, since equals is called on
        // it.
        if (userModel != null) {
            String userCountry = userModel.getCountry();
            for (int i = 0; i < countryList.size(); i++) {
                if (userCountry.equals(countryList.get(i).getName())) {
                    spinnerCountries.setSelection(i);
                }
            }
        }

        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CountryModel selectedCountryModel = (CountryModel) spinnerCountries.getSelectedItem();
                selectedCountry = String.valueOf(selectedCountryModel.getCountryId());
                String selectedTransferMethod = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
                ArrayList<String> selectedCurrenciesList = hashMapCurrenciesFromCountries.get(selectedTransferMethod + selectedCountry);
                Spinner spCurrencies = parentView.findViewWithTag("currency");
                if (spCurrencies != null && selectedCurrenciesList != null) {
                    if (selectedTransferMethod.equals(Constants.PaymentMethod.INTERNET_BANKING.getValue())) {
                        setSpinnerBackgroundBasedOnListSize(spCurrencies, selectedCurrenciesList);
                        spCurrencies.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, selectedCurrenciesList));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        linearLayoutAddViews.addView(spinnerCountries);
    }

    /**
     * Spaces and parentheses are removed before display, e.g. Coin (ABC) becomes CoinABC, and this
     * stripped text is what reaches the Bundle and the history match. The enabled state is decided
     * from the unstripped list, which has the same size.
     */
    private void createCurrencySpinner() {
        final Spinner spCurrency = new Spinner(context);

        final String selectedTransferMethod = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
        ArrayList<String> currenciesFromList = new ArrayList<>(hashMapCurrenciesFromMethodType.get(selectedTransferMethod));
        //Strip away spaces and parentheses from the currency names displayed
        final ArrayList<String> payeezyCryptoCurrencyList = new ArrayList<>(currenciesFromList.size());
        for (String currency : currenciesFromList) {
                String withoutSpaces = currency.replace(" ", "").replace("(", "").replace(")", "");
                payeezyCryptoCurrencyList.add(withoutSpaces);
        }
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, payeezyCryptoCurrencyList);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spCurrency.setLayoutParams(params);
        spCurrency.setTag("currency");
        setSpinnerBackgroundBasedOnListSize(spCurrency, currenciesFromList);
        spCurrency.setAdapter(methodAdapter);

        if (previousModel != null) {
            String selectedCurrency = previousModel.getCurrency();
            int position = methodAdapter.getPosition(selectedCurrency);
            if (position > -1)
                spCurrency.setSelection(position);
        }

        // Shows or hides the destinationTag container each time the choice becomes, or stops
        // being, the one tested currency; a missing container is ignored.
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String  selectedCurrency = spCurrency.getSelectedItem().toString();
                LinearLayout layout = (LinearLayout) parentView.findViewWithTag("destinationTag" + "_layout");
                if (selectedCurrency.equals("XRP")) {
                    if (layout != null && layout.getVisibility() != View.VISIBLE)
                        layout.setVisibility(View.VISIBLE);
                } else {
                    if (layout != null && layout.getVisibility() == View.VISIBLE)
                        layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        linearLayoutAddViews.addView(spCurrency);
    }

    private void createCountrySpinner() {
        final Spinner spinnerCountries = new Spinner(context);

        final String selectedTransferMethod = spTransferMethods.getSelectedItem().toString();
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, countryList);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spinnerCountries.setLayoutParams(params);
        spinnerCountries.setTag("Countrysss");

        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerCountries.setAdapter(methodAdapter);

        linearLayoutAddViews.addView(spinnerCountries);
    }

    private void updateCurrencySpinner() {
        final Spinner spCurrency = parentView.findViewWithTag("currency");
        String selectedTransferMethod = spTransferMethods.getSelectedItem().toString();
        ArrayList<String> currenciesFromList = new ArrayList<>(hashMapCurrenciesFromMethodType.get(selectedTransferMethod));
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, currenciesFromList);
        if (currenciesFromList.size() == 1) {
            spCurrency.setEnabled(false);
            spCurrency.setClickable(false);
            spCurrency.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spCurrency.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
        spCurrency.setAdapter(methodAdapter);

        linearLayoutAddViews.addView(spCurrency);
    }

    /**
     * Selects previousValue when the adapter holds an equal item; otherwise the selection stays.
     */
    private void setTradingValue(Spinner spinner, ArrayAdapter<String> adapter, String previousValue) {
        int position = adapter.getPosition(previousValue);
        if (position > -1)
            spinner.setSelection(position);
    }

    /**
     * Starts disabled and greyed; the credit checkbox enables it. The history pre-select text is
     * the credit value plus a percent sign, e.g. 50 becomes 50%, and it must match an entry of the
     * deposit_trading_credit array.
     */
    private void createTradingCreditSpinner() {
        final Spinner spTradingCredit = new Spinner(context);
        spTradingCredit.setTag("spTradingCredit");
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item,
                getResources().getStringArray(R.array.deposit_trading_credit));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spTradingCredit.setLayoutParams(params);
        spTradingCredit.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        spTradingCredit.setEnabled(false);
        spTradingCredit.setAdapter(methodAdapter);

        if (previousModel != null) {
            String oldTradingValue = previousModel.getCreditValue() + "%";
            setTradingValue(spTradingCredit, methodAdapter, oldTradingValue);
        }

        linearLayoutAddViews.addView(spTradingCredit);
    }

    /**
     * Builds the credit or the welcome-bonus checkbox. The two exclude each other: checking either
     * one finds the other by tag and unchecks it. Credit titles are rendered as HTML with
     * clickable links; bonus titles are coloured from the phrase Welcome Bonus onward.
     */
    private void createCheckBoxButton(InputFieldModel fieldModel) {
        CheckBox checkBox = new CheckBox(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        checkBox.setLayoutParams(params);
        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.gray_41_1, null));
        checkBox.setButtonDrawable(R.drawable.deposit_cb_selector);
        checkBox.setPadding(getResources().getDimensionPixelSize(R.dimen._4sdp), 0, 0, 0);
        checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        if (fieldModel.getName().equals("credit")) {
            checkBox.setTag("radioCredit");
            checkBox.setText(Html.fromHtml(fieldModel.getTitle()));
            checkBox.setMovementMethod(LinkMovementMethod.getInstance());
            checkBox.setLinkTextColor(context.getResources().getColor(R.color.green_37));
            if (previousModel != null) {
                if (TextUtils.getIntValue(previousModel.getCreditValue()) > 0) {
                    isTradingCreditSelected = true;
                    checkBox.setChecked(true);
                    changeCheckBoxColorOnSelection(checkBox, R.color.black_02, R.font.roboto_bold);
                } else {
                    isTradingCreditSelected = false;
                    changeCheckBoxColorOnSelection(checkBox, R.color.gray_41_1, R.font.roboto_regular);
                }
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The credit spinner must exist, which holds when the method also lists a
                    // credit_percent field.
                    Spinner sp = parentView.findViewWithTag("spTradingCredit");
                    if (b) {
                        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_02, null));
                        checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
                        sp.setEnabled(true);
                        sp.setClickable(true);
                        sp.setBackgroundResource(R.drawable.trading_spinner_bg);

                        CheckBox bonusCheckbox = parentView.findViewWithTag("radioBonus");
                        if (bonusCheckbox != null)
                            bonusCheckbox.setChecked(false);
                    } else {
                        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.gray_41_1, null));
                        checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
                        sp.setEnabled(false);
                        sp.setClickable(false);
                        sp.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
                    }
                }
            });
        } else if (fieldModel.getName().equals("welcome_bonus")) {
            checkBox.setTag("radioBonus");
            String radioBonusText = fieldModel.getTitle();
            checkBox.setText(getSpannableText(radioBonusText, "Welcome Bonus"));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_02,
                                null));
                        checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
                        CheckBox creditCheckbox = parentView.findViewWithTag("radioCredit");
                        if (creditCheckbox != null)
                            creditCheckbox.setChecked(false);
                    } else {
                        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.gray_41_1,
                                null));
                        checkBox.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
                    }
                }
            });
        }
        linearLayoutAddViews.addView(checkBox);
    }

    /**
     * Colours text from the first occurrence of textToHighlight to the end, not just the phrase
     * itself; e.g. Get a Welcome Bonus today colours Welcome Bonus today. Text without the phrase
     * comes back uncoloured.
     */
    private Spannable getSpannableText(String text, String textToHighlight) {
        Spannable simple = new SpannableString(text);
        int startIndex = text.indexOf(textToHighlight);
        if (startIndex >= 0)
            simple.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)), startIndex, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return simple;
    }

    /**
     * A decimal count of 0 is treated as 2, and the text starts as a zero placeholder of that
     * width. A history amount replaces it: two places for 2 decimals, four places for any other
     * count, so with 3 decimals 12.5 shows as 12.5000. A snapshot amount from a method change wins
     * over both and is reformatted only for 2 or 4 decimals.
     */
    private void createAmountEditText(int decimalValue) {
        if (decimalValue == 0) {
            decimalValue = 2;
        }
        String placeHolder = getPlaceHolderBasedOnDecimalValue(decimalValue);
        String previousAmount = placeHolder;
        if (previousModel != null) {
            if (decimalValue == 2) {
                previousAmount = String.format(Locale.US, "%.2f", previousModel.getDepositAmount());
            } else {
                previousAmount = String.format(Locale.US, "%.4f", previousModel.getDepositAmount());
            }
        }
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, getResources().getDimensionPixelSize(R.dimen._5sdp));
        editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        editText.setLayoutParams(params);
        editText.setBackgroundResource(R.drawable.all_black_border_bg);
        editText.setText(previousAmount);
        editText.setTag("amount");
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(context.getResources().getDimensionPixelSize(R.dimen._18sdp), 0, context.getResources().
                getDimensionPixelSize(R.dimen._8sdp), 0);
        editText.setHintTextColor(context.getResources().getColor(R.color.gray_71));
        editText.setTextColor(context.getResources().getColor(R.color.black_02));
        editText.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._12ssp));
        editText.setSingleLine(true);
        String existingAmount = (String) hashMapExistingValues.get("amount");
        if (!TextUtils.isEmpty(existingAmount)) {
            float amount = Float.parseFloat(existingAmount);
            if (decimalValue == 2) {
                existingAmount = String.format(Locale.US,"%.2f", amount);
            } else if (decimalValue == 4) {
                existingAmount = String.format(Locale.US,"%.4f", amount);
            }
            editText.setText(existingAmount);
        }
        editText.addTextChangedListener(new AmountTextWatcher(editText, decimalValue));
        linearLayoutAddViews.addView(editText);
    }

    /**
     * Builds 0. followed by decimalValue zeros, e.g. 3 gives 0.000.
     */
    private String getPlaceHolderBasedOnDecimalValue(int decimalValue) {
        StringBuilder placeHolder = new StringBuilder("0.");
        for (int i = 0; i < decimalValue; i++) {
            placeHolder.append("0");
        }
        return placeHolder.toString();
    }

    /**
     * True while the next account spinner callback should be ignored. The method spinner sets it
     * before a rebuild; the first callback clears it, and so does restoring a snapshot account.
     */
    private boolean isSpinnerInitial = true;

    /**
     * Returns the list index of the account matching the history entry, counting header and
     * placeholder rows, or -1 if none matches. For the trading type, number is parsed as an int,
     * so it must be numeric; transitory accounts compare number as text, ignoring case.
     */
    private int getAccountPosition(List<AccountParentModel> list, String number, String type) {
        boolean isTradingAccount = type.equals(Constants.AccountType.TRADING_ACCOUNT.getValue());
        int loginNumber = isTradingAccount ? Integer.parseInt(number) : 0;
        int position = 0;

        for (AccountParentModel parentModel : list) {
            if (parentModel instanceof AccountModel) {
                AccountModel model = (AccountModel) parentModel;
                if (model.getNumber() == loginNumber) {
                    return position;
                }
            } else if (parentModel instanceof TransitoryAccountModel) {
                TransitoryAccountModel model = (TransitoryAccountModel) parentModel;
                if (model.getNumber().equalsIgnoreCase(number)) {
                    return position;
                }
            }

            position++;
        }

        return -1;
    }

    /**
     * The listener ignores the first callback while isSpinnerInitial is set and treats position 0
     * as no account. For any other row it requests withdrawal limits for the account currency and
     * method code. Trading accounts then load their balance through the report-task poll, while
     * transitory accounts show the balance the model carries.
     */
    private void createAccountSpinner(List<AccountParentModel> list) {
        final Spinner spAccounts = new Spinner(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spAccounts.setLayoutParams(params);
        spAccounts.setTag("account");
        spAccounts.setBackgroundResource(R.drawable.trading_spinner_bg);
        AccountsSpinnerAdapter methodAdapter = new AccountsSpinnerAdapter(context, list);
        spAccounts.setAdapter(methodAdapter);

        if (previousModel != null) {
            int position = getAccountPosition(list, previousModel.getAccount(), previousModel.getAccountType());
            if (position > -1)
                spAccounts.setSelection(position);
        }

        spAccounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) parentView.findViewWithTag("openPositions")).setVisibility(View.GONE);
                // Skips the callback fired when the new spinner first gets its adapter, so a
                // rebuild alone does not send requests.
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    return;
                }

                TextView tvAvailableBalance = parentView.findViewWithTag("tvBalanceAvailable");
                TextView availableAccountError = parentView.findViewWithTag("selectAccount");
                TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
                TextView amountError = parentView.findViewWithTag("amountError");

                amountError.setVisibility(View.GONE);
                // Position 0 is the placeholder: limits and balance are hidden, the select-account
                // error is shown, and any running poll is stopped.
                if (i == 0) {
                    tvMinimumAmount.setVisibility(View.GONE);
                    tvLimitOperation.setVisibility(View.GONE);
                    tvAvailableBalance.setVisibility(View.GONE);
                    availableAccountError.setVisibility(View.VISIBLE);
                    shutDownTimer();
                    progressBar.setVisibility(View.GONE);
                } else {
                    availableAccountError.setVisibility(View.GONE);
                    AccountParentModel model = list.get(i);
                    String currency = model.getCurrency();
                    if (!TextUtils.isEmpty(currency) && !TextUtils.isEmpty(transferMathod)) {
                        paymentWithDrawalLimit(currency, transferMathod);
                    }

                    if (model instanceof AccountModel) {
                        actionInternalTransfer(model.getId(), InternalTransferStep1Fragment.CallType.REFRESH_AND_BALANCE);
                    } else if (model instanceof TransitoryAccountModel) {
                        // The transitory balance is text and must be numeric to parse as a double.
                        double amount = Double.parseDouble(model.getBalance());
                        int decimals = model.getDecimals();
                        setAvailableBalanceViews(currency, amount, decimals);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        linearLayoutAddViews.addView(spAccounts);

        // Restore the account selected before the transfer method changed
        AccountParentModel existingAccount = (AccountParentModel) hashMapExistingValues.get("account");
        // indexOf relies on equals, so the stored row must be found in the rebuilt list. Clearing
        // isSpinnerInitial first lets the selection callback load limits and balance for the
        // restored account.
        if (existingAccount == null || list == null)
            return;
        int position = list.indexOf(existingAccount);
        if (position >= 0) {
            isSpinnerInitial = false;
            spAccounts.setSelection(position);
        }
    }

    private int getAccountPosition(List<AccountModel> list, long number) {
        int position = 0;
        for (AccountModel model : list) {
            if (model.getNumber() == number) {
                return position;
            }
            position++;
        }
        return -1;
    }

    private void createTextView(String text, String tagName) {
        createTextView(text, tagName, View.VISIBLE, linearLayoutAddViews);
    }

    /**
     * Labels without a tag get a trailing colon unless they already end with one, e.g. Amount
     * becomes Amount:. Tagged views replace the top margin with a left margin and use the smaller
     * text size. Text that TextUtils.hasHtml detects as HTML is rendered through Html.fromHtml.
     */
    private void createTextView(String text, String tagName, int visibility, LinearLayout layout) {
        TextView textViewCode = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        textViewCode.setLayoutParams(params);
        textViewCode.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        textViewCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));
        if (!tagName.equals("")) {
            textViewCode.setTag(tagName);
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0, 0);
            textViewCode.setLayoutParams(params);
            textViewCode.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
            textViewCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._11ssp));
        }
        if (tagName.equals("") && (text == null || !text.endsWith(":")))
            text += ":";
        if (TextUtils.hasHtml(text))
            textViewCode.setText(Html.fromHtml(text));
        else
            textViewCode.setText(text);
        textViewCode.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_13, null));
        textViewCode.setVisibility(visibility);
        layout.addView(textViewCode);
    }

    protected void createTextViewForError(String text, String tagName) {
        createTextViewForError(text, tagName, View.GONE, linearLayoutAddViews);
    }

    /**
     * Uses the same layout rules as createTextView, but in red and without a colon. The short
     * overload adds the view hidden to the main container, so validation can reveal it by tag.
     */
    protected void createTextViewForError(String text, String tagName, int visibility, LinearLayout layout) {
        TextView textViewCode = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        textViewCode.setLayoutParams(params);
        textViewCode.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        textViewCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));
        if (!tagName.equals("")) {
            textViewCode.setTag(tagName);
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0, 0);
            textViewCode.setLayoutParams(params);
            textViewCode.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
            textViewCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._11ssp));
        }
        textViewCode.setText(text);
        textViewCode.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.red_62, null));
        textViewCode.setVisibility(visibility);
        layout.addView(textViewCode);
    }

    /**
     * A small square spinner, hidden until a balance load starts. It is added to
     * childLinearLayout, so the caller must assign that field first.
     */
    private void createProgressBar() {
        progressBar = new ProgressBar(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen._12sdp),
                context.getResources().getDimensionPixelSize(R.dimen._12sdp));
        progressBar.setLayoutParams(params);
        params.setMargins(context.getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0, 0);
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        childLinearLayout.addView(progressBar);
    }

    /**
     * First link of the loading chain: shows the progress dialog and fetches transitory accounts.
     * A 200 response puts them at the front of accountParentModels under a header and then
     * requests trading accounts. Without a network only a snackbar appears and nothing else loads.
     */
    private void fetchAccountNumbersFromServer() {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showProgressHud(context, context.getString(R.string.fetching_data));
            String language = AppUtils.getCurrentLanguage();
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            APIController.getTransitoryAccounts(language, new Callback<TransitoryAccountResponse>() {
                @Override
                public void onResponse(@NonNull Call<TransitoryAccountResponse> call, @NonNull Response<TransitoryAccountResponse> response) {
                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());
                        return;
                    }
                    TransitoryAccountResponse transitoryAccountResponse = response.body();
                    if (transitoryAccountResponse == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        return;
                    }
                    if (transitoryAccountResponse.getResponseCode() == 200) {
                        ArrayList<TransitoryAccountModel> modelList = transitoryAccountResponse.getData();
                        if (modelList != null) {
                            // The header is inserted only when the server returned a list.
                            accountParentModels.add(0, new AccountParentModel(Constants.RowType.HEADER.getValue(), getString(R.string.transitory_accounts)));
                            accountParentModels.addAll(modelList);
                        }
                        fetchTradingAccounts();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TransitoryAccountResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
        }
    }

    /**
     * Second link of the chain: appends trading accounts, sorts the combined list, inserts the
     * trading header at the index where trading rows started, then puts the empty placeholder at
     * index 0. Fields are fetched only after this, so the account spinner is built from a complete
     * list.
     */
    private void fetchTradingAccounts() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }

        String language = AppUtils.getCurrentLanguage();
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        APIController.getAccounts(language, new Callback<GetAccountsResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetAccountsResponse> call, @NonNull Response<GetAccountsResponse> response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    return;
                }
                GetAccountsResponse accountsResponse = response.body();
                if (accountsResponse != null && accountsResponse.getResponseCode() == 200) {
                    // Add trading accounts
                    int position = accountParentModels.size();
                    // position was taken before adding. For a header plus three transitory rows it
                    // is 4, so the trading header goes in at 4, and the placeholder added next
                    // shifts it to 5.
                    accountParentModels.addAll(accountsResponse.getAccountList());
                    AppUtils.sortAccounts(accountParentModels);
                    accountParentModels.add(position, new AccountParentModel(Constants.RowType.HEADER.getValue(),
                            getString(R.string.trading_accounts)));
                    // add default item to show select account text view
                    accountParentModels.add(0, new AccountParentModel());
                    if (accountParentModels != null && accountParentModels.size() > 0) {
                        fetchFieldsFromServer();
                    }
                } else {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetAccountsResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Checks the form and collects it into a Bundle keyed by view tags. Each check runs even after
     * an earlier one fails, so all errors show together; isValid only controls the final hand-off.
     * A valid form then goes to the open-position check for trading accounts, or straight to step
     * 1 for transitory ones.
     */
    private void getDataFromViews() {
        EditText etAmount = parentView.findViewWithTag("amount");
        boolean isValid = true; // to check all fields are valid
        Spinner account = parentView.findViewWithTag("account");
        // Because the live checker is attached here, re-checks while typing begin only after the
        // first Continue press.
        etAmount.addTextChangedListener(watch);
        String errorText;
        if (!AppUtils.isNetworkAvailable(context)) {
            errorText = getString(R.string.no_internet);
            DialogUtils.showSnackbar(parentView, errorText);
            return;
        }

        // Position 0 is the placeholder row, meaning no account was chosen.
        if (account.getSelectedItemPosition() == 0) {
            TextView tvAccountAvailable = parentView.findViewWithTag("tvBalanceAvailable");
            TextView availabaleAccountError = parentView.findViewWithTag("selectAccount");
            tvAccountAvailable.setVisibility(View.GONE);
            availabaleAccountError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        // The amount passes when it is non-empty, accepted by checkCurrencyLimit, above zero,
        // matches at most ten integer digits with one to four decimals, and is not above a
        // non-zero availableBalance. With balance 500, 120.5 passes, 120.12345 fails the pattern
        // and 600 fails the balance test. Text that cannot be parsed as a double throws first.
        if ((!etAmount.getText().toString().isEmpty() && checkCurrencyLimit(Double.parseDouble(etAmount.getText().toString())))
                && !(Double.parseDouble(etAmount.getText().toString()) <= 0.00)) {
            if (!etAmount.getText().toString().matches("^\\d{0,10}(\\.\\d{1,4})?$") || availableBalance == 0
                    || Double.parseDouble(etAmount.getText().toString()) <= 0.00
                    || Double.parseDouble(etAmount.getText().toString()) > availableBalance) {

                TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
                TextView amountError = parentView.findViewWithTag("amountError");
                amountError.setVisibility(View.VISIBLE);
                tvLimitOperation.setVisibility(View.GONE);
                tvMinimumAmount.setVisibility(View.GONE);
                isValid = false;
            }

        } else {
            TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
            TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
            TextView amountError = parentView.findViewWithTag("amountError");
            amountError.setVisibility(View.VISIBLE);
            tvLimitOperation.setVisibility(View.GONE);
            tvMinimumAmount.setVisibility(View.GONE);
            isValid = false;
        }

        // Code of the first (lowest sort) model, sent as deposit_funds_transfer_method.
        String methodCode = paymentMethodsModels.get(0).getCode();
        Bundle bundle = new Bundle();
        String fromAccountType = "";

        // Walks the generated children in order; each kind of view adds its Bundle entry under its
        // tag and toggles its own error view.
        for (int i = 0; i < linearLayoutAddViews.getChildCount(); i++) {
            View view = linearLayoutAddViews.getChildAt(i);
            if (view instanceof LinearLayout) {
                String tagName = (view.getTag() != null) ? view.getTag().toString() : ""; // in case of banks module, view.getTag() returns null
                if (!TextUtils.isEmpty(tagName)) {
                    if (tagName.equals("card_number")) {
                        EditText b1 = view.findViewById(R.id.et_card_number_b1);
                        EditText b2 = view.findViewById(R.id.et_card_number_b2);
                        EditText b3 = view.findViewById(R.id.et_card_number_b3);
                        EditText b4 = view.findViewById(R.id.et_card_number_b4);
                        String cardNumber = b1.getText().toString() + b2.getText().toString()
                                + b3.getText().toString() + b4.getText().toString();
                        bundle.putString(view.getTag().toString(), cardNumber);
                        TextView successView = parentView.findViewWithTag("addCardNumber");
                        if (!isFieldInputValid(cardNumber, tagName)) {
                            isValid = false;
                            successView.setVisibility(View.VISIBLE);
                        } else {
                            successView.setVisibility(View.GONE);
                        }
                    } else if (tagName.equals("card_expiration")) {
                        Spinner spMonth = view.findViewById(R.id.sp_expiry_month);
                        Spinner spYear = view.findViewById(R.id.sp_expiry_year);
                        // Keeps the last two characters of the four-digit year, so month 7 with a
                        // year ending in 31 gives 7/31; the month is not zero-padded.
                        String year = spYear.getSelectedItem().toString().substring(2);
                        String expiry = spMonth.getSelectedItem().toString() + "/" + year;
                        bundle.putString(view.getTag().toString(), expiry);
                    } else if (tagName.equals("destinationTag" + "_layout")) {
                        Spinner spCurrency = parentView.findViewWithTag("currency");
                        if (spCurrency == null) continue;
                        if (!spCurrency.getSelectedItem().toString().equals("XRP")) { continue; }
                        TextView optionalTagError = view.findViewWithTag("destinationTag" + "_error");
                        EditText optionalTagEt = view.findViewWithTag("destinationTag");
                        if (optionalTagError == null || optionalTagEt == null) { continue; }
                        if (!isFieldInputValid(optionalTagEt.getText().toString(), "destinationTag")) {
                            isValid = false;
                            optionalTagError.setVisibility(View.VISIBLE);
                        } else {
                            optionalTagError.setVisibility(View.GONE);
                            bundle.putString("destinationTag", optionalTagEt.getText().toString());
                        }
                    } else {
                        TextView tvCountryCode = view.findViewById(R.id.tv_dial_code);
                        EditText etPhoneNumber = view.findViewById(R.id.et_phone_number);
                        TextView errorTag = parentView.findViewWithTag(view.getTag().toString() + "_error");
                        if (!isFieldInputValid(etPhoneNumber.getText().toString(), view.getTag().toString())) {
                            isValid = false;
                            if (errorTag != null) errorTag.setVisibility(View.VISIBLE);
                        } else if (errorTag != null) {
                            errorTag.setVisibility(View.GONE);
                        }
                        String phoneNumber = tvCountryCode.getText().toString() + etPhoneNumber.getText().toString();
                        bundle.putString(view.getTag().toString(), phoneNumber);
                    }
                }
            } else if (view instanceof EditText) {
                EditText et = (EditText) view;
                String key = et.getTag().toString();
                bundle.putString(key, et.getText().toString());
                String errorTagName = key + "_error";
                String hintTagName = key + "_hint";
                TextView errorTag = parentView.findViewWithTag(errorTagName);
                TextView hintTag = parentView.findViewWithTag(hintTagName);
                if (errorTag != null) {
                    boolean isCorrect = true;
                    // the additional field is not validated
                    if (!et.getTag().toString().equals("additional")) {
                        isCorrect = isFieldInputValid(et.getText().toString(), et.getTag().toString());
                    }
                    if (!isCorrect) {
                        errorTag.setVisibility(View.VISIBLE);
                        if (hintTag != null) {
                            hintTag.setVisibility(View.GONE);
                        }
                    } else {
                        errorTag.setVisibility(View.GONE);
                        if (hintTag != null) {
                            hintTag.setVisibility(View.VISIBLE);
                        }
                    }
                    if (!isCorrect) {
                        isValid = false;
                    }
                }
            } else if (view instanceof Spinner) {
                Spinner sp = (Spinner) view;
                String spTag = (String) sp.getTag();
                String selectedValue = sp.getSelectedItem().toString();
                if (sp.getTag() != null) {
                    if (!TextUtils.isEmpty(spTag)) {
                        if (spTag.equals("account")) {
                            AccountParentModel selectedAccount = (AccountParentModel) sp.getSelectedItem();
                            if (selectedAccount instanceof AccountModel) {
                                int accountId = selectedAccount.getId();
                                bundle.putInt(spTag, accountId);
                                if (paymentMethodsModels.get(0).getCode().equals("local-bank")) {
                                    String selectedAccountCurrency = selectedAccount.getCurrency();
                                    bundle.putString("currency", selectedAccountCurrency);
                                }
                                fromAccountType = Constants.AccountType.TRADING_ACCOUNT.getValue();
                            } else if (selectedAccount instanceof TransitoryAccountModel) {
                                TransitoryAccountModel transitoryAccountModel = (TransitoryAccountModel) selectedAccount;
                                String selectedAccountNumber = transitoryAccountModel.getNumber();
                                fromAccountType = Constants.AccountType.TRANSITORY_ACCOUNT.getValue();
                                if (paymentMethodsModels.get(0).getCode().equals("local-bank")) {
                                    String selectedAccountCurrency = selectedAccount.getCurrency();
                                    bundle.putString("currency", selectedAccountCurrency);
                                }
                                bundle.putString(spTag, selectedAccountNumber);
                            }

                            bundle.putString("from_account_type", fromAccountType);
                        }else if (spTag.equals("country") && sp.getSelectedItem() instanceof CountryModel){
                            CountryModel countryModel = (CountryModel) sp.getSelectedItem();
                            String countryId = String.valueOf(countryModel.getCountryId());
                            bundle.putString(spTag, countryId);
                        }else {
                            bundle.putString(sp.getTag().toString(), sp.getSelectedItem().toString());
                        }
                    } else {
                        bundle.putString(sp.getTag().toString(), sp.getSelectedItem().toString());
                    }

                }
            }
        }
        // Picks the concrete method id from the selected title, bank and country, sent as system.
        int methodId = getPaymentMethodId(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        bundle.putString("system", String.valueOf(methodId));
        bundle.putString("deposit_funds_transfer_method", methodCode);
        // Call API to check open position and don't call next page if it has any open position and it is only for trading account
        if (isValid) {
            // The cast is reached only for a real account, since the placeholder row leaves
            // isValid false.
            AccountParentModel model = (AccountParentModel) account.getSelectedItem();
            if (model instanceof AccountModel) {
                AccountModel accountModel = (AccountModel) model;
                // The amount is cut to whole units, e.g. 150.75 is sent as 150.
                checkOpenPosition(accountModel.getId(), (int) Double.parseDouble(etAmount.getText().toString()), bundle);
            } else {
                depositAndWithdrawCommunicator.callback(bundle, 1);
            }
        }
    }

    /**
     * Asks the server whether withdrawing amount from the trading account is allowed; the amount
     * is sent negated. A 200 response either moves to step 1 with the Bundle or shows the
     * openPositions error.
     */
    private void checkOpenPosition(int number, int amount, Bundle bundle) {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showDefaultProgress(context);
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String language = AppUtils.getCurrentLanguage();
            APIController.checkAccountAmount(language, number, -amount, new Callback<OpenPositionResponse>() {
                @Override
                public void onResponse(@NonNull Call<OpenPositionResponse> call, @NonNull Response<OpenPositionResponse> response) {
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
                            depositAndWithdrawCommunicator.callback(bundle, 1);
                        } else {
                            ((TextView) parentView.findViewWithTag("openPositions")).setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OpenPositionResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
        }
    }

    private boolean setErrorOnInvalid(EditText et, TextView errorTag, boolean isValid) {
        if (!isFieldInputValid(et.getText().toString(), et.getTag().toString())) {
            errorTag.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            errorTag.setVisibility(View.GONE);
        }
        return isValid;
    }

    /**
     * Empty input is invalid. Otherwise every field model of the first method whose name equals
     * tagName and whose validation is non-empty must accept the input through
     * TextUtils.stringValidation; fields with no model or no rule pass.
     */
    private boolean isFieldInputValid(String input, String tagName) {
        if (input.isEmpty()) { return false; }
        ArrayList<InputFieldModel> inputFieldModelList = paymentMethodsModels.get(0).getInputFieldModels();
        for (InputFieldModel model : inputFieldModelList) {
            if (model.getName().equals(tagName)) {
                if (!model.getValidation().isEmpty()) {
                    if (!TextUtils.stringValidation(input, model.getValidation())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private int getPaymentMethodIdForLocalTransfer(String bankName) {
        ArrayList<PaymentMethodsModel> list = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            PaymentMethodsModel model = list.get(i);
            if (model.getBankName().equals(bankName)) {
                position = i;
            }
        }
        return list.get(position).getId();
    }

    /**
     * Among models of the selected title, keeps the last one whose bank and country match the bank
     * spinner and a string country spinner; a missing spinner matches anything. The country may
     * equal either the model country or its bank-country name. With no match it falls back to
     * index 0. The caller passes the selected title, so every model passes the title test.
     */
    private int getPaymentMethodId(String currency) {
        ArrayList<PaymentMethodsModel> list = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        Spinner spBanks = parentView.findViewWithTag("sp_banks");
        Spinner spCountry = parentView.findViewWithTag("country");
        String selectedBank = (spBanks != null && spBanks.getSelectedItem() != null) ? spBanks.getSelectedItem().toString() : null;
        // A spinner of CountryModel rows gives null here, so the country is not filtered for it.
        String selectedCountryName = (spCountry != null && spCountry.getSelectedItem() instanceof String) ? (String) spCountry.getSelectedItem() : null;
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            PaymentMethodsModel model = list.get(i);
            boolean bankMatches = selectedBank == null || selectedBank.equals(model.getBankName());
            boolean countryMatches = selectedCountryName == null || selectedCountryName.equals(model.getCountry())
                    || (model.getBankCountry() != null && selectedCountryName.equals(model.getBankCountry().getName()));
            if (model.getTitle().equals(currency) && bankMatches && countryMatches) {
                position = i;
            }
        }
        return list.get(position).getId();
    }

    /**
     * True when some limit entry in the selected title's methods has the selected account's
     * currency, with min ≤ value and either value ≤ max or max equal to 0, meaning no upper bound.
     * With min 10 and max 0, 5000 passes and 5 fails. It returns false at once when a model has no
     * limit list, even if a later model would match.
     */
    private boolean checkCurrencyLimit(double enteredValue) {
        Spinner accounts = parentView.findViewWithTag("account");
        ArrayList<PaymentMethodsModel> paymentMethodModelList = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        if (paymentMethodModelList == null) return false;
        for (PaymentMethodsModel model : paymentMethodModelList) {
            ArrayList<CurrencyLimitModel> currencyLimitModelList = model.getCurrencyLimitModels();
            if (currencyLimitModelList == null) return false;
            String selectedAccountCurrency = ((AccountParentModel) accounts.getSelectedItem()).getCurrency();
            for (int i = 0; i < currencyLimitModelList.size(); i++) {
                CurrencyLimitModel limitModel = currencyLimitModelList.get(i);
                if (limitModel.getCurrency().equals(selectedAccountCurrency)) {
                    double min = TextUtils.getDoubleValue(limitModel.getMin());
                    double max = TextUtils.getDoubleValue(limitModel.getMax());
                    if (enteredValue >= min) {
                        if (enteredValue <= max || max == 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cancels the pending run without interrupting one in progress, then shuts the executor.
     * Setting both to null lets getReportTaskStatus start a fresh executor; a second call does
     * nothing.
     */
    private void shutDownTimer() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * Starts the balance flow for a trading account, whose id arrives as accountNumber. It stops
     * any earlier poll, shows the balance label and progress bar, and creates a server report
     * task. The task's id and code then drive the status poll.
     */
    private void actionInternalTransfer(int accountNumber, InternalTransferStep1Fragment.CallType callType) {
        if (!isInternetConnected()) return;
        shutDownTimer();
        final TextView tvBalanceAvailable = parentView.findViewWithTag("tvBalanceAvailable");
        TextView availableAccountError = parentView.findViewWithTag("selectAccount");
        if (tvBalanceAvailable != null) {
            tvBalanceAvailable.setVisibility(View.VISIBLE);
            tvBalanceAvailable.setText(getString(R.string.available_funds));
            availableAccountError.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.VISIBLE);
        String language = AppUtils.getCurrentLanguage();
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        APIController.createReportTask(language, new Callback<ReportTaskResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReportTaskResponse> call, @NonNull Response<ReportTaskResponse> response) {
                if (!response.isSuccessful()) {
                    AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    return;
                }
                ReportTaskResponse reportTaskResponse = response.body(); if (reportTaskResponse == null) return;
                if (reportTaskResponse.getResponseCode() == 200) {
                    // The code is kept in the field and also passed on for the balance request.
                    code = reportTaskResponse.getCode();
                    getReportTaskStatus(reportTaskResponse.getTaskId(), code, accountNumber, callType);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReportTaskResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Schedules the status check every second after a one-second delay, creating the executor on
     * demand. The delay counts from the end of each run, and a run only enqueues a request, so
     * several status requests can be in flight when responses are slow. Losing the network stops
     * the poll.
     */
    private void getReportTaskStatus(int taskId, String code, int accountNumber,
                                     InternalTransferStep1Fragment.CallType callType) {
        if (!isInternetConnected()) return;
        final String language = AppUtils.getCurrentLanguage();
        final String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        if (scheduledExecutorService == null)
            scheduledExecutorService = Executors.newScheduledThreadPool(0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                timesRun++;
                if (isInternetConnected()) {
                    getReportTaskStatusTimerTask(language, token, taskId, code, accountNumber, callType, check);

                } else {
                    shutDownTimer();
                }
            }
        };
        scheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(runnable,
                1, 1, TimeUnit.SECONDS);//each second
    }

    /**
     * Stops polling on an HTTP error, an empty body or a call failure. On a 200 response with
     * status set, it stops and asks for the balance: for account -1 with BALANCE or
     * REFRESH_AND_BALANCE, and for a real account only with REFRESH_AND_BALANCE. While status is
     * false nothing happens, and the next tick asks again.
     */
    private void getReportTaskStatusTimerTask(String language, String token, int taskId, String code, int accountNumber,
                                              InternalTransferStep1Fragment.CallType callType, int check) {
        APIController.getReportTaskStatus(language, taskId, new Callback<ReportTaskStatusResponse>() {
            @Override
            public void onResponse(@NonNull Call<ReportTaskStatusResponse> call,
                                   @NonNull Response<ReportTaskStatusResponse> response) {
                if (!response.isSuccessful()) {
                    shutDownTimer();
                    AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    return;
                }

                ReportTaskStatusResponse reportTaskStatusResponse = response.body();
                if (reportTaskStatusResponse == null) {
                    shutDownTimer();
                    return;
                }
                if ((reportTaskStatusResponse.getResponseCode() == 200 && reportTaskStatusResponse.isStatus())) {
                    shutDownTimer();
                    if (accountNumber == -1
                            && (callType == InternalTransferStep1Fragment.CallType.BALANCE ||
                            callType == InternalTransferStep1Fragment.CallType.REFRESH_AND_BALANCE)) {
                        getAccountBalance(accountNumber, code, callType);
                    } else if (accountNumber != -1
                            && callType == InternalTransferStep1Fragment.CallType.REFRESH_AND_BALANCE) {
                        getAccountBalance(accountNumber, code, callType);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ReportTaskStatusResponse> call, Throwable t) {
                shutDownTimer();
                DialogUtils.dismissAllDialogs();
            }
        });
    }

    /**
     * Requests the withdraw balance for the account with the report code. Success formats the
     * balance with the selected row's decimals, hides the progress bar and stops the poller.
     */
    private void getAccountBalance(int accountNumber, String code, InternalTransferStep1Fragment.CallType callType) {
        if (!isInternetConnected()) return;
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.getAccountBalance(accountNumber, "withdraw",
                code, new Callback<AccountBalanceResponse>() {
            @Override
            public void onResponse(@NonNull Call<AccountBalanceResponse> call, @NonNull Response<AccountBalanceResponse> response) {
                if (!response.isSuccessful()) {
                    // A 400 restarts the whole report-task flow for the same account, so a new
                    // task is created and polled; other errors show a dialog.
                    if (response.code() == 400) {
                        actionInternalTransfer(accountNumber, InternalTransferStep1Fragment.CallType.REFRESH_AND_BALANCE);
                        return;
                    }
                    AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    return;
                }

                AccountBalanceResponse accountBalanceResponse = response.body();

                if (accountBalanceResponse == null)
                    return;
                if (accountBalanceResponse.getResponseCode() == 200) {
                    String currency = accountBalanceResponse.getCurrency();
                    Spinner spAccount = parentView.findViewWithTag("account");
                    AccountParentModel accountModel = (AccountParentModel) spAccount.getSelectedItem();
                    int decimals = accountModel.getDecimals();
                    double amount = accountBalanceResponse.getAmount();
                    setAvailableBalanceViews(currency, amount, decimals);
                    progressBar.setVisibility(View.GONE);
                    shutDownTimer();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AccountBalanceResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
            }
        });
    }

    /**
     * Stores availableBalance for both amount checks and shows it.
     */
    private void setAvailableBalanceViews(String currency, double amount, int decimals) {
        final TextView tvBalanceAvailable = parentView.findViewWithTag("tvBalanceAvailable");
        TextView availableAccountError = parentView.findViewWithTag("selectAccount");
        availableAccountError.setVisibility(View.GONE);
        availableBalance = amount;
        tvBalanceAvailable.setVisibility(View.VISIBLE);
        // Builds the pattern from decimals, e.g. 2 gives %.2f, so 1234.5 becomes 1234.50 before
        // amountFormatting and the currency are added. Locale.US keeps the decimal separator a
        // dot.
        String formattedAmount = String.format(Locale.US, "%." + decimals + "f", availableBalance);
        String formattedNumberWithCurrency = TextUtils.amountFormatting(formattedAmount) + " " + currency;
        tvBalanceAvailable.setText(AppUtils.buildLabelValueText(context, context.getString(R.string.available_funds) + " ", formattedNumberWithCurrency));
    }

    /**
     * Fetches the minimum and maximum withdrawal amounts for the account currency and method code.
     * They are stored as strings in minimumValue and maximumValue, where the amount watcher reads
     * them.
     */
    private void paymentWithDrawalLimit(String accountCurrency, String transferMathod) {
        if (!isInternetConnected()) return;
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        APIController.fetchWithdrawalLimit(AppUtils.getCurrentLanguage(),
                accountCurrency, transferMathod, new Callback<PaymentWithDrawalLimitResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaymentWithDrawalLimitResponse> call,
                                   @NonNull Response<PaymentWithDrawalLimitResponse> response) {
                if (!response.isSuccessful()) {
                    AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    return;
                }
                PaymentWithDrawalLimitResponse paymentWithDrawalLimitResponse = response.body();
                if (paymentWithDrawalLimitResponse == null)
                    return;
                if (paymentWithDrawalLimitResponse.getResponseCode() == 200) {
                    String currency = paymentWithDrawalLimitResponse.getCurrency();
                    // The answer is used only when its currency equals the requested one;
                    // otherwise the limit views keep their state.
                    if (currency.equals(accountCurrency)) {
                        String minimumAmount = paymentWithDrawalLimitResponse.getMin();
                        String limitOperation = paymentWithDrawalLimitResponse.getMax();
                        minimumValue = minimumAmount;
                        maximumValue = limitOperation;
                        TextView availableAccountError = parentView.findViewWithTag("selectAccount");
                        TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
                        TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
                        availableAccountError.setVisibility(View.GONE);
                        Spannable minAmountText = AppUtils.buildLabelValueText(context, context.getString(R.string.min_transfer_amount),
                                TextUtils.amountFormatting(minimumAmount) + " " + currency);
                        Spannable limitAmountText = AppUtils.buildLabelValueText(context, context.getString(R.string.limit_transfer_amount),
                                TextUtils.amountFormatting(limitOperation) + " " + currency);

                        tvMinimumAmount.setText(minAmountText);
                        tvLimitOperation.setText(limitAmountText);
                        tvMinimumAmount.setVisibility(View.VISIBLE);
                        // The limit line is hidden when the max is exactly the string 0.
                        tvLimitOperation.setVisibility(limitOperation.equals("0") ? View.GONE : View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaymentWithDrawalLimitResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the dial-code picker without dimming behind it. A pick writes the code into the
     * dial-code view, closes the dialog and hides the keyboard, which needs context to be an
     * Activity.
     */
    private void showPhoneCodesPickerDialog(final TextView tvDialCode) {
        CountryCodeDialog dialog = new CountryCodeDialog(context);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCountryPickListener(new CountryPickListener() {
            @Override
            public void onCountryPicked(CountryModel model) {
                tvDialCode.setText(model.getCode());
                dialog.dismiss();
                AppUtils.hideKeyboard((Activity) context);
            }
        });
        dialog.show();
    }

    /**
     * Reports a missing network with a snackbar and returns false; callers return at once on
     * false.
     */
    private boolean isInternetConnected() {
        String errorText = "";
        if (!AppUtils.isNetworkAvailable(context)) {
            errorText = getString(R.string.no_internet);
        }
        if (!TextUtils.isEmpty(errorText)) {
            DialogUtils.showSnackbar(parentView, errorText);
            return false;
        }
        return true;
    }

    /**
     * Applies a colour and font resource pair to mark the checkbox as selected or not.
     */
    private void changeCheckBoxColorOnSelection(CheckBox checkBox, int color, int typeFace) {
        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), color,
                null));
        checkBox.setTypeface(ResourcesCompat.getFont(context, typeFace));
    }

    /**
     * Stops the balance poll when the fragment leaves the foreground, so no status requests run
     * while paused; a later account selection starts a new poll.
     */
    @Override
    public void onPause() {
        super.onPause();
        shutDownTimer();
    }

    /**
     * Stops the poll again on destroy; shutDownTimer does nothing when no poll is running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shutDownTimer();
    }

    /**
     * Used for local-bank methods: clears the string country list, loads countries with the
     * language fixed to en, stores them in countryListModel, builds the fields and re-applies the
     * history method selection. Without a network, or when the call fails, no new fields are
     * built.
     */
    private void getCountriesListFromServer(final ArrayList<PaymentMethodsModel> list) {
        countryList.clear();
        if (!AppUtils.isNetworkAvailable(context)) { return; }
        DialogUtils.showDefaultProgress(context);
        APIController.getCountries("en", new Callback<CountryResponse>() {
            @Override
            public void onResponse(@NonNull Call<CountryResponse> call, @NonNull Response<CountryResponse> response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) { return; }
                CountryResponse countries = response.body();
                if (countries != null) {
                    countryListModel = countries.getCountries();
                    createDynamicViews(list);
                    populateDataIfPreviousModelExists();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CountryResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
            }

        });
    }
}
