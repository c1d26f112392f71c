/*
 * Builds the first deposit screen: it loads the user's accounts and the deposit methods from the
 * server, then draws a form for the chosen method and checks it before handing the values on.
 * Loading runs as a chain of calls: transitory accounts, then trading accounts, then deposit
 * methods, and only after the third call succeeds is the method spinner set up. Picking a method
 * rebuilds every dynamic view inside linearLayoutAddViews from that method's sorted input fields.
 * Later code finds those views again only by their string tags, so the tags set in the create
 * methods act as a contract across the class. Limits, the bonus minimum and the trading-credit
 * choice live in shared fields that the listeners and the final check all read, so the order of
 * those callbacks decides what the checks see.
 */
package com.velnetro.broker.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.AccountsSpinnerAdapter;
import app.ui.adapters.TransferMethodAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.responses.CheckNoDepositResponse;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.BankCountryModel;
import com.velnetro.broker.models.CurrencyLimitModel;
import com.velnetro.broker.models.ErrorModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.InputFieldModel;
import com.velnetro.broker.models.InputFieldOptionsModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.PaymentMethodsModel;
import com.velnetro.broker.models.TransferMethodModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.BonusCurrencyLimitResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.PaymentMethodsResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.utils.AmountTextWatcher;
import com.velnetro.broker.utils.Constants;
import com.velnetro.broker.utils.CustomTypefaceSpan;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps state for one pass through the first deposit step. The lookup maps are filled once per
 * methods response and keyed by method title, or by title plus country name. The remaining fields
 * carry user choices and server limits between spinner, checkbox and text listeners until Continue
 * is pressed.
 */
public class DepositFundsStep1Fragment extends DepositAndWithdrawBaseFragment {
    private View parentView;
    private Spinner spTransferMethods;
    private TextView tvVerificationOfPersonalDetailsErr;
    /**
     * Method title to every server model that shares that title; for example, one model for each
     * bank, country or card processor.
     */
    private HashMap<String, ArrayList<PaymentMethodsModel>> hashMapFieldsFromMethods;
    /**
     * Country name to the bank names offered there, collected across all methods whose bank
     * country has that name.
     */
    private HashMap<String, ArrayList<String>> hashMapBanksFromCountries;
    /**
     * Key is the method title joined directly to the country name, with no separator, and the
     * value is that model's currencies; only filled for the "local" and "i-bank" codes.
     */
    private HashMap<String, ArrayList<String>> hashMapCurrenciesFromCountries;
    /**
     * Method title to the merged currency list of all its models; this is the default content of
     * the currency spinner.
     */
    private HashMap<String, ArrayList<String>> hashMapCurrenciesFromMethodType;
    /**
     * Card processor name, taken from the alternative title or else the processing field, to that
     * processor's currencies.
     */
    private HashMap<String, ArrayList<String>> hashMapCurrenciesFromProcessorType;
    /**
     * Values from an earlier payment, used to pre-select the method, country, bank, currency,
     * account, amount and credit; various steps set it to null once it has been used or no longer
     * applies.
     */
    private PaymentHistoryModel previousModel = null;
    /**
     * When true, choosing a method does not clear previousModel, so the bank spinner's listener
     * can still restore the earlier bank and then clear it itself.
     */
    private boolean isPreviousModelForLocalTransfer = false;
    /**
     * One spinner entry for each distinct method title; if the response has several models with
     * the same title, the last one processed is kept.
     */
    private HashMap<String, TransferMethodModel> transferMethodModels;
    /**
     * Card processor name to its per-currency min/max limits; read when the currency changes while
     * a processor spinner is on screen.
     */
    private HashMap<String, ArrayList<CurrencyLimitModel>> hashMapCurrencyLimitModelFromProcessorType;
    /**
     * Processor names for the card-processor spinner, one entry added for each card model that has
     * a processor name, in response order.
     */
    ArrayList<String> cardsProcessingList;

    /**
     * Amount, currency and account saved just before the form is rebuilt, so that switching
     * methods keeps what the user had already entered.
     */
    private HashMap<String, Object> hashMapExistingValues;
    /**
     * Rows for the account spinner: a blank row at index 0, then headers and accounts. Position 0
     * is therefore read as "nothing selected".
     */
    private List<AccountParentModel> accountParentModels;
    /**
     * The trading accounts response, kept so the cent flag of the chosen account can be looked up
     * when Continue is pressed.
     */
    private GetAccountsResponse getAccountsResponse;
    /**
     * Makes the account spinner ignore the first selection callback it delivers after being
     * created.
     */
    private boolean isSpinnerInitial = true;
    private boolean isTradingCreditSelected = false;
    /**
     * Chosen credit option text, such as "25%"; an empty string means none. It survives form
     * rebuilds so the credit spinner can be restored.
     */
    private String tradingCreditValue = "";
    /**
     * Processor picked in the card-processor spinner; used to find the card method id and sent on
     * in the bundle.
     */
    private String cardProccesor = "";
    private boolean isVerificationRequired = false;
    /**
     * Stops the account and method requests from running again when the view is recreated for the
     * same fragment instance.
     */
    private boolean accountNumbersFetched = false;
    private boolean accountIsCent;
    private boolean card_required;
    /**
     * Currency currently shown in the currency spinner, set by its listener.
     */
    private String selectedCurrency = "";
    /**
     * Currency for which the bonus minimum was last fetched; if it equals selectedCurrency, the
     * cached minValueWithBonus is reused without a request.
     */
    private String previousSelectedCurrency = "";
    /**
     * Server minimum for the chosen currency without the bonus; restored when the bonus box is
     * unchecked.
     */
    private String minValueWithoutBonus = "";
    /**
     * Bonus minimum returned by the last successful bonus-limit request.
     */
    private String minValueWithBonus = "";

    /**
     * Factory that keeps the earlier payment so its values can be pre-filled. A local transfer is
     * flagged because its bank is restored later, inside the country spinner's listener, and the
     * method spinner must not clear the model before that listener runs.
     */
    public static DepositFundsStep1Fragment getInstance(PaymentHistoryModel model) {
        DepositFundsStep1Fragment depositFundsStep1Fragment = new DepositFundsStep1Fragment();
        depositFundsStep1Fragment.previousModel = model;
        if (model != null && model.getCode().equalsIgnoreCase(Constants.PaymentMethod.LOCAL_TRANSFER.getValue())) {
            depositFundsStep1Fragment.isPreviousModelForLocalTransfer = true;
        }
        return depositFundsStep1Fragment;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_funds_step1, container, false);
        return view;
    }

    /**
     * Sets up the views, then starts the account, account and method request chain only once for
     * this instance, and only while the fragment is attached.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        if (!accountNumbersFetched && isAdded()) {
            fetchAccountNumbersFromServer();
            accountNumbersFetched = true;
        }
    }

    /**
     * Shows a server error returned for the wallet or password fields. Only the first error in the
     * list is used: a "wallet" error replaces the wallet hint with the message, and a "password"
     * error is shown under the password field. Any other parameter is ignored. The bundle is
     * expected to hold an ErrorParentModel under the R.string.error key.
     */
    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            ErrorParentModel errorParentModel = (ErrorParentModel) bundle.getSerializable(context.getString(R.string.error));
            if (errorParentModel.getErrors() != null && errorParentModel.getErrors().size() > 0) {
                List<ErrorModel> errorModels = errorParentModel.getErrors();
                TextView errWallet = (TextView) parentView.findViewWithTag("neteller_acc_err");
                TextView tvNetellerHint = (TextView) parentView.findViewWithTag(context.getResources().getString(R.string.neteller_hint));
                TextView errPassword = (TextView) parentView.findViewWithTag("neteller_password_err");
                String parameter = errorModels.get(0).getParameter();
                String message = errorModels.get(0).getMessage();
                if (errWallet != null && tvNetellerHint != null && parameter.equalsIgnoreCase(context.getString(R.string.wallet))) {
                    tvNetellerHint.setVisibility(View.GONE);
                    errWallet.setVisibility(View.VISIBLE);
                    errWallet.setText(message);
                } else if (parameter.equalsIgnoreCase(context.getString(R.string.password))) {
                    if (errPassword != null) {
                        errPassword.setVisibility(View.VISIBLE);
                        errPassword.setText(message);
                    }
                }
            }
        }

    }

    /**
     * Finds the fixed views and creates empty maps and lists. Every later lookup expects these to
     * be non-null, so this must run before any request callback fills them.
     */
    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        linearLayoutAddViews = view.findViewById(R.id.ll_add_views);
        spTransferMethods = view.findViewById(R.id.sp_transfer_method);
        tvVerificationOfPersonalDetailsErr = view.findViewById(R.id.tv_verification_of_personal_details_err);
        transferMethodModels = new HashMap<>();
        hashMapFieldsFromMethods = new HashMap<>();
        hashMapBanksFromCountries = new HashMap<>();
        hashMapCurrenciesFromCountries = new HashMap<>();
        hashMapCurrenciesFromMethodType = new HashMap<>();
        hashMapCurrenciesFromProcessorType = new HashMap<>();
        hashMapCurrencyLimitModelFromProcessorType = new HashMap<>();
        hashMapExistingValues = new HashMap();
        accountParentModels = new ArrayList<>();
        Button btnContinue = view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);
    }

    /**
     * Loads deposit methods and builds every lookup map from one pass over the response, then
     * shows the method spinner. It also closes the progress dialog opened at the start of the
     * account chain. Nothing is built unless the response body is present and its code is 200.
     */
    private void fetchFieldsFromServer() {
        if (AppUtils.isNetworkAvailable(context)) {
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            String language = AppUtils.getCurrentLanguage();
            APIController.getDepositMethods(language, new Callback<PaymentMethodsResponse>() {
                @Override
                public void onResponse(@NonNull Call<PaymentMethodsResponse> call, @NonNull Response<PaymentMethodsResponse> response) {
                    DialogUtils.dismissAllDialogs();
                    if (response.isSuccessful()) {
                        PaymentMethodsResponse paymentMethodsResponse = response.body();
                        if (paymentMethodsResponse != null && paymentMethodsResponse.getResponseCode() == 200) {
                            // Recreated for each response, so processor names from an earlier load
                            // do not pile up.
                            cardsProcessingList = new ArrayList<>();

                            // For each model, the inner loop scans the whole list again, so the
                            // maps are rebuilt once for each model that shares a title, and the
                            // last pass for a title wins.
                            for (PaymentMethodsModel methodsModel : paymentMethodsResponse.getPaymentMethodsModels()) {
                                String title = methodsModel.getTitle();
                                String code1 = methodsModel.getCode();
                                BankCountryModel bankCountryModel = methodsModel.getBankCountry();
                                String countryName = "";
                                if (bankCountryModel != null) {
                                    countryName = bankCountryModel.getName();
                                }

                                if (methodsModel.getBankName().equals("") && TextUtils.isEmpty(countryName)) {
                                    countryName = "";
                                }
                                ArrayList<PaymentMethodsModel> listModels = new ArrayList<>();
                                ArrayList<String> listBanks = new ArrayList<>();
                                ArrayList<String> listCurrency = new ArrayList<>();
                                // Collects the models with this title and merges their currencies.
                                // A model's currencies are added only when its first currency is
                                // not yet in the list; e.g., [USD, EUR] then [USD, IDR] gives
                                // [USD, EUR], because the second list starts with USD.
                                for (PaymentMethodsModel paymentMethodsModel : paymentMethodsResponse.getPaymentMethodsModels()) {
                                    if (title.equals(paymentMethodsModel.getTitle())) {
                                        listModels.add(paymentMethodsModel);
                                        if (!listCurrency.contains(paymentMethodsModel.getCurrencies().get(0)))
                                            listCurrency.addAll(paymentMethodsModel.getCurrencies());
                                    }
                                    // Banks are gathered across all methods whose bank country
                                    // name matches this model's country, and only when this model
                                    // itself has a bank country.
                                    if (!paymentMethodsModel.getBankName().equals("") && paymentMethodsModel.getBankCountry() != null && countryName.equals(paymentMethodsModel.getBankCountry().getName())) {
                                        if (methodsModel.getBankCountry() != null)
                                            listBanks.add(paymentMethodsModel.getBankName());
                                    }
                                }

                                // For local and i-bank codes, currencies are stored per title plus
                                // country, so the country spinner can swap the currency list when
                                // another country is picked.
                                if (!TextUtils.isEmpty(code1)) {
                                    if (code1.equals("local") || code1.equals("i-bank")) {
                                        ArrayList<String> currencies = methodsModel.getCurrencies();
                                        if (currencies != null && currencies.size() > 0) {
                                            if (!TextUtils.isEmpty(countryName)) {
                                                hashMapCurrenciesFromCountries.put(title + countryName, currencies);
                                            }
                                        }
                                    }
                                }

                                transferMethodModels.put(title, new TransferMethodModel(methodsModel.getSort(), title, methodsModel.getCode(), methodsModel.getAlternativeTitle()));
                                hashMapFieldsFromMethods.put(title, listModels);
                                hashMapCurrenciesFromMethodType.put(title, listCurrency);
                                // country_key ends up as the last country in the response that had
                                // banks; it is the bank spinner's default and its fallback.
                                if (!TextUtils.isEmpty(countryName) && listBanks.size() > 0) {
                                    country_key = countryName;
                                    hashMapBanksFromCountries.put(countryName, listBanks);
                                }

                                // Card models are grouped by processor, taken from the alternative
                                // title or else from the processing field. A card model that has
                                // neither is left out of the processor spinner.
                                if (methodsModel.getCode().equals(Constants.PaymentMethod.CARD.getValue())) {
                                    if (!TextUtils.isEmpty(methodsModel.getAlternativeTitle())) {
                                        String system = methodsModel.getAlternativeTitle();
                                        populateHashMapsFromProcessorType(system, methodsModel.getCurrencies(),methodsModel.getCurrencyLimitModels());
                                    } else if(!TextUtils.isEmpty(methodsModel.getProcessing())){
                                        String system = methodsModel.getProcessing();
                                        populateHashMapsFromProcessorType(system, methodsModel.getCurrencies(),methodsModel.getCurrencyLimitModels());
                                    }
                                }
                            }
                            setupTransferMethodsSpinner();
                        }
                    } else {
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PaymentMethodsResponse> call, @NonNull Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    /**
     * Default country for the bank list, set while the methods response is read.
     */
    private String country_key = "";

    /**
     * Adds a processor to the spinner list and stores its currencies and limits under the same
     * name, so the currency and limit lookups match the spinner text.
     */
    private void populateHashMapsFromProcessorType(String system, ArrayList<String> currencies,ArrayList<CurrencyLimitModel> currencyLimitModels) {
        cardsProcessingList.add(system);
        hashMapCurrenciesFromProcessorType.put(system, currencies);
        hashMapCurrencyLimitModelFromProcessorType.put(system, currencyLimitModels);
    }

    /**
     * Fills the method spinner, builds the form for the first method, then moves the selection to
     * the earlier payment's method, if any. The names list must match the adapter's item order,
     * because the listener turns a position into a title through it.
     */
    private void setupTransferMethodsSpinner() {
        ArrayList<TransferMethodModel> transferMethodModelList = new ArrayList<>(transferMethodModels.values());
        ArrayList<String> listTransferMethodName = fetchTransferMethodNames(transferMethodModelList);
        TransferMethodAdapter methodAdapter = new TransferMethodAdapter
                (context, R.layout.spinner_dropdown_trading_item, transferMethodModelList);
        spTransferMethods.setAdapter(methodAdapter);

        spTransferMethods.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current amount, currency and account are saved before the views are removed,
                // so the rebuilt form can show them again.
                hashMapExistingValues.clear();
                populateExistingValuesHashMap();
                // The account spinner about to be created must ignore its first automatic
                // callback.
                isSpinnerInitial = true;
                String title = listTransferMethodName.get(position);
                ArrayList<PaymentMethodsModel> alModels = hashMapFieldsFromMethods.get(title);
                createDynamicViews(alModels);

                // Earlier values apply only to the first form shown; after that the user's choices
                // take over, except for a local transfer, which still needs the earlier bank.
                if (!isPreviousModelForLocalTransfer) {
                    previousModel = null;
                }
                // Finds which model of the method matches the selected entry's title, so its
                // verification flag is checked on Continue. If none matches, the first model is
                // used.
                int selectedPosition = 0;
                for (int i = 0; i < alModels.size(); i++) {
                    if (alModels.get(i).getTitle().equals(((TransferMethodModel) spTransferMethods.getSelectedItem()).title)) {
                        selectedPosition = i;
                        break;
                    }
                }
                isVerificationRequired = alModels.get(selectedPosition).isVerificationRequired();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayList<PaymentMethodsModel> alModels = hashMapFieldsFromMethods.get(listTransferMethodName.get(0));
        createDynamicViews(alModels);
        populateDataIfPreviousModelExists();

    }

    /**
     * Saves the values worth carrying into a rebuilt form. An amount is saved only when it parses
     * to a positive finite number, and an account only when a real row (not position 0) is
     * selected. A currency is saved whenever the spinner exists.
     */
    private void populateExistingValuesHashMap() {
        EditText edtAmount = (EditText) parentView.findViewWithTag("edt_amount");
        if (edtAmount != null) {
            String amount = edtAmount.getText().toString();
            float fAmount = (float) TextUtils.getDoubleValue(amount);
            if (fAmount > 0 && fAmount != Float.POSITIVE_INFINITY) {
                hashMapExistingValues.put("edt_amount", amount);
            }
        }
        Spinner spinnerCurrency = (Spinner) parentView.findViewWithTag("sp_currency");
        if (spinnerCurrency != null) {
            String selectedCurrency = (String) spinnerCurrency.getSelectedItem();
            hashMapExistingValues.put("sp_currency", selectedCurrency);
        }
        Spinner spinnerAccount = (Spinner) parentView.findViewWithTag("sp_account");
        if (spinnerAccount != null) {
            int selectedAmountPosition = spinnerAccount.getSelectedItemPosition();
            // Position 0 is the blank row, so there is nothing to keep; this return is safe only
            // because the account is the last value saved.
            if (selectedAmountPosition == 0) return;
            AccountParentModel model = (AccountParentModel) spinnerAccount.getSelectedItem();
            hashMapExistingValues.put("sp_account", model);
        }
    }

    /**
     * set data from previous screens, in case data exists
     */

    private void populateDataIfPreviousModelExists() {
        if (previousModel == null) {
            return;
        }
        String depositCode = previousModel.getCode();
        // Selects the earlier payment's method by its code. If the code is not in the adapter, the
        // earlier values are dropped so no later view tries to restore them.
        TransferMethodAdapter adapter = (TransferMethodAdapter) spTransferMethods.getAdapter();
        int position = adapter.positionOfCode(depositCode);
        if (position > -1) {
            spTransferMethods.setSelection(position);
        } else {
            previousModel = null;
        }
    }

    /**
     * Clears the dynamic area and adds views in the order of the method's input fields, sorted by
     * their sort value. The first model of the method supplies the fields, the bank name and the
     * card_required flag.
     */
    private void createDynamicViews(ArrayList<PaymentMethodsModel> alModels) {
        linearLayoutAddViews.removeAllViews();
        tvVerificationOfPersonalDetailsErr.setVisibility(View.GONE);
        PaymentMethodsModel paymentsMethodModel = alModels.get(0);
        String code = paymentsMethodModel.getCode();
        BankCountryModel bankCountryModel = paymentsMethodModel.getBankCountry();
        String countryName = "";
        String bankName = paymentsMethodModel.getBankName();
        card_required = paymentsMethodModel.isCard_required();
        boolean isItCardMethod = false;
        // Card methods begin with a processor spinner, and the flag also adds a hint button next
        // to the currency spinner.
        if (code.equalsIgnoreCase(Constants.PaymentMethod.CARD.getValue())) {
            createTextView(context.getString(R.string.card_processor), "");
            createCardProcessorSpinner(cardsProcessingList);
            isItCardMethod = true;
        }
        ArrayList<InputFieldModel> alViews = paymentsMethodModel.getInputFieldModels();
        sortInputFieldModels(alViews);

        UserModel userModel = StorageUtils.getUserModel(context);

        for (InputFieldModel inputFieldModel : alViews) {
            String fieldName = inputFieldModel.getName();
            if (fieldName.equals("account")) {
                createTextView(inputFieldModel.getTitle(), "");
                createAccountSpinner(accountParentModels);
                // Hidden error line, shown by the account listener and by Continue when the blank
                // row is selected.
                createTextViewForError(context.getString(R.string.select_account_number), "selectAccount", View.GONE);

            } else if (fieldName.equals("amount")) {
                createTextView(inputFieldModel.getTitle(), "");
                InputFieldOptionsModel optionsModel = inputFieldModel.getOptions();
                // The amount field uses 2 decimal places unless the field's options give a count;
                // createAmountEditText also turns 0 into 2.
                int decimalValue = 2;
                if (optionsModel != null) {
                    decimalValue = optionsModel.getDecimals();
                }
                createAmountEditText(decimalValue);
                // These two tagged labels hold the min and max text, filled later by the currency
                // listener; the error line below starts hidden.
                createTextView(context.getString(R.string.min_transfer_amount), "tvMinimumAmount");
                createTextView(context.getString(R.string.limit_transfer_amount), "tvLimitOperation");
                createTextViewForError(context.getString(R.string.amount_incorrect), "amountError", View.GONE);
            } else if (fieldName.equals("welcome_bonus")) {
                // The welcome bonus box is shown only to users who have not yet taken the bonus.
                if (!userModel.isWelcomeBonusTaken()) {
                    createCheckBoxButton(inputFieldModel);
                }
            } else if (fieldName.equals("credit")) {
                createCheckBoxButton(inputFieldModel);
            } else if (fieldName.equals("credit_percent")) {
                createTextViewForTradingCredit(inputFieldModel.getTitle(), "tv_trading_credit");
                createTradingCreditSpinner();
            } else if (fieldName.equals("currency")) {
                if (bankCountryModel != null){
                    countryName = bankCountryModel.getName();
                }

                // Bank-based methods take their countries from the bank map. Other methods take
                // them from the title-plus-country keys, with the title removed again by
                // getCountiesFromCode.
                ArrayList<String> listCountries;
                if (!bankName.equals("")) {
                    listCountries = new ArrayList<>(hashMapBanksFromCountries.keySet());
                } else {
                    listCountries = getCountiesFromCode(new ArrayList<>(hashMapCurrenciesFromCountries.keySet()), paymentsMethodModel.getTitle());
                }
                // A country spinner is added only when this model has a country name and there is
                // at least one country to show. For the "local" code the list is replaced by the
                // user's own country.
                if (!TextUtils.isEmpty(countryName) && listCountries != null && listCountries.size() > 0) {
                    if (paymentsMethodModel.getCode().equals("local")){
                        listCountries.clear();
                        listCountries.add(StorageUtils.getUserModel(getContext()).getCountry());
                        createTextView(context.getString(R.string.country), "");
                    }else {
                        createTextView("Country", "");
                    }
                    createCountrySpinner(listCountries);
                }
                // The bank spinner must come after the country spinner, because createBankSpinner
                // looks up the "country" tag and attaches its own listener to it.
                if (!bankName.equals("")) {
                    createTextView("Bank", "");
                    createBankSpinner();
                }
                createTextView(inputFieldModel.getTitle(), "");
                createCurrencySpinnerWithHintButton(isItCardMethod, inputFieldModel.getHint());

            } else {
                // Any other field gets a title, a hidden error line tagged with the field name
                // plus "_error", and a plain text field tagged with the field name itself.
                createTextView(inputFieldModel.getTitle(), "");
                createTextViewForError(context.getString(R.string.field_filled_incorrectly), inputFieldModel.getName() + "_error", View.GONE);
                createEditText(inputFieldModel.getName());
            }
        }
        parentView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the title-plus-country keys. With title "Local" and keys ["LocalIndonesia",
     * "OtherX"], only the first contains the title, giving ["Indonesia"]. The match is a substring
     * test, so the title is removed wherever it appears in the key.
     */
    private ArrayList<String> getCountiesFromCode(ArrayList<String> countries, String code) {
        ArrayList<String> countriesNames = new ArrayList<>();
        for (String country_with_code : countries) {
            if (country_with_code.contains(code)) {
                countriesNames.add(country_with_code.replace(code, ""));
            }
        }
        return countriesNames;
    }

    /**
     * Plain input field for a server-defined field; the tag is the field name, which is how
     * Continue finds fields such as "wallet" and "password".
     */
    private void createEditText(String tag) {
        EditText editText = new EditText(context);
        editText.setTag(tag);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0,getResources().getDimensionPixelSize(R.dimen._5sdp),0,getResources().getDimensionPixelSize(R.dimen._5sdp));
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundResource(R.drawable.all_black_border_bg);
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundResource(R.drawable.all_black_border_bg);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(context.getResources().getDimensionPixelSize(R.dimen._18sdp), 0, context.getResources().getDimensionPixelSize(R.dimen._8sdp), 0);
        editText.setHintTextColor(context.getResources().getColor(R.color.gray_71));
        editText.setTextColor(context.getResources().getColor(R.color.black_02));

        editText.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._12ssp));
        linearLayoutAddViews.addView(editText);
    }

    /**
     * Adds the bank spinner, filled first with the banks of country_key. It then takes over the
     * country spinner's listener, because a spinner keeps only one listener, so for bank methods
     * this listener decides how the banks and currencies change.
     */
    private void createBankSpinner() {
        final Spinner countrySpinner = parentView.findViewWithTag("country");
        // Without a country spinner or any banks there is nothing to link, so no bank spinner is
        // added.
        if (countrySpinner == null || hashMapBanksFromCountries == null || hashMapBanksFromCountries.size() == 0) {
            return;
        }
        ArrayList<String> listBanks = hashMapBanksFromCountries.get(country_key);
        if (listBanks == null || listBanks.size() == 0) return;
        final Spinner spBanks = new Spinner(context);
        ArrayList<String> newBanksList = new ArrayList<>(listBanks);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, newBanksList);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spBanks.setLayoutParams(layoutParams);
        spBanks.setTag("sp_banks");
        // With a single bank there is nothing to choose, so the spinner is locked.
        if (newBanksList.size() == 1) {
            spBanks.setEnabled(false);
            spBanks.setClickable(false);
        }
        spBanks.setAdapter(adapter);
        linearLayoutAddViews.addView(spBanks);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCountry = (String) countrySpinner.getSelectedItem();
                // Uses the selected country's banks, or the default country's banks when the
                // selected country has none.
                final ArrayList<String> modifiedBanks = new ArrayList<>(hashMapBanksFromCountries.get(hashMapBanksFromCountries.containsKey(selectedCountry) ? selectedCountry : country_key));
                final ArrayAdapter<String> banksAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, modifiedBanks);
                if (modifiedBanks.size() == 1) {
                    spBanks.setEnabled(false);
                    spBanks.setClickable(false);
                    spBanks.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
                } else {
                    spBanks.setEnabled(true);
                    spBanks.setClickable(true);
                    spBanks.setBackgroundResource(R.drawable.trading_spinner_bg);
                }
                spBanks.setAdapter(banksAdapter);
                // Restores the earlier payment's bank once and then clears previousModel, so later
                // country changes keep the user's choices.
                if (previousModel != null) {
                    String bankFromPreviousMode = getFieldValueWithPaymentMethodId(previousModel.getSystemId(), previousModel.getSystem(), Constants.ListMode.BANK.getValue());
                    int position_bank = banksAdapter.getPosition(bankFromPreviousMode);
                    if (position_bank > -1) {
                        spBanks.setSelection(position_bank);
                    }
                    previousModel = null;
                }
                // Currencies are looked up by method title plus selected country; if there is no
                // entry, or no currency spinner yet, the currency list stays as it is.
                String code = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
                ArrayList<String> list_currencies = hashMapCurrenciesFromCountries.get(code + selectedCountry);
                final Spinner spCurrency = parentView.findViewWithTag("sp_currency");
                if (spCurrency == null || list_currencies == null) {
                    return;
                }
                setSpinnerBackgroundBasedOnListSize(spCurrency, list_currencies);
                spCurrency.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, list_currencies));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Finds the model with this id among the models stored under the given key, and returns its
     * bank name or country depending on the field mode. It returns "" when the maps are empty, no
     * model matches, or the mode is neither.
     */
    private String getFieldValueWithPaymentMethodId(int id, String system, String field) {
        if (hashMapFieldsFromMethods.size() == 0) return "";
        ArrayList<PaymentMethodsModel> model = hashMapFieldsFromMethods.get(system);
        if (model != null && model.size() > 0) {
            for (PaymentMethodsModel methodsModel : model) {
                if (methodsModel.getId() == id) {
                    if (field.equalsIgnoreCase(Constants.ListMode.BANK.getValue())) {
                        return methodsModel.getBankName();
                    } else if (field.equalsIgnoreCase(Constants.ListMode.COUNTRY.getValue())) {
                        return methodsModel.getCountry();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Locks the spinner and shows the disabled background when the list has exactly one item;
     * otherwise unlocks it. A null list leaves the spinner unchanged.
     */
    private void setSpinnerBackgroundBasedOnListSize(Spinner spinner, ArrayList<String> list_currencies) {
        if (list_currencies == null) return;
        if (list_currencies.size() == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spinner.setEnabled(true);
            spinner.setClickable(true);
            spinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
    }

    /**
     * Adds the country spinner and restores the earlier country. Its listener swaps the currency
     * list only when the method title equals the internet-banking value. For methods with banks,
     * createBankSpinner replaces this listener afterwards.
     */
    private void createCountrySpinner(ArrayList<String> listCountry) {
        final Spinner countrySpinner = new Spinner(context);
        countrySpinner.setTag("country");
        // An empty first entry is dropped; this changes the list passed in.
        if (listCountry.size() > 0 && TextUtils.isEmpty(listCountry.get(0))) {
            listCountry.remove(0);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, listCountry);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        countrySpinner.setLayoutParams(layoutParams);
        countrySpinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        countrySpinner.setAdapter(adapter);
        if (previousModel != null) {
            String countryFromPreviousModel = getFieldValueWithPaymentMethodId(previousModel.getSystemId(), previousModel.getSystem(), Constants.ListMode.COUNTRY.getValue());
            int position_bank = adapter.getPosition(countryFromPreviousModel);
            if (position_bank > -1) {
                countrySpinner.setSelection(position_bank);
            }
        }
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedCountry = (String) countrySpinner.getSelectedItem();

                String code = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
                ArrayList<String> list_currencies = hashMapCurrenciesFromCountries.get(code + selectedCountry);
                final Spinner spCurrency = parentView.findViewWithTag("sp_currency");
                if (spCurrency == null || list_currencies == null) {
                    return;
                }
                if (code.equals(Constants.PaymentMethod.INTERNET_BANKING.getValue())) {
                    setSpinnerBackgroundBasedOnListSize(spCurrency, list_currencies);
                    spCurrency.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, list_currencies));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        linearLayoutAddViews.addView(countrySpinner);
        disableSpinner(countrySpinner, listCountry.size());
    }

    /**
     * Adds the processor spinner. Its listener stores the picked processor and loads that
     * processor's currencies into the currency spinner. Dropping an empty first entry changes
     * cardsProcessingList itself, so the change lasts across rebuilds.
     */
    private void createCardProcessorSpinner(ArrayList<String> listCountry) {
        final Spinner spinnerCardProcessor = new Spinner(context);
        spinnerCardProcessor.setTag("card_processor");
        if (listCountry.size() > 0 && TextUtils.isEmpty(listCountry.get(0))) {
            listCountry.remove(0);
        }
        ArrayAdapter adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, listCountry);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spinnerCardProcessor.setLayoutParams(layoutParams);
        spinnerCardProcessor.setBackgroundResource(R.drawable.trading_spinner_bg);
        spinnerCardProcessor.setAdapter(adapter);
        spinnerCardProcessor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cardProccesor = (String) adapter.getItem(position);
                // If no currency spinner is found, only the processor choice is stored.
                final Spinner spCurrency = parentView.findViewWithTag("sp_currency");
                if (spCurrency == null) {
                    return;
                }
                ArrayList<String> listCurrencies = hashMapCurrenciesFromProcessorType.get(cardProccesor);
                spCurrency.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, listCurrencies));
                disableSpinner(spCurrency, listCurrencies.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        linearLayoutAddViews.addView(spinnerCardProcessor);
        disableSpinner(spinnerCardProcessor, listCountry.size());
    }

    /**
     * Locks the spinner when it has exactly one item and unlocks it otherwise; a list size of 0
     * counts as unlocked.
     */
    private void disableSpinner(Spinner spinner, int listSize) {
        if (listSize == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spinner.setEnabled(true);
            spinner.setClickable(true);
            spinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
    }

    /**
     * Creates the currency spinner for the selected method. Its listener updates the min and max
     * labels for the chosen currency. It then restores an earlier or saved currency. The listener
     * is attached before the adapter, so the first selection is also handled.
     */
    private Spinner createCurrencySpinner() {
        final Spinner spCurrency = new Spinner(context);
        String code = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
        ArrayList<String> listCurrency = hashMapCurrenciesFromMethodType.get(code);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, listCurrency);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp), 1);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spCurrency.setLayoutParams(layoutParams);
        spCurrency.setTag("sp_currency");
        setSpinnerBackgroundBasedOnListSize(spCurrency, listCurrency);
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen currency so the bonus box can tell whether the bonus minimum
                // must be fetched again.
                selectedCurrency = spCurrency.getSelectedItem().toString();
                EditText edtAmount = parentView.findViewWithTag("edt_amount");
                TextView tvAmountError = parentView.findViewWithTag("amountError");
                int visibilityforLimit;
                // Limit labels stay hidden while an amount error is showing and the amount is
                // empty or not positive; in every other case they are shown.
                if (edtAmount != null && TextUtils.getDoubleValue(edtAmount.getText().toString()) <= 0.0 && tvAmountError.getVisibility() == View.VISIBLE) {
                    visibilityforLimit = View.GONE;
                } else {
                    visibilityforLimit = View.VISIBLE;
                }
                ArrayList<PaymentMethodsModel> alModels = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
                final Spinner spCardProcessor = parentView.findViewWithTag("card_processor");
                // With a processor spinner on screen, limits come from that processor. Otherwise
                // every model of the method is scanned, and a later model's matching entry
                // overwrites an earlier one.
                if (spCardProcessor != null){
                    ArrayList<CurrencyLimitModel> currencyLimitModels = hashMapCurrencyLimitModelFromProcessorType.get(spCardProcessor.getSelectedItem().toString());
                    setMinMaxAmountTextViews(currencyLimitModels, visibilityforLimit, spCurrency);
                }else {
                    for (PaymentMethodsModel paymentsModel : alModels) {
                        ArrayList<CurrencyLimitModel> currencyLimitModels = paymentsModel.getCurrencyLimitModels();
                        setMinMaxAmountTextViews(currencyLimitModels, visibilityforLimit, spCurrency);
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spCurrency.setAdapter(adapter);
        // The earlier currency is applied 800 ms later, on a fresh adapter. The position comes
        // from the first adapter, whose list has the same content, and the delay lets the
        // processor and country listeners, which may replace the adapter, run first.
        if (previousModel != null) {
            final int position = adapter.getPosition(previousModel.getCurrency());
            if (position > -1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String code = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
                        ArrayList<String> listCurrency = new ArrayList<>(hashMapCurrenciesFromMethodType.get(code));
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, listCurrency);
                        spCurrency.setAdapter(adapter);
                        spCurrency.setSelection(position);
                    }
                }, 800);

            }
        }
        // A currency saved before a method switch is selected again if the new list has it.
        String currencyCode = (String) hashMapExistingValues.get("sp_currency");
        if (!TextUtils.isEmpty(currencyCode)) {
            int currencyPosition = listCurrency.indexOf(currencyCode);
            if (currencyPosition >= 0) {
                spCurrency.setSelection(currencyPosition);
            }
        }
        return spCurrency;
    }

    /**
     * For the limit entry matching the selected currency, sets the shared minimumValue and
     * maximumValue fields and the two labels. When the bonus box is checked, the minimum comes
     * from the bonus request instead, and the box is unchecked if that request fails.
     */
    private void setMinMaxAmountTextViews(ArrayList<CurrencyLimitModel> currencyLimitModels, int visibilityforLimit, Spinner spCurrency) {
        for (int i = 0; i < currencyLimitModels.size(); i++) {
            if (currencyLimitModels.get(i).getCurrency().equals(spCurrency.getSelectedItem().toString())) {
                TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
                String currency = currencyLimitModels.get(i).getCurrency();
                String minimumAmount = currencyLimitModels.get(i).getMin();
                String maximimumAmount = currencyLimitModels.get(i).getMax();

                // The plain minimum is kept even when the bonus applies, so unchecking the bonus
                // can restore it.
                minValueWithoutBonus = minimumAmount;
                CheckBox radioBonus = parentView.findViewWithTag("radioBonus");
                if (radioBonus != null && radioBonus.isChecked()) {
                    getMinAmountLimitWithBonus(new CallbackListener() {
                        @Override
                        public void callback(String callback) {
                            radioBonus.setChecked(false);
                        }
                    });
                }else {
                    minimumValue = minimumAmount;
                    tvMinimumAmount.setText(getTextViewSpannableText(context.getString(R.string.min_transfer_amount),TextUtils.amountFormatting(minimumValue) + " " + currency));
                }
                maximumValue = maximimumAmount;
                tvLimitOperation.setText(getTextViewSpannableText(context.getString(R.string.limit_transfer_amount), TextUtils.amountFormatting(maximumValue) + " " + currency));
                tvMinimumAmount.setVisibility(visibilityforLimit);

                // A max of "0" means no upper limit, which matches checkCurrencyLimit and the
                // amount watcher, so its label is hidden.
                if (maximimumAmount.equals("0")) {
                    tvLimitOperation.setVisibility((View.GONE));
                } else {
                    tvLimitOperation.setVisibility(visibilityforLimit);
                }
            }
        }
    }

    /**
     * Joins prefix and suffix with a space and sets bold from the end of the prefix; for "Min:"
     * and "10.00 USD", characters 4 to 14 (the space and the value) are bold.
     */
    private Spannable getTextViewSpannableText(String prefix, String suffix) {
        String string = prefix + " " + suffix;
        int position = prefix.length();
        Spannable text = new SpannableString(string);
        text.setSpan(new CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.roboto_bold)), position, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Rebuilds the "sp_currency" spinner from the selected method's full currency list, locks it
     * when there is one item, and appends it to the dynamic area.
     */
    private void updateCurrencySpinner() {
        final Spinner spCurrency = parentView.findViewWithTag("sp_currency");
        String code = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
        ArrayList<String> listCurrency = new ArrayList<>(hashMapCurrenciesFromMethodType.get(code));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, listCurrency);
        disableSpinner(spCurrency, listCurrency.size());
        spCurrency.setAdapter(adapter);
        linearLayoutAddViews.addView(spCurrency);
    }

    /**
     * Adds the credit percent spinner, locked until the credit box is checked. An earlier
     * payment's value is applied first, then any stored tradingCreditValue, so the stored value
     * wins. Re-checking the credit box at the end enables the spinner through the box's listener
     * when credit was already selected.
     */
    private void createTradingCreditSpinner() {
        final Spinner spTradingCredit = new Spinner(context);
        spTradingCredit.setTag("spTradingCredit");
        String[] arrayTradingCredit = getResources().getStringArray(R.array.deposit_trading_credit);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, arrayTradingCredit);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spTradingCredit.setLayoutParams(layoutParams);
        spTradingCredit.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        spTradingCredit.setEnabled(false);
        spTradingCredit.setAdapter(adapter);
        if (previousModel != null) {
            // The earlier payment keeps the credit as a bare number, so "%" is appended to match
            // the array entries, e.g. 25 becomes "25%".
            String credit_percent = previousModel.getCreditValue() + "%";
            setTradingValue(spTradingCredit, adapter, credit_percent);
        }
        if (!TextUtils.isEmpty(tradingCreditValue)) {
            setTradingValue(spTradingCredit, adapter, tradingCreditValue);
        }
        spTradingCredit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tradingCreditValue = adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        linearLayoutAddViews.addView(spTradingCredit);
        // The credit box exists here only if the "credit" field sorted before "credit_percent".
        CheckBox radioButton = parentView.findViewWithTag("radioCredit");
        if (radioButton != null) {
            radioButton.setChecked(isTradingCreditSelected);
        }


    }

    private void setTradingValue(Spinner spTradingCredit, ArrayAdapter<String> adapter, String credit_percent) {
        int creditPosition = adapter.getPosition(credit_percent);
        if (creditPosition > -1) {
            spTradingCredit.setSelection(creditPosition);
        }
    }

    /**
     * Adds a checkbox row for the credit or welcome bonus field. Checking one of the two unchecks
     * the other. The credit branch returns early after adding its own row, so the shared addView
     * at the end runs only for the bonus branch.
     */
    private void createCheckBoxButton(InputFieldModel inputFieldModel) {
        LinearLayout linearLayoutButton = new LinearLayout(context);
        linearLayoutButton.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        linearLayoutButton.setLayoutParams(layoutParams);
        linearLayoutButton.setOrientation(LinearLayout.HORIZONTAL);


        ImageView imageView = new ImageView(context);
        String title = inputFieldModel.getName();

        final CheckBox radioButton = new CheckBox(context);
        LinearLayout.LayoutParams radioButtonLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        radioButton.setLayoutParams(radioButtonLayout);
        radioButton.setGravity(Gravity.FILL);
        radioButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.gray_41_1, null));
        radioButton.setButtonDrawable(R.drawable.deposit_cb_selector);
        radioButton.setPadding(getResources().getDimensionPixelSize(R.dimen._7sdp), -(getResources().getDimensionPixelSize(R.dimen._2sdp)), 0, 0);
        radioButton.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        radioButton.setMovementMethod(LinkMovementMethod.getInstance());
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));
        // The credit title may contain an HTML anchor. The box shows it as plain text, and a
        // separate icon opens the link.
        if (title.equals("credit")) {
            radioButton.setTag("radioCredit");
            String creditText = inputFieldModel.getTitle();
            boolean isItHiddenText = false;
            if (creditText.indexOf("<a") > -1) {
                isItHiddenText = true;
            }
            String creditTextModified = Html.fromHtml(creditText).toString();
            radioButton.setText(creditTextModified);
            radioButton.setLinkTextColor(context.getResources().getColor(R.color.green_37));
            // The credit box is checked when the earlier payment had a positive credit value.
            if (previousModel != null) {
                int creditValue = TextUtils.getIntValue(previousModel.getCreditValue());
                if (creditValue > 0) {
                    isTradingCreditSelected = true;
                    radioButton.setChecked(true);
                    changeCheckBoxColorOnSelection(radioButton, R.color.black_02, R.font.roboto_bold);
                } else {
                    isTradingCreditSelected = false;
                    changeCheckBoxColorOnSelection(radioButton, R.color.gray_41_1, R.font.roboto_regular);
                }
            }
            // Checking enables the percent spinner, takes its current value and unchecks the
            // bonus. Unchecking clears the stored value and locks the spinner again.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isTradingCreditSelected = isChecked;
                    if (!isChecked) {
                        tradingCreditValue = "";
                    }
                    String creditValue = "";
                    Spinner spTradingCredit = parentView.findViewWithTag("spTradingCredit");
                    if (isChecked) {
                        changeCheckBoxColorOnSelection(radioButton, R.color.black_02, R.font.roboto_bold);
                        spTradingCredit.setEnabled(true);
                        spTradingCredit.setClickable(true);
                        spTradingCredit.setBackgroundResource(R.drawable.trading_spinner_bg);
                        creditValue = (String) spTradingCredit.getSelectedItem();
                        if (!TextUtils.isEmpty(creditValue)) {
                            tradingCreditValue = creditValue;
                        }
                        CheckBox radioButtonBonus = parentView.findViewWithTag("radioBonus");
                        if (radioButtonBonus != null) {
                            radioButtonBonus.setChecked(false);
                        }

                    } else {
                        changeCheckBoxColorOnSelection(radioButton, R.color.gray_41_1, R.font.roboto_regular);
                        spTradingCredit.setEnabled(false);
                        spTradingCredit.setClickable(false);
                        spTradingCredit.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
                    }
                }
            });


            linearLayoutButton.addView(radioButton);

            if (isItHiddenText) {
                imageView.setImageResource(R.drawable.external_link);
                LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen._18sdp), getResources().getDimensionPixelSize(R.dimen._18sdp));
                imageViewLayout.gravity = Gravity.FILL;
                imageViewLayout.setMargins(getResources().getDimensionPixelSize(R.dimen._4sdp), 0, 0, 0);
                imageView.setPadding(getResources().getDimensionPixelSize(R.dimen._2sdp), 0, getResources().getDimensionPixelSize(R.dimen._2sdp), getResources().getDimensionPixelSize(R.dimen._2sdp));
                imageView.setLayoutParams(imageViewLayout);
                imageView.setTag("radioCreditIcon");
                linearLayoutButton.addView(imageView);

                // The address is read as the text starting two characters after the first `="` and
                // ending two characters before the first `>`; e.g., with `="` at index 7 and `>`
                // at 16, characters 9 to 13 are used. The title's markup must have exactly this
                // shape.
                int indexNameStrOne = creditText.indexOf("=\"");
                int indexNameStrTwo = creditText.indexOf(">");

                // link target taken from the href attribute of the title
                final String creditUrl = creditText.substring(indexNameStrOne + 2, indexNameStrTwo - 2);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openInBrowser(context, creditUrl);

                    }
                });
            }
            linearLayoutAddViews.addView(linearLayoutButton);
            return;

        } else if (title.equals("welcome_bonus")) {
            radioButton.setTag("radioBonus");
            // The link address is chosen by whether the app language is "id".
            String currentLanguage = AppUtils.getCurrentLanguage();
            String url = currentLanguage.equals("id") ? "https://id.broker.example/services/welcome-bonus/" : "https://www.broker.example/services/welcome-bonus/";

            // Checking unchecks credit. The bonus minimum is fetched only when the currency has
            // changed since the last fetch; otherwise the cached value is reused. A failed fetch
            // unchecks the box again, which restores the plain minimum.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        radioButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_02, null));
                        radioButton.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
                        CheckBox radioButtonCredit = parentView.findViewWithTag("radioCredit");
                        if (radioButtonCredit != null) {
                            radioButtonCredit.setChecked(false);
                        }
                        if (!previousSelectedCurrency.equalsIgnoreCase(selectedCurrency)) {
                            getMinAmountLimitWithBonus(new CallbackListener() {
                                @Override
                                public void callback(String callback) {
                                    radioButton.setChecked(false);
                                }
                            });
                        }else {
                            minimumValue = minValueWithBonus;
                            setMinAmountText();
                        }
                    } else {
                        minimumValue = minValueWithoutBonus;
                        setMinAmountText();
                        radioButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.gray_41_1, null));
                        radioButton.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
                    }
                }
            });
            radioButton.setText(AppUtils.buildLinkSpan(context, inputFieldModel.getTitle(), context.getString(R.string.welcome_bonus), url));

            linearLayoutButton.addView(radioButton);
        }

        linearLayoutAddViews.addView(linearLayoutButton);
    }

    /**
     * Redraws the minimum label from the shared minimumValue and the selected currency; both the
     * "tvMinimumAmount" label and the "sp_currency" spinner must exist.
     */
    private void setMinAmountText() {
        TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
        Spinner spCurrency = parentView.findViewWithTag("sp_currency");
        String currency = spCurrency.getSelectedItem().toString();
        Spannable textViewSpannableText = AppUtils.buildLabelValueText(context, context.getString(R.string.min_transfer_amount), TextUtils.amountFormatting(minimumValue) + " " + currency);
        tvMinimumAmount.setText(textViewSpannableText);
    }

    /**
     * Adds the amount field. It is pre-filled, not hinted, with zeros at the given decimal count,
     * with the earlier payment's amount, or with the amount saved before a method switch, which
     * wins. Locale.US keeps a dot as the separator whatever the device locale is.
     */
    private void createAmountEditText(int decimalValue) {
        String amountPlaceHolder = "";
        if (decimalValue == 0) {
            decimalValue = 2;
        }
        amountPlaceHolder = getPlaceHolderBasedOnDecimalValue(decimalValue);
        if (previousModel != null) {
            // The earlier amount is shown with 2 places when the field uses 2 and with 4 places
            // otherwise; e.g., 15.5 with 3 decimals becomes "15.5000".
            if (decimalValue == 2) {
                amountPlaceHolder = String.format(Locale.US, "%.2f", previousModel.getDepositAmount());
            } else {
                amountPlaceHolder = String.format(Locale.US, "%.4f", previousModel.getDepositAmount());
            }
        }
        EditText editTextInout = new EditText(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        editTextInout.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        editTextInout.setLayoutParams(layoutParams);
        editTextInout.setBackgroundResource(R.drawable.all_black_border_bg);
        editTextInout.setText(amountPlaceHolder);
        editTextInout.setTag("edt_amount");
        editTextInout.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editTextInout.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editTextInout.setPadding(context.getResources().getDimensionPixelSize(R.dimen._18sdp), 0, context.getResources().getDimensionPixelSize(R.dimen._8sdp), 0);
        editTextInout.setHintTextColor(context.getResources().getColor(R.color.gray_71));
        editTextInout.setTextColor(context.getResources().getColor(R.color.black_02));

        editTextInout.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
        editTextInout.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._12ssp));
        editTextInout.setSingleLine(true);
        // A saved amount is reformatted to 2 or 4 places; for any other decimal count the saved
        // text is used as it is.
        String amount = (String) hashMapExistingValues.get("edt_amount");
        if (!TextUtils.isEmpty(amount)) {
            float fAmount = Float.parseFloat(amount);
            if (decimalValue == 2) {
                amount = String.format(Locale.US, "%.2f", fAmount);
            } else if (decimalValue == 4) {
                amount = String.format(Locale.US, "%.4f", fAmount);
            }
            editTextInout.setText(amount);
        }
        editTextInout.addTextChangedListener(new AmountTextWatcher(editTextInout, decimalValue));

        linearLayoutAddViews.addView(editTextInout);
    }

    /**
     * Builds "0." followed by one zero per decimal place, e.g. 3 gives "0.000"; 0 gives "0.".
     */
    private String getPlaceHolderBasedOnDecimalValue(int decimalValue) {
        String placeHolder = "0.";
        StringBuilder placeBuilder = new StringBuilder(placeHolder);
        for (int i = 0; i < decimalValue; i++) {
            placeBuilder.append("0");
        }

        return placeBuilder.toString();
    }

    /**
     * Adds the account spinner over the shared row list and restores an earlier or saved account.
     * Its listener shows the select-account error for the blank row and hides bonus and credit for
     * transitory accounts.
     */
    private void createAccountSpinner(final List<AccountParentModel> accountParentModelsList) {
        final Spinner spAccounts = new Spinner(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen._35sdp));
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spAccounts.setLayoutParams(layoutParams);
        spAccounts.setTag("sp_account");
        spAccounts.setBackgroundResource(R.drawable.trading_spinner_bg);
        AccountsSpinnerAdapter adapter = new AccountsSpinnerAdapter(context, accountParentModelsList);
        spAccounts.setAdapter(adapter);
        if (previousModel != null) {
            String accountNumber = previousModel.getAccount();
            String accountType = previousModel.getAccountType();
            // Positions count every row, including the blank row and the headers, so they match
            // the adapter's positions.
            int accountPosition = getAccountPosition(accountParentModelsList, accountNumber, accountType);
            if (accountPosition > -1) {
                spAccounts.setSelection(accountPosition);
            }
        }

        spAccounts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the first callback after creation, so a freshly built form does not show
                // the select-account error at once.
                if (isSpinnerInitial) {
                    isSpinnerInitial = false;
                    return;
                }
                TextView tvSelectAccount = parentView.findViewWithTag("selectAccount");
                if (position == 0) {
                    tvSelectAccount.setVisibility(View.VISIBLE);
                } else {
                    tvSelectAccount.setVisibility(View.GONE);
                }
                // Nothing more to do for the blank row or when offline.
                if (position == 0 || AppUtils.isNetworkAvailable(context) == false) {
                    return;
                }
                AccountParentModel model = accountParentModelsList.get(position);
                if (model instanceof TransitoryAccountModel) {
                    hideBonusAndCreditViews(true);
                } else {
                    hideBonusAndCreditViews(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        linearLayoutAddViews.addView(spAccounts);
        // Restoring a saved account clears the skip flag first, so the callback from this
        // selection still applies the bonus and credit visibility.
        AccountParentModel accountParentModel = (AccountParentModel) hashMapExistingValues.get("sp_account");
        if (accountParentModel != null && accountParentModelsList != null) {
            int idx = accountParentModelsList.indexOf(accountParentModel);
            if (idx >= 0) {
                isSpinnerInitial = false;
                spAccounts.setSelection(idx);
            }
        }
    }

    /**
     * When true, hides the credit box, link icon, bonus box, credit spinner and credit label, and
     * unchecks both boxes. When false, shows them again but leaves their checked state alone.
     * Views not on screen are skipped.
     */
    private void hideBonusAndCreditViews(boolean visibility) {
        CheckBox radioButton = parentView.findViewWithTag("radioCredit");
        ImageView imageViewCredit = parentView.findViewWithTag("radioCreditIcon");
        CheckBox radioButtonBonus = parentView.findViewWithTag("radioBonus");
        Spinner spTradingCredit = parentView.findViewWithTag("spTradingCredit");
        TextView tradingCreditTV = parentView.findViewWithTag("tv_trading_credit");
        if (radioButton != null) {
            if (visibility) {
                radioButton.setVisibility(View.GONE);
                radioButton.setChecked(false);
            } else {
                radioButton.setVisibility(View.VISIBLE);
            }
        }
        if (imageViewCredit != null) {
            if (visibility) {
                imageViewCredit.setVisibility(View.GONE);
            } else {
                imageViewCredit.setVisibility(View.VISIBLE);
            }
        }
        if (radioButtonBonus != null) {
            if (visibility) {
                radioButtonBonus.setVisibility(View.GONE);
                radioButtonBonus.setChecked(false);
            } else {
                radioButtonBonus.setVisibility(View.VISIBLE);
            }
        }
        if (spTradingCredit != null) {
            if (visibility) {
                spTradingCredit.setVisibility(View.GONE);
            } else {
                spTradingCredit.setVisibility(View.VISIBLE);
            }
        }
        if (tradingCreditTV != null) {
            if (visibility) {
                tradingCreditTV.setVisibility(View.GONE);
            } else {
                tradingCreditTV.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Asks the server whether the welcome bonus may be used with this account and shows or hides
     * the bonus box to match, always unchecking it. The credit box stays checked only if credit
     * was selected. Accounts on the "mt5" platform lose the credit views and the stored credit
     * choice.
     */
    private void checkAccountBonus(final AccountModel accountModel) {
        if (AppUtils.isNetworkAvailable(context)) {
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            APIController.checkWb500Bonus(AppUtils.getCurrentLanguage(), accountModel.getId(), new Callback<CheckNoDepositResponse>() {
                @Override
                public void onResponse(@NonNull Call<CheckNoDepositResponse> call, @NonNull Response<CheckNoDepositResponse> response) {
                    if (response.isSuccessful()) {
                        CheckNoDepositResponse bonusCheckResponse = response.body();
                        if (bonusCheckResponse == null) {
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        } else {
                            CheckBox radioButton = parentView.findViewWithTag("radioCredit");
                            ImageView imageViewCredit = parentView.findViewWithTag("radioCreditIcon");
                            CheckBox radioButtonBonus = parentView.findViewWithTag("radioBonus");
                            Spinner spTradingCredit = parentView.findViewWithTag("spTradingCredit");
                            TextView tradingCreditTV = parentView.findViewWithTag("tv_trading_credit");
                            if (radioButtonBonus != null) {
                                radioButtonBonus.setVisibility(bonusCheckResponse.isAllow() == true ? View.VISIBLE : View.GONE);
                                if (radioButtonBonus.isChecked()) {
                                    radioButtonBonus.setChecked(false);
                                }
                            }
                            if (radioButton != null) {
                                radioButton.setVisibility(View.VISIBLE);
                                if (radioButton.isChecked() && isTradingCreditSelected == false) {
                                    radioButton.setChecked(false);
                                }
                                if (isTradingCreditSelected) {
                                    radioButton.setChecked(isTradingCreditSelected);
                                }
                            }

                            // This branch expects the credit box, credit spinner and credit label
                            // to exist; only the icon is checked for null.
                            if (accountModel.getPlatform().equals("mt5")) {
                                if (imageViewCredit != null) {
                                    imageViewCredit.setVisibility(View.GONE);
                                }
                                radioButton.setVisibility(View.GONE);
                                spTradingCredit.setVisibility(View.GONE);
                                tradingCreditTV.setVisibility(View.GONE);
                                isTradingCreditSelected = false;
                                tradingCreditValue = "";
                            } else {
                                if (imageViewCredit != null) {
                                    imageViewCredit.setVisibility(View.VISIBLE);
                                }
                                radioButton.setVisibility(View.VISIBLE);
                                spTradingCredit.setVisibility(View.VISIBLE);
                                tradingCreditTV.setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        // A 500 status shows the generic failure message instead of parsing the
                        // error body.
                        if (response.code() == 500) {
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        } else {
                            AppUtils.showErrorMessage(context, parentView, response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CheckNoDepositResponse> call, @NonNull Throwable t) {
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    /**
     * Finds the spinner position of an account. Trading account numbers are compared as integers,
     * and for other types the integer target stays 0. Transitory numbers are compared as text,
     * ignoring case. Returns -1 when nothing matches.
     */
    private int getAccountPosition(List<AccountParentModel> list, String accountNumber, String accountType) {
        int position = 0;
        int id = 0;
        // Integer.parseInt throws if a trading account number is not numeric.
        if (accountType.equals(Constants.AccountType.TRADING_ACCOUNT.getValue())) {
            id = Integer.parseInt(accountNumber);
        }
        for (AccountParentModel model : list) {
            if (model instanceof AccountModel) {
                AccountModel accountModel = (AccountModel) model;
                if (accountModel.getNumber() == id) {
                    return position;
                }
            } else if (model instanceof TransitoryAccountModel) {
                TransitoryAccountModel transitoryAccountModel = (TransitoryAccountModel) model;
                if (transitoryAccountModel.getNumber().equalsIgnoreCase(accountNumber)) {
                    return position;
                }
            }
            position++;
        }

        return -1;
    }

    /**
     * Adds a label. With no tag it is a field title, and a colon is appended if missing, e.g.
     * "Amount" becomes "Amount:". With a tag it is a smaller, indented info line such as the min
     * and max labels, shown without a colon and found later by its tag.
     */
    private void createTextView(String title, String tag) {
        TextView tv_title = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        tv_title.setLayoutParams(layoutParams);
        tv_title.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));

        if (!tag.equals("")) {
            tv_title.setTag(tag);
            layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0, 0);
            tv_title.setLayoutParams(layoutParams);
            tv_title.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._11ssp));
        }

        if (tag.equals("") && !title.endsWith(":")) {
            title = title + ":";
        }
        tv_title.setText(title);
        tv_title.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_13, null));
        linearLayoutAddViews.addView(tv_title);
    }

    /**
     * Like a field title, with a colon appended, but tagged so the credit label can be hidden with
     * the credit views.
     */
    private void createTextViewForTradingCredit(String title, String tag) {
        TextView tv_title = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        tv_title.setLayoutParams(layoutParams);
        tv_title.setTag(tag);
        tv_title.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_regular));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));
        if (!title.endsWith(":")) {
            title = title + ":";
        }
        tv_title.setText(title);
        tv_title.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_13, null));
        linearLayoutAddViews.addView(tv_title);
    }

    /**
     * Builds the question-mark button that shows the given message in a dialog with an OK button.
     */
    private LinearLayout createHintButton(final String msg) {
        ImageView imageView = new ImageView(context);
        LinearLayout questionButton = new LinearLayout(context);

        imageView.setImageResource(R.drawable.ic_question);
        questionButton.setBackground(context.getResources().getDrawable(R.drawable.question_mark_bg));

        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams rlViewAddressLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelOffset(R.dimen._10sdp));
        rlViewAddressLP.gravity = Gravity.CENTER;
        imageViewLayoutParams.height = (int) context.getResources().getDimension(R.dimen._35sdp);
        imageViewLayoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen._5sdp), context.getResources().getDimensionPixelOffset(R.dimen._5sdp), 0, 0);
        imageView.setLayoutParams(rlViewAddressLP);
        questionButton.setLayoutParams(imageViewLayoutParams);

        questionButton.addView(imageView);
        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMessageDialog(context, msg, context.getResources().getString(R.string.ok), null);
            }
        });
        return questionButton;
    }

    /**
     * Puts the currency spinner in a horizontal row. Its layout weight of 1 lets it fill the width
     * left beside the hint button, which is added only for card methods.
     */
    private void createCurrencySpinnerWithHintButton(Boolean isItCardMethod, String hint) {
        LinearLayout toppingLayout = new LinearLayout(context);
        toppingLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        toppingLayout.setLayoutParams(layoutParams);

        Spinner spinner = createCurrencySpinner();

        toppingLayout.addView(spinner);
        if (isItCardMethod) {
            LinearLayout hintButton = createHintButton(hint);
            toppingLayout.addView(hintButton);
        }
        linearLayoutAddViews.addView(toppingLayout);
    }

    /**
     * First link of the loading chain. It shows a progress dialog, loads transitory accounts and
     * adds them under a header at index 0, then asks for trading accounts. A 200 response goes on
     * even when the list is null, in which case no transitory rows are added.
     */
    private void fetchAccountNumbersFromServer() {
        if (AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showProgressHud(context, context.getString(R.string.fetching_data));
            String language = AppUtils.getCurrentLanguage();
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            APIController.getTransitoryAccounts(language, new Callback<TransitoryAccountResponse>() {
                @Override
                public void onResponse(@NonNull Call<TransitoryAccountResponse> call, @NonNull Response<TransitoryAccountResponse> response) {
                    if (response.isSuccessful()) {
                        TransitoryAccountResponse accountsResponse = response.body();
                        if (accountsResponse == null) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        } else if (accountsResponse.getResponseCode() == 200) {
                            ArrayList<TransitoryAccountModel> accountModels = accountsResponse.getData();
                            if (accountModels != null) {
                                accountParentModels.addAll(accountModels);
                                accountParentModels.add(0, new AccountParentModel(Constants.RowType.HEADER.getValue(), context.getString(R.string.transitory_accounts)));
                            }
                            fetchTradingAccounts();
                        } else {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        }
                    } else {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<TransitoryAccountResponse> call, @NonNull Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    /**
     * Second link. It appends the trading accounts, sorts the whole list, and inserts the trading
     * header at the old list length. It then inserts a blank row at 0 and loads the methods. For
     * example, 2 transitory accounts give a size of 3, so the header goes to index 3 and then
     * moves to 4 when the blank row is added.
     */
    private void fetchTradingAccounts() {
        if (AppUtils.isNetworkAvailable(context)) {
            String language = AppUtils.getCurrentLanguage();
            String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            APIController.getAccounts(language, new Callback<GetAccountsResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetAccountsResponse> call, @NonNull Response<GetAccountsResponse> response) {
                    if (response.isSuccessful()) {

                        getAccountsResponse = response.body();

                        if (getAccountsResponse == null || getAccountsResponse.getResponseCode() != 200) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        } else {
                            int listSize = accountParentModels.size();
                            accountParentModels.addAll(getAccountsResponse.getAccountList());
                            AppUtils.sortAccounts(accountParentModels);
                            accountParentModels.add(listSize, new AccountParentModel(Constants.RowType.HEADER.getValue(), context.getString(R.string.trading_accounts)));

                            accountParentModels.add(0, new AccountParentModel());
                            if (accountParentModels != null && accountParentModels.size() > 0) {
                                fetchFieldsFromServer();
                            }
                        }
                    } else {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetAccountsResponse> call, @NonNull Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_continue) {
            setupDataFromViews();
        }
    }

    /**
     * Checks the form, marking every invalid field rather than stopping at the first, and then
     * sends the values in a bundle to the next step. The amount field, account spinner, currency
     * spinner and their tagged labels must exist, or the lookups fail.
     */
    private void setupDataFromViews() {
        EditText edtAmount = parentView.findViewWithTag("edt_amount");
        Spinner spinnerAccountNumber = parentView.findViewWithTag("sp_account");
        final Spinner spinnerCurrency = parentView.findViewWithTag("sp_currency");
        final Spinner spinnerCreditProcessing = parentView.findViewWithTag("spTradingCredit");
        Spinner spinnerBanksProcessing = parentView.findViewWithTag("sp_banks");
        CheckBox radioButtonCredit = parentView.findViewWithTag("radioCredit");
        CheckBox radioButtonBonus = parentView.findViewWithTag("radioBonus");
        TextView tvVerAccNumErr = parentView.findViewWithTag("selectAccount");
        TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
        TextView tvLimiTranAmount = parentView.findViewWithTag("tvLimitOperation");
        TextView tvAmountErr = parentView.findViewWithTag("amountError");
        EditText netellerAccEdt = parentView.findViewWithTag("wallet");
        TextView netellerAccErr = parentView.findViewWithTag("neteller_acc_err");
        TextView netellerHint = parentView.findViewWithTag(context.getResources().getString(R.string.neteller_hint));
        EditText netellerPasswordEt = parentView.findViewWithTag("password");
        TextView netellerPasswordErr = parentView.findViewWithTag("neteller_password_err");

        // Attaches the live amount watcher, so that after an attempt the error line follows each
        // edit.
        edtAmount.addTextChangedListener(watch);
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }
        int spinnerAccountNumberSelectedItemPosition = spinnerAccountNumber.getSelectedItemPosition();
        boolean isValidate = true;
        if (spinnerAccountNumberSelectedItemPosition == 0) {
            tvVerAccNumErr.setVisibility(View.VISIBLE);
            isValidate = false;
        } else {
            tvVerAccNumErr.setVisibility(View.GONE);
        }
        double dAmount = TextUtils.getDoubleValue(edtAmount.getText().toString());
        // The amount must be non-empty, positive and within limits. For example, with min "10" and
        // max "0", 5 fails while 10 and 1,000,000 pass.
        if (edtAmount.getText().toString().isEmpty() == true || checkCurrencyLimit(dAmount) == false || dAmount <= 0.0) {
            tvAmountErr.setVisibility(View.VISIBLE);
            tvMinimumAmount.setVisibility(View.GONE);
            tvLimiTranAmount.setVisibility(View.GONE);
            isValidate = false;
        } else {
            tvAmountErr.setVisibility(View.GONE);
            tvMinimumAmount.setVisibility(View.VISIBLE);
            double value = TextUtils.getDoubleValue(maximumValue);
            if (value > 0.0) {
                tvLimiTranAmount.setVisibility(View.VISIBLE);
            }
        }
        if (netellerAccEdt != null && netellerAccErr != null && netellerHint != null) {
            String edtWallet = netellerAccEdt.getText().toString();
            // The wallet must be a valid email or exactly 12 characters long.
            if (TextUtils.isEmpty(edtWallet) || (!TextUtils.isValidEmail(edtWallet) && edtWallet.length() != 12)) {
                netellerAccErr.setVisibility(View.VISIBLE);
                netellerHint.setVisibility(View.GONE);
                netellerAccErr.setText(context.getString(R.string.field_filled_incorrectly));
                isValidate = false;
            } else {
                netellerAccErr.setVisibility(View.GONE);
                netellerHint.setVisibility(View.VISIBLE);
            }
        }
        if (netellerPasswordEt != null && netellerPasswordErr != null) {
            String edtPassword = netellerPasswordEt.getText().toString();
            // The password must be exactly 6 characters long.
            if (TextUtils.isEmpty(edtPassword) || edtPassword.length() < 6 || edtPassword.length() > 6) {
                netellerPasswordErr.setVisibility(View.VISIBLE);
                netellerAccErr.setText(context.getString(R.string.field_filled_incorrectly));
                isValidate = false;
            } else {
                netellerPasswordErr.setVisibility(View.GONE);
            }
        }
        // Methods that need verification are blocked until the user is verified.
        if (isVerificationRequired && !StorageUtils.isVerifiedUser(context)) {
            tvVerificationOfPersonalDetailsErr.setVisibility(View.VISIBLE);
            isValidate = false;
        } else {
            tvVerificationOfPersonalDetailsErr.setVisibility(View.GONE);
        }

        if (isValidate == false) return;

        Bundle bundle = new Bundle();
        // Safe to parse here only because the checks above rejected empty and non-positive
        // amounts.
        double amount = Double.parseDouble(edtAmount.getText().toString());
        String number = "";
        String account_type = "";
        int accountId = 0;
        AccountParentModel selectedAccountModel = (AccountParentModel) spinnerAccountNumber.getSelectedItem();
        if (selectedAccountModel instanceof AccountModel) {
            AccountModel model = (AccountModel) selectedAccountModel;
            int intNumber = model.getNumber();
            number = String.valueOf(intNumber);
            account_type = Constants.AccountType.TRADING_ACCOUNT.getValue();
            // The cent flag comes from the trading account with the same number in the stored
            // response; it is not set for transitory accounts.
            for (AccountModel accountModel : getAccountsResponse.getAccountList()) {
                if (Integer.parseInt(number) == accountModel.getNumber()) {
                    if (accountModel.isCent()) {
                        accountIsCent = true;
                    } else {
                        accountIsCent = false;
                    }
                }

            }
        } else if (selectedAccountModel instanceof TransitoryAccountModel) {
            TransitoryAccountModel model = (TransitoryAccountModel) selectedAccountModel;
            number = model.getNumber();
            account_type = Constants.AccountType.TRANSITORY_ACCOUNT.getValue();
        }
        accountId = selectedAccountModel.getId();

        String currency = spinnerCurrency.getSelectedItem().toString();
        String transferMethod = ((TransferMethodModel) spTransferMethods.getSelectedItem()).title;
        TransferMethodModel transferMethodModel = transferMethodModels.get(transferMethod);
        String code = "";
        if (transferMethodModel != null) {
            code = transferMethodModel.code;
            bundle.putString("transfer_method_code", code);
        }
        boolean tradingCreditChecked = false;
        int creditPercentValue = 0;
        // Credit counts only when the box is checked and a value was picked; "25%" becomes 25.
        if (radioButtonCredit != null && radioButtonCredit.isChecked() && !TextUtils.isEmpty(tradingCreditValue)) {
            tradingCreditChecked = true;
            creditPercentValue = Integer.parseInt(tradingCreditValue.replace("%", ""));
        }

        int id;
        // The method id is found by the chosen bank for local transfers, by title and processor
        // for cards, and by title for all others. Local transfer needs the bank spinner to exist.
        if (code.equals(Constants.PaymentMethod.LOCAL_TRANSFER.getValue())) {
            id = getPaymentMethodIdForLocalTransfer(spinnerBanksProcessing.getSelectedItem().toString());
            bundle.putInt("deposit_funds_transfer_method_id", id);
        }else if (code.equals(Constants.PaymentMethod.CARD.getValue())){
            id = getPaymentMethodIdForCard(transferMethod,cardProccesor);
            bundle.putInt("deposit_funds_transfer_method_id", id);
            bundle.putString("card_processor", cardProccesor);

        } else {
            id = getPaymentMethodId(transferMethod);
            bundle.putInt("deposit_funds_transfer_method_id", id);
        }
        int welcomeBonusValue = 0;
        // With no bonus box on screen the status stays 0.
        if (radioButtonBonus != null) {
            welcomeBonusValue = radioButtonBonus.isChecked() ? Constants.EnrollmentState.ENROLLED.getValue() : Constants.EnrollmentState.NOT_ENROLLED.getValue();
        }
        bundle.putInt("welcome_bonus_status", welcomeBonusValue);
        bundle.putDouble("deposit_funds_amount", amount);
        bundle.putInt("deposit_funds_account_id", accountId);
        bundle.putString("deposit_funds_account_number", number);
        bundle.putBoolean("deposit_funds_account_is_cent", accountIsCent);
        bundle.putString("deposit_funds_account_type", account_type);
        bundle.putString("deposit_funds_currency", currency);
        bundle.putInt("deposit_funds_credit_percent_checked", tradingCreditChecked == true ? 1 : 0);
        bundle.putInt("deposit_funds_credit_percent", creditPercentValue);
        bundle.putString("deposit_funds_transfer_method", transferMethod);
        bundle.putBoolean("card_required", card_required);
        // Hands the bundle to the host as step 1.
        depositAndWithdrawCommunicator.callback(bundle, 1);
    }

    /**
     * Returns the id of the last model whose bank name matches, or of the first model when none
     * matches.
     */
    private int getPaymentMethodIdForLocalTransfer(String selectedBank) {
        ArrayList<PaymentMethodsModel> alModels = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        int index = 0;
        for (int i = 0; i < alModels.size(); i++) {
            if (alModels.get(i).getBankName().equals(selectedBank)) {
                index = i;
            }
        }
        return alModels.get(index).getId();
    }

    /**
     * Returns the id of the last model whose title matches, or of the first model when none
     * matches.
     */
    private int getPaymentMethodId(String selectedMethod) {
        ArrayList<PaymentMethodsModel> alModels = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        int index = 0;
        for (int i = 0; i < alModels.size(); i++) {
            if (alModels.get(i).getTitle().equals(selectedMethod)) {
                index = i;
            }
        }
        return alModels.get(index).getId();
    }

    /**
     * Returns the id of the last model matching both the title and the processor, ignoring case
     * for the processor, or of the first model when none matches.
     */
    private int getPaymentMethodIdForCard(String selectedMethod, String processor) {
        ArrayList<PaymentMethodsModel> alModels = hashMapFieldsFromMethods.get(((TransferMethodModel) spTransferMethods.getSelectedItem()).title);
        int index = 0;
        for (int i = 0; i < alModels.size(); i++) {
            if (alModels.get(i).getTitle().equals(selectedMethod) && alModels.get(i).getAlternativeTitle().equalsIgnoreCase(processor)) {
                index = i;
            }
        }
        return alModels.get(index).getId();
    }

    private String getSystemFromCode(String code) {
        return null;
    }

    /**
     * Fetches the bonus minimum for the selected currency. On a 200 body it caches the value and
     * the currency, updates the label and hides the amount error. A null body, an error status or
     * a network failure calls the listener, which the callers use to uncheck the bonus box. A body
     * with another code changes nothing.
     */
    private void getMinAmountLimitWithBonus(final CallbackListener callbackListener) {
        Spinner spCurrency = parentView.findViewWithTag("sp_currency");
        final TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
        final TextView tvAmountError = parentView.findViewWithTag("amountError");
        final String currency = spCurrency.getSelectedItem().toString();
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        APIController.getWb500BonusAmount(currency, new Callback<BonusCurrencyLimitResponse>() {
            @Override
            public void onResponse(@NonNull Call<BonusCurrencyLimitResponse> call, @NonNull Response<BonusCurrencyLimitResponse> response) {
                DialogUtils.dismissAllDialogs();
                if (response.isSuccessful()) {
                    BonusCurrencyLimitResponse bonusCurrencyLimitResponse = response.body();
                    if (bonusCurrencyLimitResponse == null) {
                        DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                        if (callbackListener != null) {
                            callbackListener.callback("");
                        }
                    } else if (bonusCurrencyLimitResponse.getResponseCode() == 200) {
                        previousSelectedCurrency = selectedCurrency;
                        tvMinimumAmount.setVisibility(View.VISIBLE);
                        tvAmountError.setVisibility(View.GONE);
                        Spannable spannable = AppUtils.buildLabelValueText(context, context.getString(R.string.min_transfer_amount), TextUtils.amountFormatting(String.valueOf(bonusCurrencyLimitResponse.getMinimal())) + " " + currency);
                        tvMinimumAmount.setText(spannable);
                        minValueWithBonus = bonusCurrencyLimitResponse.getMinimal();
                        minimumValue = minValueWithBonus;
                    }
                } else {
                    AppUtils.showErrorMessage(context, parentView, response.errorBody());
                    if (callbackListener != null) {
                        callbackListener.callback("");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BonusCurrencyLimitResponse> call, @NonNull Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                if (callbackListener != null) {
                    callbackListener.callback("");
                }
            }
        });

    }

    /**
     * Passes when the amount is at least the minimum and at most the maximum, where a maximum of 0
     * means no upper limit; values that do not parse count as 0.
     */
    private boolean checkCurrencyLimit(double amount) {
        double minAmount = TextUtils.getDoubleValue(minimumValue);
        double maxAmount = TextUtils.getDoubleValue(maximumValue);
        return amount >= minAmount && (amount <= maxAmount || maxAmount == 0);
    }

    /**
     * Sorts the fields in place by ascending sort value, which sets the order of the views in the
     * form.
     */
    private void sortInputFieldModels(List<InputFieldModel> listInputFieldModels) {
        Collections.sort(listInputFieldModels, new Comparator<InputFieldModel>() {
            public int compare(InputFieldModel obj1, InputFieldModel obj2) {
                return Integer.compare(obj1.getSort(), obj2.getSort());
            }
        });
    }

    /**
     * Switches a checkbox's look between selected (dark and bold) and not selected (grey and
     * regular).
     */
    private void changeCheckBoxColorOnSelection(CheckBox checkBox, int textColor, int font) {
        checkBox.setTextColor(ResourcesCompat.getColor(context.getResources(), textColor, null));
        checkBox.setTypeface(ResourcesCompat.getFont(context, font));
    }

    /**
     * Live amount check with the same rules as checkCurrencyLimit; text that is empty or not
     * numeric is ignored.
     */
    private TextWatcher watch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (!s.toString().isEmpty() && TextUtils.isNumeric(s.toString())) {
                double sValue = Double.parseDouble(s.toString());
                double min = TextUtils.getDoubleValue(minimumValue);
                double max = TextUtils.getDoubleValue(maximumValue);
                TextView tvMinimumAmount = parentView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = parentView.findViewWithTag("tvLimitOperation");
                TextView tvAmountError = parentView.findViewWithTag("amountError");
                // An amount out of range shows the error and hides both limit labels. An amount in
                // range hides the error and shows the minimum, and shows the maximum only when one
                // is set.
                if (sValue < min || (max != 0.0 && sValue > max)) {
                    tvAmountError.setVisibility(View.VISIBLE);
                    tvLimitOperation.setVisibility(View.GONE);
                    tvMinimumAmount.setVisibility(View.GONE);
                } else {
                    tvAmountError.setVisibility(View.GONE);
                    if (max > 0.0) {
                        tvLimitOperation.setVisibility(View.VISIBLE);
                    }
                    tvMinimumAmount.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
