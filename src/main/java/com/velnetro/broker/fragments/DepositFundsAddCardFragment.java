/*
 * Collects card and billing details for a deposit, checks them, and submits them together with
 * deposit values read from the fragment arguments. After the view is created, initViews binds the
 * widgets and, when arguments exist, setBundle copies the deposit values and populateData prefills
 * the cardholder name and loads country names into the spinner. The continue button runs
 * validateData, which snapshots each field into the str_ fields, shows or hides the matching error
 * label, and calls addCardApi only if the network is up and every check passes. A successful
 * response is passed on through depositAndWithdrawCommunicator with code 2, the server's data
 * string and the payment method name.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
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

import com.velnetro.broker.R;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.AddCardResponse;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.CountryCacheUtility;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.web.WebConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on the base class for context, depositAndWithdrawCommunicator and the setBundle hook it
 * overrides.
 */
public class DepositFundsAddCardFragment extends DepositAndWithdrawBaseFragment {
    /**
     * Deposit values from amount through welcomeBonusStatus are assigned only in setBundle and are
     * forwarded unchanged to APIController.addCard.
     */
    private Double amount;
    private int accountId;
    private String accountNumber="";
    private String accountType="";
    private String currency;
    private String paymentMethod="";
    private String paymentMethodCode = "";
    private int transferMethodId, creditPercentChecked, creditPercent, welcomeBonusStatus;
    /**
     * month and year are filled by validateData from the expiry text. selectedCountry is set only
     * by the spinner listener, so it stays null until the spinner reports a selection.
     */
    private String month, year,selectedCountry,cardProcessor = "";
    /**
     * requestRate starts at 0.0, and nothing in this class assigns it before it is sent to
     * addCard.
     */
    private Double requestRate = 0.0,rate;
    ScrollView parentView;
    EditText card_cvc_edit, card_name_edit, address_edit,city_edit,postal_code_edit,state_edit;
    MaskedEditText card_number_edit, card_expiration_date_edit;
    TextView error_card_name, error_card_expiration_date, error_card_number, error_card_cvc, error_card_address, error_card_city, error_card_state, error_card_postal_code;
    Spinner sp_country;
    /**
     * Snapshot of the inputs taken by validateData; addCardApi reads these fields, so it must run
     * only after validateData has filled them.
     */
    String str_card_name, str_card_number, str_expiration_date, str_cvc, str_Address, str_city,str_state, str_postal_code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_deposit_funds_add_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        card_name_edit = view.findViewById(R.id.edt_card_name);
        card_number_edit = view.findViewById(R.id.edt_card_number);
        card_expiration_date_edit = view.findViewById(R.id.edt_expiration_date);
        card_cvc_edit = view.findViewById(R.id.edt_cvc);
        address_edit = view.findViewById(R.id.edt_address);
        city_edit = view.findViewById(R.id.edt_city);
        state_edit = view.findViewById(R.id.edt_state);
        postal_code_edit = view.findViewById(R.id.edt_postal_code);
        sp_country = view.findViewById(R.id.sp_country);
        error_card_name = view.findViewById(R.id.error_card_name);
        error_card_expiration_date = view.findViewById(R.id.error_card_expiration_date);
        error_card_number = view.findViewById(R.id.error_card_number);
        error_card_cvc = view.findViewById(R.id.error_card_cvc);
        error_card_address = view.findViewById(R.id.error_card_address);
        error_card_city = view.findViewById(R.id.error_card_city);
        error_card_state = view.findViewById(R.id.error_card_state);
        error_card_postal_code = view.findViewById(R.id.error_card_postal_code);

        Button btnContinue = view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });
        // Without arguments nothing is prefilled, the countries are not fetched, and the deposit
        // fields keep their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) setBundle(bundle);
    }

    @Override
    public void setBundle(Bundle bundle) {
        // Bundle getters return 0.0, 0 or null for missing keys, so a missing string key replaces
        // the "" defaults with null.
        amount = bundle.getDouble("deposit_funds_amount");
        accountId = bundle.getInt("deposit_funds_account_id");
        accountNumber = bundle.getString("deposit_funds_account_number");
        accountType = bundle.getString("deposit_funds_account_type");
        currency = bundle.getString("deposit_funds_currency");
        creditPercentChecked = bundle.getInt("deposit_funds_credit_percent_checked");
        creditPercent = bundle.getInt("deposit_funds_credit_percent");
        welcomeBonusStatus = bundle.getInt("welcome_bonus_status");
        transferMethodId = bundle.getInt("deposit_funds_transfer_method_id");
        paymentMethod = bundle.getString("deposit_funds_transfer_method");
        paymentMethodCode = bundle.getString("transfer_method_code");
        cardProcessor = bundle.getString("card_processor");

        // Runs last because populateData writes into views that initViews has already bound.
        populateData();
    }
    public void populateData() {
        // Prefills only the cardholder name from the stored user; the other inputs start empty.
        UserModel userModel = StorageUtils.getUserModel(getContext());
        card_name_edit.setText(userModel.getName());

        getCountriesListFromServer();
    }
    public void validateData() {
        str_card_name = card_name_edit.getText().toString();
        str_card_number = card_number_edit.getText().toString();
        str_expiration_date = card_expiration_date_edit.getText().toString();
        str_cvc = card_cvc_edit.getText().toString();
        str_Address = address_edit.getText().toString();
        str_city = city_edit.getText().toString();
        str_state = state_edit.getText().toString();
        str_postal_code = postal_code_edit.getText().toString();

        // The network check comes after the text is read but before any check, so with no
        // connection the error labels keep their previous state.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }
        // Every check below runs even after an earlier one fails, so all invalid fields show their
        // labels at once.
        boolean isValid = true;

        if (TextUtils.isEmpty(str_card_name)) {
            error_card_name.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_name.setVisibility(View.GONE);
        }

        // the masked field shows its placeholder when nothing was entered
        if (str_card_number.equals("0000 0000 0000 0000")) {
            error_card_number.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_number.setVisibility(View.GONE);
        }

        // The masked field returns its "MM/YY" placeholder when nothing was typed, which is
        // treated as empty.
        if (str_expiration_date.equals("MM/YY")) {
            error_card_expiration_date.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            // For "08/27" the split gives ["08", "27"], so month is "08" and year is "27"; on the
            // placeholder path month and year keep whatever an earlier call stored.
            String[] arrayList = str_expiration_date.split("/");
            month = arrayList[0];
            year = arrayList[1];
            error_card_expiration_date.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(str_cvc)) {
            error_card_cvc.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_cvc.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(str_Address)) {
            error_card_address.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_address.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(str_city)) {
            error_card_city.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_city.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(str_state)) {
            error_card_state.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_state.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(str_postal_code)) {
            error_card_postal_code.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            error_card_postal_code.setVisibility(View.GONE);
        }


        if (!isValid) {
            return;
        }

        // Reached only when all eight checks passed and isValid is still true.
        addCardApi(WebConfig.DepositURLs.CARD);
    }
    private void getCountriesListFromServer(){
        // Filled inside the callback and then wrapped by the adapter, so it must be final to be
        // captured.
        final List<String> listCountry = new ArrayList<>();
        // With no connection it returns silently, leaving the spinner empty and selectedCountry
        // null.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            return;
        }
        DialogUtils.showDefaultProgress(context);
        APIController.getCountries("en", new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                // Dismissed first so the progress shown before the call closes on every response
                // path.
                DialogUtils.dismissAllDialogs();
                // A non-success code or a null body ends silently, unlike onFailure, which shows a
                // snackbar.
                if (!(response.isSuccessful())) {
                    return;
                }
                CountryResponse countryResponse = response.body();
                if (countryResponse == null) {
                    return;
                }
                // The full country models are cached, while the spinner receives only their names.
                CountryCacheUtility.getInstance().setCountriesList(countryResponse.getCountries());
                List<CountryModel> countries = countryResponse.getCountries();
                // Names are added in server order, so spinner position i matches countries.get(i).
                for(int i=0; i<countries.size(); i++){
                    CountryModel mCountry=countries.get(i);
                    listCountry.add(mCountry.getName());
                }
                ArrayAdapter<String>spendAdapterItem = new ArrayAdapter<String>(context, R.layout.spinner_dropdown_trading_item, listCountry);
                sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the displayed country name, not an id, and that name is what
                        // addCard receives.
                        selectedCountry = sp_country.getSelectedItem().toString();
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                sp_country.setAdapter(spendAdapterItem);
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            }

        });

    }
    private void addCardApi(String url) {
        // Progress is shown before the checks, so each early return below must dismiss it.
        DialogUtils.showDefaultProgress(context);
        if(!AppUtils.isNetworkAvailable(context)){
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }

        // An empty URL ends with the test-server dialog instead of a request.
        if(TextUtils.isEmpty(url)){
            DialogUtils.dismissAllDialogs();
            DialogUtils.showTestServerDialog(context);
            return;
        }

        String payloadValue = "";

        // Selects the account identifier by type: a transitory account sends accountNumber, a
        // trading account sends accountId as text (42 becomes "42"), and any other type sends "".
        if(accountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue())){
            payloadValue = accountNumber;
        } else if(accountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue())){
            payloadValue = String.valueOf(accountId);
        }
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String currentLanguage = AppUtils.getCurrentLanguage();

        // Arguments are positional, so their order must match the addCard signature; month, year
        // and selectedCountry come from validateData and the spinner.
        APIController.addCard(url, currentLanguage, payloadValue, amount, currency, creditPercentChecked, creditPercent, welcomeBonusStatus, requestRate, transferMethodId, str_card_name,str_card_number, month, year, str_cvc, str_Address, str_city, selectedCountry, str_state, str_postal_code, new Callback<AddCardResponse>() {
            @Override
            public void onResponse(Call<AddCardResponse> call, Response<AddCardResponse> response) {
                DialogUtils.dismissAllDialogs();
                if(!response.isSuccessful()){
                    // A non-success status hands the error body to AppUtils for the dialog instead
                    // of processing a result.
                    AppUtils.showErrorDialog(context, parentView, response.errorBody());
                    return;
                }
                AddCardResponse addCardResponse = response.body();
                if(addCardResponse == null){
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    return;
                }
                // Only a successful status with a non-null body reaches processResponse.
                processResponse(addCardResponse);
            }

            @Override
            public void onFailure(Call<AddCardResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            }
        });


    }

    /**
     * Builds the result bundle for the next step from the server's data string and the payment
     * method name from setBundle.
     */
    private void processResponse(AddCardResponse addCardResponse){
        String data = addCardResponse.getData();

        Bundle bundle = new Bundle();
        bundle.putString("deposit_funds_success", data);
        bundle.putString("deposit_funds_transfer_method", paymentMethod);
        // Code 2 is the value this step passes to the communicator, which decides what comes next
        // based on it and the bundle.
        depositAndWithdrawCommunicator.callback(bundle, 2);

    }
}
