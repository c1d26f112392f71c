/*
 * Collects the choices for opening a new live or demo trading account and submits them to the
 * server. The reference lists for platforms, account types, currencies, position accounting
 * systems and leverages come from the shared ReferenceCacheUtility singleton, and are fetched
 * first when any is missing. Spinner listeners copy each selection's id or name into fields.
 * Choosing a platform rebuilds the account type and accounting spinners, so those depend on a
 * platform being selected first. On Continue the fields are validated and sent through
 * APIController.openAccount, and a 200 response code opens OpenAccountStep2Activity with the
 * response and closes this screen.
 */
package com.velnetro.broker.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.AccountCurrencySpinnerAdapter;
import com.velnetro.broker.adapters.AccountTypeSpinnerAdapter;
import com.velnetro.broker.adapters.LeverageSpinnerAdapter;
import com.velnetro.broker.adapters.PositionAccountingSpinnerAdapter;
import com.velnetro.broker.adapters.TradingPlatformSpinnerAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.models.PlatformModel;
import com.velnetro.broker.models.PositionAccountingModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.CustomTypefaceSpan;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.cacheUtilities.ReferenceCacheUtility;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenAccountActivity extends RalsaLia {

    private View parentView;
    private Spinner spAccountType, spCurrency, spAccountingSystem, spPlatform;
    private Spinner spNewLeverage;
    private EditText edtBalance;
    private LinearLayout balContainer;
    /**
     * Read from the is_demo_account extra; it switches the title, the account type names, the
     * balance field and the isDemo flag sent to the server.
     */
    private boolean isDemoAccount = false;
    private UserModel userModel;
    private ReferenceCacheUtility cacheUtility;
    private TextView tvPositionAccountingSystem;
    private LinearLayout ivQuestion, llPositionAccountingSystem;
    /**
     * balance is sent as the initial deposit text and stays empty unless it is read from a visible
     * balance field. positionAccountingSystem holds the chosen system's name, which is sent
     * lowercased.
     */
    private String balance = "", positionAccountingSystem = "";
    /**
     * Selected platform, account type and currency ids; 0 means nothing has been chosen yet, which
     * validateViews rejects.
     */
    private int type, currency, platform;
    /**
     * Where the screen was opened from; matching the authorization-flow value changes what
     * Continue and Back do.
     */
    private String isFrom = "";
    /**
     * Leverage choices shown in spNewLeverage, with a placeholder item at index 0 ahead of the
     * cached models.
     */
    private List<LeverageModel> leverageModelArrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account);
        initViews();
    }

    private void initViews() {
        // Extras are optional; without them the screen opens as a live account that did not come
        // from the authorization flow.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isDemoAccount = b.getBoolean("is_demo_account");
            isFrom = b.getString("is_from", "");
        }

        setTitle(getString((!isDemoAccount) ? R.string.open_a_trading_account_title : R.string.open_demo_trading_account_title));

        // parentView must be looked up before checkAndDownloadData runs, because that method may
        // show a snackbar on it.
        parentView = findViewById(R.id.parent_view);

        spPlatform = findViewById(R.id.sp_trading_platform);
        spAccountType = findViewById(R.id.sp_account_type);
        spCurrency = findViewById(R.id.sp_account_currency);
        spAccountingSystem = findViewById(R.id.sp_position_accounting_system);
        edtBalance = findViewById(R.id.edt_initial_balance);
        balContainer = findViewById(R.id.ll_demo_account_balance_container);
        Button btnContinue = findViewById(R.id.btn_continue);
        tvPositionAccountingSystem = findViewById(R.id.tv_position_accounting_system);
        llPositionAccountingSystem = findViewById(R.id.ll_sp_position_accounting);
        ivQuestion = findViewById(R.id.iv_question);
        userModel = StorageUtils.getUserModel(this);

        //get leverage models from cache
        cacheUtility = ReferenceCacheUtility.getInstance();

        spNewLeverage = findViewById(R.id.sp_new_leverage);

        // Spinners are filled here only when every list is already cached. Otherwise
        // checkAndDownloadData fills them from its fetch callback, or not at all when offline.
        if (checkAndDownloadData()) {
            populateSpinners();
        }

        if (isDemoAccount) {
            balContainer.setVisibility(View.VISIBLE);
            // Demo accounts start with a preset balance the user can edit; validateViews reads it
            // back from this field.
            edtBalance.setText("100000");
            llPositionAccountingSystem.setVisibility(View.GONE);
            tvPositionAccountingSystem.setVisibility(View.GONE);
        }

        // The activity acts as the click listener, so both clicks are routed to onClick below.
        btnContinue.setOnClickListener(this);
        ivQuestion.setOnClickListener(this);

        //create leverage list and populate it to spinner
        setUpLeverageList();

    }

    /**
     * The platform spinner comes first because its selection listener builds the account type and
     * accounting spinners for that platform.
     */
    private void populateSpinners() {
        setupPlatformSpinner();
        setupAccountCurrencySpinner();
    }

    private void setupPlatformSpinner() {

        ReferenceCacheUtility cacheUtility = ReferenceCacheUtility.getInstance();

        final List<PlatformModel> list = cacheUtility.getPlatformModels();
        final List<PositionAccountingModel> positionAccountingModelList = cacheUtility.getPositionAccountingModels();

        TradingPlatformSpinnerAdapter adapter = new TradingPlatformSpinnerAdapter(this, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spPlatform.setAdapter(adapter);
        spPlatform.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a position past the end of the list before the model is read.
                if (list.size() > i) {
                    PlatformModel p = list.get(i);
                    platform = p.getId();
                    // Each platform change replaces the account type adapter with the types for
                    // that platform and demo flag. It also resets the accounting spinner's
                    // adapter.
                    setupAccountTypeSpinner(p.getId());

                    setupPositionAccountingSystem(positionAccountingModelList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setupAccountTypeSpinner(int platformId) {

        ReferenceCacheUtility cacheUtility = ReferenceCacheUtility.getInstance();
        List<AccountTypeModel> list = cacheUtility.getTradingAccountTypes(cacheUtility.getAccountTypeModel(isDemoAccount, platformId));

        if (isDemoAccount) {
            // Demo types are shown with the localized demo word as a prefix; for example, a type
            // named Standard appears as the demo string, a hyphen, then Standard.
            list = updateNameForDemo(list);
        }

        AccountTypeSpinnerAdapter adapter = new AccountTypeSpinnerAdapter(this, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spAccountType.setAdapter(adapter);

        final List<AccountTypeModel> finalList1 = list;
        spAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (finalList1.size() > i) {
                    // Only the id is kept; validateViews treats 0 as no type chosen.
                    type = finalList1.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Returns new AccountTypeModel copies that carry the prefixed name, with id, cent flag,
     * platform, active, demo and sort carried over. The input models also receive the new name
     * through setName.
     */
    private List<AccountTypeModel> updateNameForDemo(List<AccountTypeModel> list) {

        List<AccountTypeModel> list1 = new ArrayList<>();

        for (AccountTypeModel accountTypeModel : list) {

            String n = getString(R.string.demo) + "-" + accountTypeModel.getName();
            accountTypeModel.setName(n);
            list1.add(new AccountTypeModel(accountTypeModel.getId(), n, accountTypeModel.isCent(), accountTypeModel.getPlatform(), accountTypeModel.isActive(), accountTypeModel.isDemo(), accountTypeModel.getSort()));
        }

        return list1;
    }

    private void setupPositionAccountingSystem(List<PositionAccountingModel> list) {

        PositionAccountingSpinnerAdapter adapter = new PositionAccountingSpinnerAdapter(this, R.layout.spinner_dropdown_trading_item,
                android.R.id.text1, list);
        spAccountingSystem.setAdapter(adapter);

        // For the platform with id 95 the accounting spinner is shown disabled with the disabled
        // background. Any other platform re-enables it, since the same spinner is reused across
        // platform changes.
        if (platform == 95) {
            spAccountingSystem.setEnabled(false);
            spAccountingSystem.setBackgroundResource(R.drawable.disable_trading_spinner_bg);

        } else {
            spAccountingSystem.setEnabled(true);
            spAccountingSystem.setBackgroundResource(R.drawable.trading_spinner_bg);
        }

        spAccountingSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (list.size() > i) {
                    PositionAccountingModel model = list.get(i);
                    // The name, not an id, is stored; actionContinue later sends it in lower case.
                    positionAccountingSystem = model.getName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void setupAccountCurrencySpinner() {
        ReferenceCacheUtility cacheUtility = ReferenceCacheUtility.getInstance();
        final List<AccountCurrencyModel> list = cacheUtility.getCurrencyModels();

        AccountCurrencySpinnerAdapter adapter = new AccountCurrencySpinnerAdapter(this, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        spCurrency.setAdapter(adapter);
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (list.size() > i) {
                    currency = list.get(i).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setupSpinner(Spinner spinner, final String[] data) {
        spinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_dropdown_trading_item, data));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String s = data[i];
                s = s.replaceAll(" ", "");
                balance = s;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the Continue button and the question icon are handled here; any other id does
        // nothing after the superclass has seen the click.
        switch (v.getId()) {
            case R.id.btn_continue:
                actionContinue();
                break;
            case R.id.iv_question:
                String alert = getString(R.string.position_accounting_alert);
                // The alert text has its hedging and netting phrases set in bold by
                // getSpannableString.
                DialogUtils.showQuestionMarkAlert(OpenAccountActivity.this, getString(R.string.ok), getSpannableString(alert), null);
                break;
        }
    }

    private void actionContinue() {
        if (validateViews()) {
            DialogUtils.showLoading(this);
            // The token comes from preferences under auth_token and defaults to empty when absent.
            String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            int isDemo = (isDemoAccount) ? 1 : 0;
            // The cast and the call come after validateViews, which has already rejected a null
            // selection or a value of 0.
            int leverageValue = ((LeverageModel) spNewLeverage.getSelectedItem()).getValue();

            APIController.openAccount(this, FCUtils.getCurrentLanguage(this), token, isDemo, platform, type, currency,
                    balance, positionAccountingSystem.toLowerCase(), leverageValue, new Callback<OpenAccountResponse>() {
                        @Override
                        public void onResponse(Call<OpenAccountResponse> call, Response<OpenAccountResponse> response) {
                            DialogUtils.dismiss();
                            if (response.isSuccessful()) {
                                OpenAccountResponse openAccountResponse = response.body();
                                // Success needs both an HTTP success status and a 200 code inside
                                // the body; anything else shows the generic failure snackbar.
                                if (openAccountResponse != null && openAccountResponse.getResponseCode() == 200) {

                                    Intent intent = new Intent(OpenAccountActivity.this, OpenAccountStep2Activity.class);
                                    intent.putExtra("open_account", openAccountResponse);
                                    intent.putExtra("is_demo_account", isDemoAccount);

                                    // In the authorization flow the stored account count is raised
                                    // by one and the flow marker is passed on. For example, 2
                                    // accounts in userModel saves the string 3 under
                                    // user_accounts.
                                    if (isFrom.equals(AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue())) {

                                        int accounts = userModel.getAccounts();
                                        StorageUtils.saveDataInPreferences(OpenAccountActivity.this, "user_accounts", accounts + 1 + "");
                                        intent.putExtra("is_from", AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue());

                                    }


                                    startActivity(intent);
                                    // Finishing removes this form from the back stack, so Back
                                    // from step 2 does not return here.
                                    finish();

                                } else {
                                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                                }

                            } else {
                                // For non-2xx responses, the error body is handled by
                                // FCUtils.handleErrorBody against this screen's parentView.
                                FCUtils.handleErrorBody(OpenAccountActivity.this, parentView, response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<OpenAccountResponse> call, Throwable t) {
                            DialogUtils.dismiss();
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                            Logger.e(t);
                        }
                    });

        }
    }

    /**
     * Users coming from the authorization flow who already had at least one account are sent to
     * MainActivity; everyone else simply leaves. In both cases the screen finishes.
     */
    @Override
    public void onBackPressed() {
        int accounts = userModel.getAccounts();
        if (isFrom.equals(AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue()) && accounts > 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        finish();
    }

    @Override
    protected int getToolbarTitle() {
        // Returns 0; the title is set from initViews with setTitle instead.
        return 0;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown in a snackbar: network,
     * platform, type, currency, leverage, then demo balance. For example, with a platform picked
     * but neither type nor currency set, only the account type message appears.
     */
    private boolean validateViews() {

        LeverageModel selectedLeverage = (LeverageModel) spNewLeverage.getSelectedItem();
        // With no leverage adapter, as after a leverage fetch that got nothing, the selection is
        // null and counts as 0.
        int leverage = selectedLeverage != null ? selectedLeverage.getValue() : 0;
        // Check for Errors
        String error = "";

        if (!FCUtils.isNetworkAvailable(this)) {
            error = getString(R.string.no_internet);
        } else if (platform == 0) {
            error = getString(R.string.select_trading_platform);
        } else if (type == 0) {
            error = getString(R.string.select_account_type);
        } else if (currency == 0) {
            error = getString(R.string.select_account_currency);
        } else if (leverage == 0) {
            error = getString(R.string.select_leverage_value);
        } else if (balContainer.getVisibility() == View.VISIBLE) {
            // The balance is re-read and trimmed only while the container is visible, so the value
            // sent reflects the latest edit.
            balance = edtBalance.getText().toString().trim();
            if (com.velnetro.broker.utils.TextUtils.isEmpty(balance)) {
                error = getString(R.string.add_initial_balance);
            }
        }


        if (!com.velnetro.broker.utils.TextUtils.isEmpty(error)) {
            DialogUtils.showSnackBar(parentView, error);
            return false;
        }

        return true;
    }

    /**
     * Bolds the hedging and netting system phrases inside the alert. Each span runs from the
     * phrase's first occurrence to that start plus the phrase length; for example, a 14-character
     * phrase at index 20 spans 20 to 34. Both phrases must occur in the alert, because indexOf
     * returns -1 otherwise and setSpan rejects negative offsets.
     */
    private SpannableStringBuilder getSpannableString(String alert) {
        SpannableStringBuilder builder = new SpannableStringBuilder(alert);
        Typeface robotoBoldTypeface = ResourcesCompat.getFont(this, R.font.roboto_bold);

        //handle netting and hedging
        //for hedging
        int start = alert.indexOf(getString(R.string.hedging_system));
        int end = start + String.valueOf(getString(R.string.hedging_system)).length();

        builder.setSpan(new CustomTypefaceSpan(robotoBoldTypeface),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //for netting
        start = alert.indexOf(getString(R.string.netting_system));
        end = start + String.valueOf(getString(R.string.netting_system)).length();

        builder.setSpan(new CustomTypefaceSpan(robotoBoldTypeface),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Returns true only when the device is online and all five reference lists are cached. If any
     * list is missing, it shows a loading dialog, starts fetchAll and returns false; the callback
     * then populates the spinners, or shows a failure snackbar when the callback reports cancel.
     * Offline, it shows a snackbar and returns false without fetching, leaving the spinners empty.
     */
    private boolean checkAndDownloadData() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return false;
        }

        ReferenceCacheUtility cacheUtility = ReferenceCacheUtility.getInstance();
        if (cacheUtility.accountTypeDataAvailable() && cacheUtility.leverageDataAvailable()
                && cacheUtility.currencyDataAvailable() && cacheUtility.platformsDataAvailable()
                && cacheUtility.positionAccountingDataAvailable()) {
            return true;
        } else {
            DialogUtils.showLoading(this);

            cacheUtility.fetchAll(this, new CallbackListener() {
                @Override
                public void callback(String response) {
                    DialogUtils.dismiss();

                    if (response.equals("cancel")) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    } else {
                        populateSpinners();
                    }
                }
            });
        }

        return false;
    }

    /**
     * Copies the cached leverages and puts a placeholder item at index 0; for example, 3 cached
     * values become a 4-item list. With nothing cached it asks the server instead, and the fetch
     * callback calls back here once the cache holds data.
     */
    private void setUpLeverageList() {
        leverageModelArrayList = new ArrayList<>();

        List<LeverageModel> instruments = cacheUtility.getLeverageModels();
        if (instruments.size() > 0) {
            for (int i = 0; i < instruments.size(); i++) {
                leverageModelArrayList.add(instruments.get(i));
            }
            //add select option
            leverageModelArrayList.add(0, new LeverageModel());
            if (leverageModelArrayList != null && leverageModelArrayList.size() > 0)
                setUpLeveragesAdapter();
        } else {
            fetchLeverageFromServer(this);
        }
    }

    private void setUpLeveragesAdapter() {
        LeverageSpinnerAdapter leverageSpinnerAdapter = new LeverageSpinnerAdapter(this,
                leverageModelArrayList, true);
        spNewLeverage.setAdapter(leverageSpinnerAdapter);
    }

    /**
     * When offline it returns without a message, leaving the leverage spinner empty, so
     * validateViews later asks for a leverage.
     */
    public void fetchLeverageFromServer(Context context) {
        if (!FCUtils.isNetworkAvailable(context)) {
            return;
        }

        DialogUtils.showLoading(OpenAccountActivity.this);

        APIController.getLeverages(context, FCUtils.getCurrentLanguage(context), new Callback<LeverageResponse>() {
            @Override
            public void onResponse(Call<LeverageResponse> call, Response<LeverageResponse> response) {
                DialogUtils.dismiss();

                if (response.isSuccessful()) {
                    LeverageResponse leverageResponse = response.body();
                    if (leverageResponse != null && leverageResponse.getResponseCode() == 200) {
                        // The server's leverages replace the cached models that setUpLeverageList
                        // reads.
                        ReferenceCacheUtility.getInstance().setLeverageModels(leverageResponse.getLeverages());
                        // setUpLeverageList is re-entered only when the server returned at least
                        // one leverage, so an empty reply does not loop into another fetch.
                        if (ReferenceCacheUtility.getInstance().getLeverageModels().size() > 0) {
                            setUpLeverageList();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LeverageResponse> call, Throwable t) {
                // Leverage failures show the same generic error as a failed account request.
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });

    }


}
