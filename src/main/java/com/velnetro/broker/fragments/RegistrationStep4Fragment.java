/*
 * Final registration step, where the user picks a trading platform, account type, currency,
 * position accounting system and leverage from spinners, then opens a trading account. The spinner
 * lists come from the shared BrokerDataCache singleton; if any list is missing, it is loaded first
 * and the spinners are filled when loading finishes. Each spinner's selection listener writes the
 * chosen id or name into a field, and actionOpenTradingAccount sends those fields in one request.
 * On success, preference flags and the account count are updated and RegistrationStep5Fragment is
 * shown with the response as its argument.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.AccountCurrencySpinnerAdapter;
import com.velnetro.broker.adapters.AccountTypeSpinnerAdapter;
import com.velnetro.broker.adapters.LeverageSpinnerAdapter;
import com.velnetro.broker.adapters.PositionAccountingSpinnerAdapter;
import com.velnetro.broker.adapters.TradingPlatformSpinnerAdapter;
import com.velnetro.broker.interfaces.ResultCallback;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.models.PlatformModel;
import com.velnetro.broker.models.PositionAccountingModel;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.StorageUtils;
import app.accounts.BrokerDataCache;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.web.WebConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationStep4Fragment extends BaseFragment {

    private View parentView;

    /**
     * Ids of the selected platform, account type and currency; they are set only by the spinner
     * selection listeners and stay 0 until a selection event fires.
     */
    private int platform, type, currency;
    /**
     * Sent unchanged in the open-account request; nothing in this class assigns it, so it is
     * always the empty string here.
     */
    private String balance = "";
    /**
     * Name of the selected position accounting model; it is lower-cased only when sent, so the
     * mixed-case name is what the text view shows.
     */
    private String positionAccountingSystem = "";

    private Spinner spPlatform, spAccountType, spCurrency;
    private Button btnCompleteRegistration;

    private TextView tvPlatform, tvAccountType, tvCurrency,tvPositionAccountingValue;
    private Spinner spAccountingSystem,spNewLeverage;
    private FrameLayout flPositionAccountingSystem;
    private BrokerDataCache cacheUtility;
    /**
     * The cached leverages with a blank placeholder inserted at index 0; spinner positions index
     * straight into this list.
     */
    private List<LeverageModel> leverageModelArrayList;
    private TextView tvLeverage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_step4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * Views are looked up before checkAndDownloadData runs because that method and its callbacks
     * show snackbars on parentView.
     */
    private void initViews(View view) {
        listener.setTitle(context.getString(R.string.registration));
        parentView = view.findViewById(R.id.parent_view);
        spPlatform = view.findViewById(R.id.sp_sign_up_platform);
        spAccountType = view.findViewById(R.id.sp_sign_up_account_type);
        spCurrency = view.findViewById(R.id.sp_sign_up_currency);

        btnCompleteRegistration = view.findViewById(R.id.btn_complete_registration);
        btnCompleteRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionOpenTradingAccount();
            }
        });

        tvPlatform = view.findViewById(R.id.tv_sign_up_platform);
        tvAccountType = view.findViewById(R.id.tv_sign_up_account_type);
        tvCurrency = view.findViewById(R.id.tv_sign_up_currency);

        tvPositionAccountingValue = view.findViewById(R.id.tv_position_accounting_system);
        spAccountingSystem = view.findViewById(R.id.sp_position_accounting_system);
        flPositionAccountingSystem = view.findViewById(R.id.fl_sp_position_accounting_system);
        // Assigned before setUpLeverageList is called below, which reads the leverages through
        // this field.
        cacheUtility = BrokerDataCache.getInstance();

        spNewLeverage = view.findViewById(R.id.sp_sign_up_leverage);
        tvLeverage = view.findViewById(R.id.tv_sign_up_leverage);

        // Returns true only when every list is already cached, so the spinners are filled now;
        // otherwise the load callback fills them later, or they stay empty when there is no
        // network.
        if (checkAndDownloadData()) {
            populateSpinners();
        }

        // Runs whether or not the other lists are cached, because leverages have their own server
        // fallback in fetchLeverageFromServer.
        setUpLeverageList();

    }

    /**
     * Sends the open trading account request
     */
    private void actionOpenTradingAccount() {
        // The connectivity check comes before the progress dialog, so no dialog is left open when
        // the device is offline.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }
        Object selectedLeverage = spNewLeverage.getSelectedItem();
        // A null selection means the leverage spinner has no adapter or no items, which happens
        // when leverages were never loaded.
        if (selectedLeverage == null) {
            DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            return;
        }
        DialogUtils.showDefaultProgress(context);
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        int leverageVal= ((LeverageModel)selectedLeverage).getValue();
        // Sends the ids captured by the selection listeners; an id is 0 if its spinner never fired
        // a selection.
        APIController.openAccount(AppUtils.getCurrentLanguage(), 0, platform, type, currency, balance, positionAccountingSystem.toLowerCase(), leverageVal,
                new Callback<OpenAccountResponse>() {
                    @Override
                    public void onResponse(Call<OpenAccountResponse> call, Response<OpenAccountResponse> response) {
                        DialogUtils.dismissAllDialogs();
                        // Non-2xx HTTP status: the error body is passed to AppUtils to show the
                        // server's message.
                        if (!response.isSuccessful()) {
                            AppUtils.showErrorMessage(context, parentView, response.errorBody());
                            return;
                        }
                        OpenAccountResponse openAccountResponse = response.body();
                        // A successful HTTP reply is not enough; the body's own response code must
                        // also be 200.
                        if (openAccountResponse != null && openAccountResponse.getResponseCode() == 200) {
                            StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step4", false);
                            // Increments the stored account count and saves it as a string, for
                            // example 2 becomes "3".
                            int accounts = StorageUtils.getUserModel(context).getAccounts();
                            accounts++;
                            StorageUtils.saveDataInPreferences(context, "user_accounts", String.valueOf(accounts));

                            Bundle bundle = new Bundle();
                            // The whole response is handed to step 5 as a serializable argument
                            // under the "open_account" key.
                            bundle.putSerializable("open_account", openAccountResponse);
                            RegistrationStep5Fragment step5Fragment = new RegistrationStep5Fragment();
                            step5Fragment.setArguments(bundle);
                            listener.showFragment(step5Fragment);
                        } else {
                            DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<OpenAccountResponse> call, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        // The retry action calls this method again from the top, so the network
                        // and leverage checks are repeated before resending.
                        AppUtils.showRetrySnackbar(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t, new ResultCallback() {
                            @Override
                            public void onResult(String data) {
                                actionOpenTradingAccount();
                            }
                        });
                        Logger.e(String.valueOf(t));
                    }
                });
    }

    /**
     * Checks data availability and downloads the same
     */
    private boolean checkAndDownloadData() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return false;
        }
        BrokerDataCache utility = BrokerDataCache.getInstance();
        boolean allDataAvailable = utility.hasAccountTypes() &&
                utility.hasLeverages() && utility.hasCurrencies() &&
                utility.hasPlatforms() && utility.hasPositionAccountingSystems();
        if (allDataAvailable) {
            return true;
        }
        DialogUtils.showDefaultProgress(context);

        utility.loadAccountData(context, new ResultCallback() {
            @Override
            public void onResult(String data) {
                DialogUtils.dismissAllDialogs();
                // The loader reports failure with the string "cancel"; any other result is treated
                // as success.
                if (data.equals("cancel")) {
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                } else {
                    populateSpinners();
                }
            }
        });
        return false;
    }

    /**
     * The account type and position accounting spinners are not filled here; the platform
     * selection listener builds them once a platform is chosen.
     */
    private void populateSpinners() {
        setupPlatformSpinner();
        setupAccountCurrencySpinner();
    }

    private void setupPlatformSpinner() {
        BrokerDataCache utility = BrokerDataCache.getInstance();
        final List<PlatformModel> list = utility.getPlatforms();
        final List<PositionAccountingModel> positionAccountingModelList=utility.getPositionAccountingSystems();
        TradingPlatformSpinnerAdapter adapter = new TradingPlatformSpinnerAdapter((Activity) context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spPlatform.setAdapter(adapter);
        // Choosing a platform rebuilds the dependent spinners, so the account type list always
        // matches the current platform.
        spPlatform.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The bounds check skips a selection position past the end of the list instead of
                // throwing.
                if (list.size() > i) {
                    PlatformModel selectedPlatform=list.get(i);
                    // The platform field must be set before setupPositionAccountingSystem runs,
                    // because that method reads it to decide whether the spinner is enabled.
                    platform = selectedPlatform.getId();
                    tvPlatform.setText(list.get(i).getName());
                    setupAccountTypeSpinner(selectedPlatform.getId());
                    setupPositionAccountingSystem(positionAccountingModelList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void setupAccountTypeSpinner(int platformId) {
        BrokerDataCache utility = BrokerDataCache.getInstance();
        // Account types are filtered by the chosen platform id; the listener reads the selected id
        // and name from the sorted copy below.
        final List<AccountTypeModel> list = utility.getAccountTypesFiltered(false,platformId);
        final List<AccountTypeModel> tradingAccountTypes = utility.sortAccountTypes(list);

        AccountTypeSpinnerAdapter adapter = new AccountTypeSpinnerAdapter((Activity) context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spAccountType.setAdapter(adapter);
        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The type id is looked up by position in the sorted list, and the bounds check
                // stops an index past its end.
                if (tradingAccountTypes.size() > i) {
                    type = tradingAccountTypes.get(i).getId();
                    tvAccountType.setText(tradingAccountTypes.get(i).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupAccountCurrencySpinner() {
        BrokerDataCache utility = BrokerDataCache.getInstance();
        final List<AccountCurrencyModel> list = utility.getCurrencies();

        AccountCurrencySpinnerAdapter adapter = new AccountCurrencySpinnerAdapter((Activity) context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spCurrency.setAdapter(adapter);
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (list.size() > i) {
                    currency = list.get(i).getId();
                    tvCurrency.setText(list.get(i).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebuilt on every platform selection, so the enabled state and background colour follow the
     * current platform value.
     */
    private void setupPositionAccountingSystem(final List<PositionAccountingModel> list) {
        PositionAccountingSpinnerAdapter adapter = new PositionAccountingSpinnerAdapter((Activity) context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spAccountingSystem.setAdapter(adapter);
        // The position accounting system cannot be chosen for platform 95
        if (platform == 95){
            spAccountingSystem.setEnabled(false);
            // The grey background marks the disabled state; the else branch restores white.
            enableOrDisablePositionAccountingSystem(context.getResources().getColor(R.color.grey_15));
        }else {
            spAccountingSystem.setEnabled(true);
            enableOrDisablePositionAccountingSystem(context.getResources().getColor(R.color.white));
        }
        spAccountingSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the model's display name, not an id; the request lower-cases it when it
                // is sent.
                if (list.size() > i) {
                    PositionAccountingModel selectedPositionAccountingModel = list.get(i);
                    positionAccountingSystem = selectedPositionAccountingModel.getName();
                    tvPositionAccountingValue.setText(list.get(i).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Applies the same colour to the spinner's frame and its value text so both read as one
     * enabled or disabled control.
     */
    private void enableOrDisablePositionAccountingSystem(int color) {
        flPositionAccountingSystem.setBackgroundColor(color);
        tvPositionAccountingValue.setBackgroundColor(color);
    }


    private void setUpLeverageList() {
        // A new list is made on every call, so calling again after a server fetch does not
        // duplicate entries.
        leverageModelArrayList =new ArrayList<>();
        List<LeverageModel> list =cacheUtility.getLeverages();
        // An empty cache triggers a server fetch, and the fetch calls back into this method once
        // leverages are cached.
        if(list.size()>0){
            for (int i=0;i<list.size();i++){
                leverageModelArrayList.add(list.get(i));
            }
            // Puts a blank model first, so 3 cached leverages give a 4-item list with the
            // placeholder at position 0.
            leverageModelArrayList.add(0,new LeverageModel());
            // This check always passes here, since the placeholder insertion leaves the list
            // non-null and non-empty.
            if(leverageModelArrayList !=null && leverageModelArrayList.size()>0){
                setUpLeveragesAdapter();
            }
        }else {
            fetchLeverageFromServer(context);
        }
    }

    private void setUpLeveragesAdapter() {
        LeverageSpinnerAdapter adapter =new LeverageSpinnerAdapter(getActivity(),leverageModelArrayList,true);
        spNewLeverage.setAdapter(adapter);
        spNewLeverage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(leverageModelArrayList.size()>position){
                    tvLeverage.setText(leverageModelArrayList.get(position).getName());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Selects the last entry so a real leverage is preselected rather than the blank
        // placeholder; with 4 items this is position 3.
        spNewLeverage.setSelection(leverageModelArrayList.size()-1);
    }

    /**
     * Used to fetch leverage list from server
     */
    public void fetchLeverageFromServer(final Context context) {
        // The dialog is shown before the network check, so the offline branch dismisses it again
        // and returns without any message.
        DialogUtils.showDefaultProgress(context);
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.dismissAllDialogs();
            return;
        }
        APIController.getLeverages(AppUtils.getCurrentLanguage(), new Callback<LeverageResponse>() {
            @Override
            public void onResponse(Call<LeverageResponse> call, Response<LeverageResponse> response) {
                DialogUtils.dismissAllDialogs();
                // HTTP errors are dropped without a message, leaving the leverage spinner without
                // an adapter.
                if (!response.isSuccessful()) {
                    return;
                }
                LeverageResponse leverageResponse = response.body();
                if (leverageResponse != null && leverageResponse.getResponseCode() == 200) {
                    // The cache is updated first, because setUpLeverageList reads leverages from
                    // the cache.
                    BrokerDataCache.getInstance().setLeverages(leverageResponse.getLeverages());
                    // Calls back into setUpLeverageList only when the server returned at least one
                    // leverage, so an empty reply cannot trigger another fetch.
                    if (BrokerDataCache.getInstance().getLeverages().size() > 0) {
                        setUpLeverageList();
                    }
                }

            }

            @Override
            public void onFailure(Call<LeverageResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                // Only a transport failure shows a message here, and no retry is offered, unlike
                // the account request.
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }
}
