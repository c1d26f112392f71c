/*
 * A card deposit form that collects cardholder, card and address details and submits them as a
 * card deposit request. When the view is created, bindViews finds the widgets, wires the continue
 * button, reads the fragment arguments and loads the localized labels. Reading the arguments also
 * prefills the name and fills the country spinner from the API. Pressing continue runs
 * validateAndSubmit, which copies the field text into fields, marks each empty field, splits the
 * expiry and calls submitCard. submitCard sends those fields, the deposit values from the
 * arguments and the selected country to APIController.addCard, and on success hands a result
 * Bundle to the inherited callback.
 */
package com.velnetro.broker.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import app.accounts.CountryCache;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.AddCardResponse;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides readArguments from TransferMethodFragment, so the host's Bundle supplies the account,
 * amount and bonus values that this form sends with the card details.
 */
public class CreditCardDepositFragment extends TransferMethodFragment {

    EditText nameInput;
    EditText cityInput;
    EditText citizenshipInput;
    EditText streetInput;
    EditText mobileRegionInput;
    EditText mobileZipInput;
    Spinner countrySpinner;
    MaskedEditText cardNumberInput;
    MaskedEditText expiryInput;
    ScrollView scrollView;
    /**
     * These strings are taken from the inputs only when validateAndSubmit runs, and submitCard
     * sends them as they were at that moment.
     */
    String name;
    String cardNumber;
    String expiry;
    String street;
    String city;
    String citizenship;
    String mobileRegion;
    String mobileZip;
    /**
     * Each error view is set VISIBLE when its field fails validation and GONE when it passes, so a
     * corrected field clears its message on the next attempt.
     */
    TextView nameError;
    TextView cardNumberError;
    TextView expiryError;
    TextView streetError;
    TextView cityError;
    TextView citizenshipError;
    TextView mobileRegionError;
    TextView mobileZipError;

    /**
     * Label views whose text is set once the translations load.
     */
    TextView nameLabel;
    TextView cardNumberLabel;
    TextView expiryLabel;
    TextView cvvLabel;
    TextView streetLabel;
    TextView cityLabel;
    TextView citizenshipLabel;
    TextView mobileRegionLabel;
    TextView mobileZipLabel;

    /**
     * Deposit parameters copied from the arguments in readArguments and passed to addCard without
     * change.
     */
    private Double amount;
    private int accountId;
    private String accountNumber;
    private String accountType;
    private String currency;
    private int creditPercentChecked;
    private int creditPercent;
    private int welcomeBonusStatus;
    private int transferMethodId;
    /**
     * Sent back in the success Bundle along with the server message.
     */
    private String transferMethod = "";
    /**
     * Set only by the spinner's selection listener, and holds the country's display name rather
     * than an id.
     */
    private String country;
    /**
     * Both parts are set only when the expiry differs from its mask placeholder.
     */
    private String expiryYear;
    private String expiryMonth;
    /**
     * Replaced by the map that loadTranslations delivers.
     */
    private Map translations = new HashMap();

    /**
     * Starting both fields as empty strings means the equals calls in submitCard have a receiver
     * even if no arguments were read.
     */
    public CreditCardDepositFragment() {
        this.accountNumber = "";
        this.accountType = "";
    }

    /**
     * Forwards the response's data string as the success message, plus the transfer method, to the
     * host callback with code 2.
     */
    private void navigateToSuccess(AddCardResponse card) {
        String message = card.getData();
        Bundle data = new Bundle();
        data.putString("deposit_funds_success", message);
        data.putString("deposit_funds_transfer_method", transferMethod);
        this.callback.callback(data, 2);
    }

    /**
     * A progress dialog is shown first, so every exit path (empty URL, no network, failure,
     * response) dismisses dialogs before showing anything else.
     */
    private void submitCard(String paymentMethodUrl) {
        DialogUtils.showDefaultProgress(this.context2);
        if (AppUtils.isNetworkAvailable(this.context2)) {
            // An empty deposit URL stops the request and shows the test server dialog instead.
            if (StringUtils.isEmpty(paymentMethodUrl)) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showTestServerDialog(this.context2);
                return;
            }
            // The account name depends on the account type. A transitory account sends
            // accountNumber, and a trading account with id 1234 sends "1234". Any other type sends
            // an empty string.
            String accountName = "";
            if (accountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())) {
                accountName = accountNumber;
            } else if (accountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())) {
                accountName = String.valueOf(accountId);
            }

            String token = AppUtils.getToken();
            // The fee sent with the card request is fixed at 0.0.
            Double eFee = 0.0;
            APIController.addCard(
                    paymentMethodUrl,
                    token,
                    accountName,
                    amount,
                    currency,
                    creditPercentChecked,
                    creditPercent,
                    welcomeBonusStatus,
                    eFee,
                    transferMethodId,
                    name,
                    cardNumber,
                    expiryMonth,
                    expiryYear,
                    street,
                    city,
                    citizenship,
                    country,
                    mobileRegion,
                    mobileZip,
                    new retrofit2.Callback() {
                        // A transport failure, with no HTTP response, is shown as a connection
                        // error.
                        @Override
                        public void onFailure(retrofit2.Call apiCall, Throwable apiException) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(scrollView, context2.getString(R.string.erro_conexao));
                        }

                        @Override
                        public void onResponse(retrofit2.Call apiCall, retrofit2.Response apiResponse) {
                            DialogUtils.dismissAllDialogs();
                            // A non-2xx response shows the server's error body and does not
                            // navigate.
                            if (!apiResponse.isSuccessful()) {
                                AppUtils.showErrorResponse(context2, scrollView, apiResponse.errorBody());
                                return;
                            }
                            AddCardResponse card = (AddCardResponse) apiResponse.body();
                            // A successful status with an empty body is treated like a connection
                            // error.
                            if (card == null) {
                                DialogUtils.showSnackbar(scrollView, context2.getString(R.string.erro_conexao));
                                return;
                            }
                            // The outer instance is named because the code runs inside the
                            // anonymous callback.
                            CreditCardDepositFragment.this.navigateToSuccess(card);
                        }
                    });
        } else {
            // Without a network the request is never sent, and the no-internet message replaces
            // the progress dialog.
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(scrollView, context2.getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the English country list and fills the spinner from it. If there is no network it
     * returns before showing progress, so the spinner stays empty and no message appears.
     */
    private void loadCountries() {
        List<String> countriesList = new ArrayList();

        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }

        DialogUtils.showDefaultProgress(this.context2);
        APIController.getCountries("en", new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call apiCall, Throwable apiException) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(scrollView, context2.getString(R.string.erro_conexao));
            }

            @Override
            public void onResponse(retrofit2.Call apiCall, retrofit2.Response apiResponse) {
                List<CountryModel> countries;
                DialogUtils.dismissAllDialogs();
                if (apiResponse.isSuccessful()) {
                    CountryResponse response = (CountryResponse) apiResponse.body();
                    if (response != null) {
                        // The fetched list is also stored in CountryCache for use outside this
                        // fragment.
                        CountryCache.getInstance().setCountries(response.getCountries());
                        countries = response.getCountries();

                        // The spinner shows names only, in the order the API returned them.
                        for (int i = 0; i < countries.size(); i++) {
                            CountryModel country = (CountryModel) countries.get(i);
                            countriesList.add(country.getName());
                        }

                        ArrayAdapter countryArrayAdapter = new ArrayAdapter(context2, R.layout.spinner_item, countriesList);
                        // The listener is attached before the adapter is set, so any selection the
                        // spinner reports once it has items reaches the country field.
                        countrySpinner.setOnItemSelectedListener(
                                new AdapterView.OnItemSelectedListener() {
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        country = countrySpinner.getSelectedItem().toString();
                                    }

                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                        // If the response is unsuccessful or has no body, no adapter is set and
                        // country stays unset.
                        countrySpinner.setAdapter(countryArrayAdapter);
                    }
                }
            }
        });
    }

    /**
     * Runs from onViewCreated. It finds every widget first, because readArguments and the
     * translation callback both write to these views.
     */
    private void bindViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        nameInput = view.findViewById(R.id.name_editText);
        cardNumberInput = view.findViewById(R.id.number_editText);
        expiryInput = view.findViewById(R.id.expire_editText);
        streetInput = view.findViewById(R.id.street_editText);
        cityInput = view.findViewById(R.id.city_editText);
        citizenshipInput = view.findViewById(R.id.citizenship_editText);
        mobileRegionInput = view.findViewById(R.id.mobile_phone_region_editText);
        mobileZipInput = view.findViewById(R.id.mobile_phone_editText);
        countrySpinner = view.findViewById(R.id.country_spinner);
        nameError = view.findViewById(R.id.name_error);
        expiryError = view.findViewById(R.id.expire_error);
        cardNumberError = view.findViewById(R.id.card_error);
        streetError = view.findViewById(R.id.street_error);
        cityError = view.findViewById(R.id.city_error);
        citizenshipError = view.findViewById(R.id.citizenship_error);
        mobileRegionError = view.findViewById(R.id.mobile_phone_region_error);
        mobileZipError = view.findViewById(R.id.mobile_phone_error);

        nameLabel = view.findViewById(R.id.name_label);
        cardNumberLabel = view.findViewById(R.id.card_number_label);
        expiryLabel = view.findViewById(R.id.expire_label);
        cvvLabel = view.findViewById(R.id.cvv_label);
        streetLabel = view.findViewById(R.id.street_label);
        cityLabel = view.findViewById(R.id.city_label);
        citizenshipLabel = view.findViewById(R.id.citizenship_label);
        mobileRegionLabel = view.findViewById(R.id.mobile_phone_region_label);
        mobileZipLabel = view.findViewById(R.id.mobile_phone_label);


        // The continue button is a local here, so the translation callback captures it to set its
        // text.
        Button btnContinue = view.findViewById(R.id.continue_button);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });

        // readArguments also starts fillUserName and loadCountries, so these run only when the
        // host supplied arguments.
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }

        // Requests the listed keys and, in the callback, passes each label its translated value
        // together with a string resource id. The callback returns kotlin.Unit.INSTANCE because
        // loadTranslations takes a Kotlin function type.
        LocalizationUtils.loadTranslations(this, translations -> {
            this.translations = translations;

            LocalizationUtils.setTextOrDefault(nameLabel, (String) this.translations.get("NAME_CARD"), R.string.NAME_CARD);
            LocalizationUtils.setTextOrDefault(cardNumberLabel, (String) this.translations.get("VMC_NUM"), R.string.VMC_NUM);
            LocalizationUtils.setTextOrDefault(expiryLabel, (String) this.translations.get("DATE_VMC"), R.string.DATE_VMC);
            LocalizationUtils.setTextOrDefault(cvvLabel, (String) this.translations.get("CVV"), R.string.CVV);
            LocalizationUtils.setTextOrDefault(streetLabel, (String) this.translations.get("STREET"), R.string.STREET);
            LocalizationUtils.setTextOrDefault(cityLabel, (String) this.translations.get("CITY"), R.string.CITY);
            LocalizationUtils.setTextOrDefault(citizenshipLabel, (String) this.translations.get("CITIZENSHIP"), R.string.CITIZENSHIP);
            LocalizationUtils.setTextOrDefault(mobileRegionLabel, (String) this.translations.get("MOBILE_REGION_TITLE"), R.string.MOBILE_REGION_TITLE);
            LocalizationUtils.setTextOrDefault(mobileZipLabel, (String) this.translations.get("MOBILE_ZIP_TITLE"), R.string.MOBILE_ZIP_TITLE);

            LocalizationUtils.setTextOrDefault(btnContinue, (String) this.translations.get("CONTINUE"), R.string.CONTINUE);

            return kotlin.Unit.INSTANCE;
        }, "NAME_CARD", "VMC_NUM", "DATE_VMC", "CVV", "STREET", "CITY", "CITIZENSHIP", "MOBILE_REGION_TITLE", "MOBILE_ZIP_TITLE", "CONTINUE");

    }

    /**
     * Prefills the name from the saved user and then starts the country request. readArguments
     * calls this only after the view fields are bound.
     */
    public void fillUserName() {
        UserModel user = PreferenceHelper.getSavedUser(getContext());
        nameInput.setText(user.getName());

        loadCountries();
    }

    /**
     * Checks the network before validating, so offline the fields are read but no error markers
     * change. Each check runs even after a failure, so all invalid fields are marked in one pass.
     */
    public void validateAndSubmit() {
        name = nameInput.getText().toString();
        cardNumber = cardNumberInput.getText().toString();
        expiry = expiryInput.getText().toString();
        street = streetInput.getText().toString();
        city = cityInput.getText().toString();
        citizenship = citizenshipInput.getText().toString();
        mobileRegion = mobileRegionInput.getText().toString();
        mobileZip = mobileZipInput.getText().toString();

        if (!AppUtils.isNetworkAvailable(this.context2)) {
            DialogUtils.showSnackbar(this.scrollView, this.context2.getString(R.string.no_internet));
            return;
        } else {
            boolean valid = true;

            if (StringUtils.isEmpty(name)) {
                valid = false;
                nameError.setVisibility(View.VISIBLE);
            } else {
                nameError.setVisibility(View.GONE);
            }
            // the untouched mask placeholder means no card number was entered
            if (cardNumber.equals("0000 0000 0000 0000")) {
                valid = false;
                cardNumberError.setVisibility(View.VISIBLE);
            } else {
                cardNumberError.setVisibility(View.GONE);
            }
            // "MM/YY" is the untouched expiry mask. Any other value is split on the slash, so
            // "07/27" gives month "07" and year "27".
            if (expiry.equals("MM/YY")) {
                valid = false;
                expiryError.setVisibility(View.VISIBLE);
            } else {
                String[] dateValues = expiry.split("/");
                expiryMonth = dateValues[0];
                expiryYear = dateValues[1];
                expiryError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(street)) {
                valid = false;
                streetError.setVisibility(View.VISIBLE);
            } else {
                streetError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(city)) {
                valid = false;
                cityError.setVisibility(View.VISIBLE);
            } else {
                cityError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(citizenship)) {
                valid = false;
                citizenshipError.setVisibility(View.VISIBLE);
            } else {
                citizenshipError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mobileRegion)) {
                valid = false;
                mobileRegionError.setVisibility(View.VISIBLE);
            } else {
                mobileRegionError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mobileZip)) {
                valid = false;
                mobileZipError.setVisibility(View.VISIBLE);
            } else {
                mobileZipError.setVisibility(View.GONE);
            }

            // Nothing is sent while any field is marked invalid.
            if (!valid) {
                return;
            }

            // The card deposit URL is looked up on each submit, and submitCard handles an empty
            // result.
            String paymentMethodUrl = ApiConfig.getDepositUrl(BrokerConstants.PaymentMethod.CARD);
            submitCard(paymentMethodUrl);
        }
    }

    /**
     * The view is inflated without attaching it to the container, since the fragment host attaches
     * it.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_deposit_funds_credit, viewGroup, false);
    }

    /**
     * The super call runs first, and then the views are bound, arguments read and labels
     * requested.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void readArguments(Bundle args) {

        // Missing numeric keys read as 0 or 0.0, while missing string keys read as null and
        // overwrite the defaults set in the constructor.
        this.amount = args.getDouble("deposit_funds_amount");
        this.accountId = args.getInt("deposit_funds_account_id");
        this.accountNumber = args.getString("deposit_funds_account_number");
        this.accountType = args.getString("deposit_funds_account_type");
        this.currency = args.getString("deposit_funds_currency");
        this.creditPercentChecked = args.getInt("deposit_funds_credit_percent_checked");
        this.creditPercent = args.getInt("deposit_funds_credit_percent");
        this.welcomeBonusStatus = args.getInt("welcome_bonus_status");
        this.transferMethodId = args.getInt("deposit_funds_transfer_method_id");
        this.transferMethod = args.getString("deposit_funds_transfer_method");

        // Prefilling here ties the name and country loading to the arrival of arguments.
        fillUserName();
    }

}
