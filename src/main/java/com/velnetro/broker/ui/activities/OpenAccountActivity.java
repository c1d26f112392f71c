/*
 * Collects the choices for opening a real or demo trading account (platform, account type,
 * currency, leverage, position accounting system and, for demo, a starting balance) and submits
 * them. The spinner lists come from the shared BrokerDataCache. If any list is missing, the cache
 * loads them behind a progress dialog and the spinners are filled in its callback. Picking a
 * platform reloads its account types, and picking an account type rebuilds the position
 * accounting, currency and leverage spinners for that type. Selected ids are kept in fields that
 * validateInputs checks before submitOpenAccount calls the API and, on a 200 response, opens
 * OpenAccountStep2Activity.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.core.content.res.ResourcesCompat;

import accounts.AccountCurrencyFilter;
import accounts.AccountTypeFilter;
import app.ui.adapters.AccountCurrencyAdapter;
import app.ui.adapters.AccountTypeAdapter;
import com.velnetro.broker.adapters.LeverageSpinnerAdapter;
import app.ui.adapters.PlatformAdapter;
import app.ui.adapters.PositionAccountAdapter;
import app.ui.binding.FormBinding2;
import app.accounts.BrokerDataCache;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.models.PlatformModel;
import com.velnetro.broker.models.PositionAccountingModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.models.responses.ParentResponseModel;
import com.velnetro.broker.utils.ApiLogger;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.TypefaceSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Clicks on the submit button and the first layout come to onClick, which this class registers as
 * their listener.
 */
public class OpenAccountActivity extends OpenAccountBaseActivity {

    /**
     * Set from the "is_demo_account" extra; it picks the title, shows the balance field, and
     * selects the demo account-type list with its name prefix.
     */
    private boolean isDemoAccount = false;
    /**
     * These ids stay 0 until a spinner listener sets them, and validateInputs treats 0 as nothing
     * chosen.
     */
    private int currencyId;
    private int platformId;
    private int accountTypeId;
    /**
     * Read from the edit text only while the balance layout is visible; otherwise it is sent as
     * "".
     */
    private String balance = "";
    /**
     * Set by the position accounting spinner and lower-cased when sent; it stays "" if that
     * spinner never reports a selection.
     */
    private String positionAccountingName = "";
    /**
     * The "is_from" extra, compared with the authorization-flow key to decide the account-count
     * update and where back goes.
     */
    private String from = "";
    /**
     * Replaced on every platform change; selectedAccountTypePosition indexes into whichever list
     * is current.
     */
    private List accountTypes;
    private int selectedAccountTypePosition = 0;
    private View rootView;
    private UserModel user;
    private FormBinding2 binding;
    /**
     * Backs the leverage spinner; once filled, index 0 holds an empty LeverageModel placed ahead
     * of the real entries.
     */
    private List leverages = new ArrayList<>();

    @Override
    public int getTitleResId() {
        // Reads isDemoAccount, which stays false until initialize reads the extras.
        return isDemoAccount ? R.string.demo_account_klp : R.string.real_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initialize, because every view access below goes through
        // it.
        binding = FormBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initialize();
    }

    private void initialize() {
        // With no extras, the screen stays in real-account mode with an empty from.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isDemoAccount = extras.getBoolean("is_demo_account");
            from = extras.getString("is_from", "");
        }
        // Assigned before checkPrerequisites, because its snackbars are anchored to this view.
        rootView = binding.contentLayout;

        user = PreferenceHelper.getSavedUser(this);
        // If the cache already holds all five lists, the spinners fill now. Otherwise
        // onTermsResult fills them later, or nothing fills them when offline.
        if (checkPrerequisites()) {
            loadSpinners();
        }

        // Demo shows the balance input prefilled with 100000; because that layout is then visible,
        // validateInputs requires a non-empty balance.
        if (isDemoAccount) {
            binding.secondLayout.setVisibility(View.VISIBLE);
            binding.editText.setText("100000");
            binding.fourthLayout.setVisibility(View.GONE);
            binding.textView3.setVisibility(View.GONE);
        }

        binding.button.setOnClickListener(this);
        binding.firstLayout.setOnClickListener(this);
        // Runs even when prerequisites failed: it uses whatever leverages the cache holds and
        // fetches them itself if there are none.
        loadLeverages();
    }

    /**
     * Returns true only when online and all five cached lists are present; a false result means a
     * snackbar was shown or an async load was started.
     */
    private boolean checkPrerequisites() {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return false;
        }
        BrokerDataCache cache = BrokerDataCache.getInstance();
        if (cache.hasAccountTypes() && cache.hasLeverages() && cache.hasCurrencies() && cache.hasPlatforms() && cache.hasPositionAccountingSystems()) {
            return true;
        }
        DialogUtils.showDefaultProgress(this);
        // The loader reports a result string, and onTermsResult treats "cancel" as failure.
        cache.loadAccountData(this, result -> onTermsResult(result));
        return false;
    }

    private void onTermsResult(String result) {
        // Dismisses the progress dialog opened in checkPrerequisites; any result other than
        // "cancel" goes on to fill the spinners.
        DialogUtils.dismissAllDialogs();
        if (result.equals("cancel")) {
            DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            return;
        }
        loadSpinners();
    }

    /**
     * Marks two string-resource phrases bold inside the request text, using the bold font
     * resource.
     */
    private SpannableStringBuilder createBoldMessage(String accountRequest) {
        SpannableStringBuilder styledMessage = new SpannableStringBuilder(accountRequest);
        Typeface tf = ResourcesCompat.getFont(this, R.font.gtwalsheim_bold);
        styledMessage = applyBoldSpan(R.string.dot_organizing_principles, styledMessage, tf);
        styledMessage = applyBoldSpan(R.string.four, styledMessage, tf);
        return styledMessage;
    }

    /**
     * indexOf finds only the first occurrence, and a missing phrase leaves the text unchanged. For
     * example, bolding "xyz" in "abc xyz" gives start 4 and end 7, and the exclusive-exclusive
     * span covers indices 4 to 6.
     */
    private SpannableStringBuilder applyBoldSpan(int idString, SpannableStringBuilder str, Typeface tf) {
        String textToMakeBold = getString(idString);
        int startIndex = str.toString().indexOf(textToMakeBold);
        if (startIndex >= 0) {
            str.setSpan(new TypefaceSpan(tf), startIndex, startIndex + textToMakeBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * Only platforms and currencies load here; account types, position accounting and leverages
     * follow when the platform spinner reports a selection.
     */
    private void loadSpinners() {
        loadPlatforms();
        loadCurrencies();
    }

    /**
     * Rebuilds the leverage list from the cache, narrowed to the selected account type when one is
     * selected.
     */
    private void loadLeverages() {
        leverages.clear();
        List<LeverageModel> netLeverages = BrokerDataCache.getInstance().getLeverages();

        AccountTypeModel currentAccount = getSelectedAccountType();
        if (currentAccount != null)
            netLeverages = AccountTypeFilter.filter(currentAccount, netLeverages);

        // A network fetch happens only when the cache holds no leverages at all, not when
        // filtering removed every entry.
        if (netLeverages.size() > 0) {
            leverages.addAll(netLeverages);
            // The empty model goes in front and shifts the real entries by one: three filtered
            // leverages give a list of four.
            leverages.add(0, new LeverageModel());

            if ((leverages != null && leverages.size() > 0)) {
                setupLeverageSpinner();
            }
        } else if (!BrokerDataCache.getInstance().hasLeverages()) {
            fetchLeverages(this);
        }

    }

    private void setupLeverageSpinner() {
        LeverageSpinnerAdapter spinnerArrayAdapter = new LeverageSpinnerAdapter(this, leverages, false);
        binding.spinner3.setAdapter(spinnerArrayAdapter);
        // Preselects the last entry; with four items that is index 3, the last real leverage, so
        // the leading empty entry is not preselected.
        binding.spinner3.setSelection(leverages.size() - 1);
    }

    /**
     * Currencies are filtered by the selected account type when one exists, and the listener maps
     * a spinner position to currencyId.
     */
    private void loadCurrencies() {
        List<AccountCurrencyModel> currencies = BrokerDataCache.getInstance().getCurrencies();

        AccountTypeModel currentAccount = getSelectedAccountType();
        if (currentAccount != null)
            currencies = AccountCurrencyFilter.filter(currentAccount, currencies);

        AccountCurrencyAdapter spinnerArrayAdapter = new AccountCurrencyAdapter(this, R.layout.item_selected_items, android.R.id.text1, currencies);

        binding.spinner1.setAdapter(spinnerArrayAdapter);
        // A captured copy of the reference, so the listener indexes the same list this adapter
        // shows, even after later reloads build new lists.
        List<AccountCurrencyModel> finalCurrencies = currencies;
        binding.spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A position past the end of the list leaves the previous currencyId unchanged.
                if (finalCurrencies.size() > position)
                    currencyId = finalCurrencies.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Takes the cache's demo or real account types for this platform in the cache's sort order;
     * demo lists are then reordered by sort value and renamed with a prefix.
     */
    private void loadAccountTypes(int platformId) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        accountTypes = cache.getAccountTypesFiltered(isDemoAccount, platformId);
        accountTypes = cache.sortAccountTypes(accountTypes);

        if (isDemoAccount) {
            Collections.sort(accountTypes, OpenAccountActivity::compareBySort);
            // The returned list holds the objects produced by copy(), so accountTypes now refers
            // to those and not to the cached entries.
            accountTypes = prefixAccountTypeNames(accountTypes);
        }
        ArrayAdapter<AccountTypeModel> spinnerArrayAdapter = new AccountTypeAdapter(this, R.layout.item_selected_items, android.R.id.text1, accountTypes);
        binding.spinner2.setAdapter(spinnerArrayAdapter);
        List<AccountTypeModel> finalAccountTypes = accountTypes;
        try {
            // Preselects an account type whose name contains the text tested in isDirectFx; if
            // none matches, accountTypeId keeps its previous value.
            AccountTypeModel selectedAccountTypeModel = finalAccountTypes.stream().filter(OpenAccountActivity::isDirectFx).findAny().orElse(null);
            if (selectedAccountTypeModel != null) {
                accountTypeId = selectedAccountTypeModel.getId();
            }
            // ArrayAdapter.getPosition(null) uses indexOf and returns -1 when nothing matched, so
            // getSelectedAccountType then returns null and reloadAll shows unfiltered currencies
            // and leverages.
            selectedAccountTypePosition = spinnerArrayAdapter.getPosition(selectedAccountTypeModel);
            binding.spinner2.setSelection(spinnerArrayAdapter.getPosition(selectedAccountTypeModel));
            reloadAll();
        } catch (Exception ignore) {
        }

        binding.spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Sets the id and the position together so getSelectedAccountType agrees with
                // accountTypeId, then rebuilds the dependent spinners.
                if (finalAccountTypes.size() > position) {
                    accountTypeId = finalAccountTypes.get(position).getId();
                    selectedAccountTypePosition = position;
                    reloadAll();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Returns null when there is no list or the position is out of range, for example -1; callers
     * then skip type-based filtering and treat no type as selected.
     */
    private AccountTypeModel getSelectedAccountType() {
        if (accountTypes != null && selectedAccountTypePosition >= 0 && selectedAccountTypePosition < accountTypes.size())
            return (AccountTypeModel) accountTypes.get(selectedAccountTypePosition);
        return null;
    }

    // Sorts account types by their sort value, highest first.
    private static int compareBySort(AccountTypeModel a1, AccountTypeModel a2) {
        return Integer.compare(a2.getSort(), a1.getSort());
    }

    /**
     * A case-sensitive substring test, so demo names still match after the prefix is added in
     * front of them.
     */
    private static boolean isDirectFx(AccountTypeModel it) {
        return it.getName().contains("DirectFX");
    }

    /**
     * Both lists are read from the cache once here and captured by the listener; each platform
     * selection reloads account types and then the position accounting spinner.
     */
    private void loadPlatforms() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        final List<PlatformModel> platforms = cache.getPlatforms();
        final List<PositionAccountingModel> positionAccountingModels = cache.getPositionAccountingSystems();
        PlatformAdapter spinnerArrayAdapter = new PlatformAdapter(this, R.layout.item_selected_items, android.R.id.text1, platforms);
        binding.spinner5.setAdapter(spinnerArrayAdapter);
        binding.spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (platforms.size() > position) {
                    PlatformModel platform = platforms.get(position);
                    // Stores the id for submission; loadAccountTypes then preselects a type and
                    // reloads currencies and leverages through reloadAll.
                    OpenAccountActivity.this.platformId = platform.getId();
                    loadAccountTypes(platform.getId());
                    // Runs after loadAccountTypes, so the enabled state reflects the newly
                    // selected account type.
                    loadPositionAccountingSpinner(positionAccountingModels);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


    }

    /**
     * Builds a new adapter on every call; only the selected account type's id decides whether the
     * spinner is enabled.
     */
    private void loadPositionAccountingSpinner(List<PositionAccountingModel> positionAccountingModels) {
        PositionAccountAdapter spinnerArrayAdapter = new PositionAccountAdapter(this, R.layout.item_selected_items, android.R.id.text1, positionAccountingModels);
        binding.spinner4.setAdapter(spinnerArrayAdapter);
        // The position accounting system can only be chosen for these two account types.
        AccountTypeModel selectedAccountType = getSelectedAccountType();
        // && binds tighter than ||, so the spinner is disabled when no type is selected or when
        // the id matches neither value.
        if (selectedAccountType == null || selectedAccountType.getId() != 311184 && selectedAccountType.getId() != 2325728) {
            binding.spinner4.setEnabled(false);
            binding.spinner4.setBackgroundResource(R.drawable.round_corner_edit_text_background_grey);
        } else {
            binding.spinner4.setEnabled(true);
            binding.spinner4.setBackgroundResource(R.drawable.round_corner_edit_text_background);
        }

        binding.spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // An out-of-range position leaves positionAccountingName at its previous value.
                if (positionAccountingModels.size() > position) {
                    PositionAccountingModel positionAccountingModel = positionAccountingModels.get(position);
                    positionAccountingName = positionAccountingModel.getName();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * All three reload steps read getSelectedAccountType, so selectedAccountTypePosition must
     * already point at the new type.
     */
    private void reloadAll() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        loadPositionAccountingSpinner(cache.getPositionAccountingSystems());
        loadCurrencies();
        loadLeverages();
    }

    /**
     * Renames each model in place before copying it, so the objects passed in get the prefix too;
     * a name X becomes the demo string followed by "-X".
     */
    private List prefixAccountTypeNames(List accountTypes) {
        List<AccountTypeModel> models = new ArrayList<>();
        for (AccountTypeModel model : (List<AccountTypeModel>) accountTypes) {
            String demoString = getString(R.string.demo);
            model.setName(demoString + "-" + model.getName());
            models.add(model.copy());
        }
        return models;
    }

    /**
     * Checks in a fixed order (network, platform, account type, currency, leverage, then balance
     * when visible) and shows only the first failure; a null leverage selection counts as leverage
     * 0.
     */
    private boolean validateInputs() {
        String errorMsg = "";
        LeverageModel leverageModel = (LeverageModel) binding.spinner3.getSelectedItem();
        int leverage = leverageModel == null ? 0 : leverageModel.getValue();
        if (!AppUtils.isNetworkAvailable(this)) {
            errorMsg = getString(R.string.no_internet);
        } else if (platformId == 0) {
            errorMsg = getString(R.string.error_platform_not_selected);
        } else if (accountTypeId == 0) {
            errorMsg = getString(R.string.error_account_type_not_selected);
        } else if (currencyId == 0) {
            errorMsg = getString(R.string.error_currency_not_selected);
        } else if (leverage == 0) {
            errorMsg = getString(R.string.error_leverage_not_selected);
        } else if (binding.secondLayout.getVisibility() == View.VISIBLE) {
            // The only place balance is assigned, so a hidden balance field leaves it as "" for
            // submission.
            balance = binding.editText.getText().toString().trim();
            if (StringUtils.isEmpty(balance)) {
                errorMsg = getString(R.string.deposit_amount_required);
            }
        }

        if (!StringUtils.isEmpty(errorMsg)) {
            DialogUtils.showSnackbar(rootView, errorMsg);
            return false;
        }
        return true;
    }


    /**
     * Does nothing when offline. A 200 response with a non-empty list fills the cache and calls
     * loadLeverages again, which now finds the data; any other response only closes the progress
     * dialog.
     */
    public void fetchLeverages(Context context) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        DialogUtils.showDefaultProgress(this);

        APIController.getLeverages(AppUtils.getAccessToken(), new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable exception) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            }

            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) {
                    return;
                }

                LeverageResponse leverageResponse = (LeverageResponse) apiResponse.body();
                if (leverageResponse != null && leverageResponse.getResponseCode() == 200 && leverageResponse.getLeverages() != null && !leverageResponse.getLeverages().isEmpty()) {
                    BrokerDataCache.getInstance().setLeverages(leverageResponse.getLeverages());

                    loadLeverages();
                }
            }
        });
    }


    private void submitOpenAccount() {
        // The click handler disabled the button, so a validation failure has to re-enable it here.
        if (!validateInputs()) {
            binding.button.setEnabled(true);
            return;
        }

        DialogUtils.showDefaultProgress(this);
        int isDemo = isDemoAccount ? 1 : 0;
        LeverageModel leverageModel = (LeverageModel) binding.spinner3.getSelectedItem();
        // validateInputs already rejected a null selection as leverage 0, so leverageModel is
        // non-null here.
        int leverage = leverageModel.getValue();
        BrokerDataCache.getInstance().clearSymbols();
        // Sends the demo flag as 1 or 0 and the lower-cased position accounting name.
        APIController.openAccount(AppUtils.getAccessToken(), isDemo, platformId, accountTypeId, currencyId, balance, positionAccountingName.toLowerCase(), leverage, new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call apiCall, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                ApiLogger.logError(t);
                binding.button.setEnabled(true);
            }

            @Override
            public void onResponse(retrofit2.Call apiCall, retrofit2.Response response) {
                DialogUtils.dismissAllDialogs();
                // Re-enabled on every response path, so the user can retry after an error.
                binding.button.setEnabled(true);
                if (response.isSuccessful()) {
                    // The body goes out as an extra that OpenAccountStep2Activity reads back with
                    // getSerializable.
                    ParentResponseModel loginResponse = (OpenAccountResponse) response.body();
                    if (loginResponse != null && loginResponse.getResponseCode() == 200) {
                        Intent intent = new Intent(OpenAccountActivity.this, OpenAccountStep2Activity.class);
                        intent.putExtra("open_account", loginResponse);
                        intent.putExtra("is_demo_account", isDemoAccount);

                        // In the authorization flow, stores the account count read at startup plus
                        // one, forwards the flow key and clears the registration-step flag.
                        if (from.equals(BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue())) {
                            int userAccounts = user.getAccounts();
                            PreferenceHelper.putStringPref(OpenAccountActivity.this, "user_accounts", String.valueOf(userAccounts + 1));
                            intent.putExtra("is_from", BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue());
                            PreferenceHelper.putBooleanPref(OpenAccountActivity.this, "is_user_on_reg_step4", false);
                        }

                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                    }
                } else {
                    // Non-2xx responses are shown from the error body by AppUtils.
                    AppUtils.showErrorMessage(OpenAccountActivity.this, rootView, response.errorBody());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        int userAccounts = user.getAccounts();
        // Opens MainActivity only for the authorization flow when the user already had accounts;
        // otherwise finishing returns to the previous screen.
        if (from.equals(BrokerConstants.ScreenKey.AUTHORIZATION_FLOW.getValue()) && (userAccounts > 0)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.button) {
            // Disabled to block repeat taps; every exit path in submitOpenAccount enables it
            // again.
            v.setEnabled(false);
            submitOpenAccount();
        } else if (id == R.id.firstLayout) {
            // Shows the account request text in a dialog with the two phrases bolded.
            String AccountRequest = getString(R.string.accountReq);
            SpannableStringBuilder stitle = createBoldMessage(AccountRequest);
            DialogUtils.showSpannableDialog(this, getString(R.string.account_request_title), stitle, null);
        }
    }

}
