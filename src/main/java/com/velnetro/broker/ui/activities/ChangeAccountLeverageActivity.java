/*
 * Lets the user change a trading account's leverage. onCreate reads the optional preselected
 * account id and starts a chain of loads. loadAccounts waits for the broker data cache's symbols
 * and keeps the accounts without a leverage lock; loadLeverages fills the cache's leverage list if
 * it is empty; populateAccounts then fills the account spinner. Picking an account calls
 * showLeverages, which fills the leverage spinner with the values its account type allows. The
 * confirm button runs validateForm and then changeLeverage, which posts the choice and closes the
 * screen from the success dialog.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.LeverageSpinnerAdapter;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.models.responses.ChangeLeverageResponse;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import accounts.AccountTypeFilter;
import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountSpinnerAdapter2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Change of a trading account's leverage (accounts screen). The user picks one of his accounts whose leverage may be
 * changed and one of the leverages its account type allows; POST account/change-leverage sends the choice.
 * Extra "account_id" preselects the account.
 */
public class ChangeAccountLeverageActivity extends ChangeAccountLeverageInjectingActivity {

    /**
     * Snackbars for network and server errors are anchored to this view.
     */
    private View rootView;
    private Spinner accountSpinner;
    private Spinner leverageSpinner;
    private TextView currentLeverageView;
    private TextView accountError;
    private TextView leverageError;
    /**
     * Account to preselect, from the "account_id" extra; -1 means none, and the spinner stays on
     * its hint.
     */
    private int accountId = -1;
    /**
     * Holds the eligible accounts and, once populated, a trailing placeholder that is not an
     * AccountModel.
     */
    private final List<AccountParentModel> accounts = new ArrayList<>();
    /**
     * Backs the leverage spinner; it is rebuilt each time an account is picked.
     */
    private final List<LeverageModel> leverages = new ArrayList<>();

    @Override
    public int getTitleRes() {
        return R.string.change_account_leverage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account_leverage);
        rootView = findViewById(R.id.parent_view);
        accountSpinner = findViewById(R.id.sp_account_number);
        leverageSpinner = findViewById(R.id.sp_leverage);
        currentLeverageView = findViewById(R.id.tv_current_leverage);
        accountError = findViewById(R.id.tv_error_from_account);
        leverageError = findViewById(R.id.tv_error_leverage);
        // The activity is the click listener, and onClick picks out this button.
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        accountId = getIntent().getIntExtra("account_id", -1);
        loadAccounts();
    }

    private void loadAccounts() {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showDefaultProgress(this);
        // The progress dialog stays up through both loads: on success it is dismissed only inside
        // loadLeverages.
        BrokerDataCache.getInstance().ensureSymbols(result -> {
            if ("success".equals(result)) {
                accounts.clear();
                for (Object item : BrokerDataCache.getInstance().getSymbols()) {
                    // Only AccountModel entries without a leverage change lock are offered; other
                    // cached symbol entries are skipped.
                    if (item instanceof AccountModel && !((AccountModel) item).isLeverageChangeLock()) {
                        accounts.add((AccountModel) item);
                    }
                }
                AppUtils.sortAccounts(accounts);
                loadLeverages();
            } else {
                DialogUtils.dismissAllDialogs();
                // An expired token logs the user out instead of showing an error.
                if ("token_expired".equals(result)) {
                    AppUtils.logout(this);
                } else {
                    DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                }
            }
        });
    }

    private void loadLeverages() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        // Leverages are fetched once and kept in the cache, so later visits skip the request.
        if (cache.hasLeverages()) {
            DialogUtils.dismissAllDialogs();
            populateAccounts();
            return;
        }
        APIController.getLeverages(AppUtils.getLanguage(), new Callback() {
            @Override
            public void onFailure(Call apiCall, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                LeverageResponse leverageResponse = (LeverageResponse) apiResponse.body();
                // Both a successful HTTP status and a body response code of 200 are required
                // before the list is cached.
                if (apiResponse.isSuccessful() && leverageResponse != null && leverageResponse.getResponseCode() == 200) {
                    cache.setLeverages(leverageResponse.getLeverages());
                    populateAccounts();
                } else {
                    DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                }
            }
        });
    }

    private void populateAccounts() {
        // Placeholder item at the end of the list for the hint
        accounts.add(new AccountParentModel());
        AccountSpinnerAdapter2 adapter = new AccountSpinnerAdapter2(this, accounts, getString(R.string.select_account_number));
        accountSpinner.setAdapter(adapter);
        // Starts on the hint so no account is picked by default. A match on accountId below
        // replaces it, and the last match wins.
        accountSpinner.setSelection(adapter.getHintPosition());
        for (int i = 0; i < adapter.getCount(); i++) {
            if (accountId != -1 && accounts.get(i).getId() == accountId) {
                accountSpinner.setSelection(i);
            }
        }
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = accountSpinner.getSelectedItem();
                // The hint placeholder is not an AccountModel, so choosing it neither clears the
                // error nor loads leverages.
                if (position < parent.getCount() && item instanceof AccountModel) {
                    accountError.setVisibility(View.GONE);
                    showLeverages((AccountModel) item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** The leverages the account's type allows, the current one shown above them. */
    private void showLeverages(AccountModel account) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        // Shows the current ratio; for example, a leverage of 100 appears as 1:100.
        currentLeverageView.setText("1:" + account.getLeverage());

        List<LeverageModel> allowed = cache.getLeverages();
        List<AccountTypeModel> accountTypes = cache.getAccountTypes();
        // When no account types are cached, or no type's id matches the account's type, every
        // cached leverage is offered.
        if (accountTypes != null) {
            for (AccountTypeModel accountType : accountTypes) {
                if (accountType.getId() == account.getType()) {
                    allowed = AccountTypeFilter.filter(accountType, allowed);
                }
            }
        }

        leverages.clear();
        // A blank first entry heads the list; validateForm rejects a selection whose value is 0.
        leverages.add(new LeverageModel());
        for (LeverageModel leverage : allowed) {
            // The account's current leverage is left out. With leverage 100 and allowed values 50,
            // 100 and 200, the spinner gets the blank entry, 50 and 200.
            if (leverage.getValue() != account.getLeverage()) {
                leverages.add(leverage);
            }
        }
        leverageSpinner.setAdapter(new LeverageSpinnerAdapter(this, leverages, true));
    }

    private boolean validateForm() {
        // Errors from an earlier attempt are hidden first, so only the current problems show.
        accountError.setVisibility(View.GONE);
        leverageError.setVisibility(View.GONE);
        // When offline, the check stops before the fields, so no field errors appear.
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return false;
        }
        boolean valid = true;
        // Both fields are checked before returning, so both errors can show at once.
        if (!(accountSpinner.getSelectedItem() instanceof AccountModel)) {
            accountError.setVisibility(View.VISIBLE);
            valid = false;
        }
        LeverageModel leverage = (LeverageModel) leverageSpinner.getSelectedItem();
        if (leverage == null || leverage.getValue() == 0) {
            leverageError.setVisibility(View.VISIBLE);
            valid = false;
        }
        return valid;
    }

    private void changeLeverage() {
        // Relies on validateForm having confirmed that an AccountModel and a non-null
        // LeverageModel are selected.
        final AccountModel account = (AccountModel) accountSpinner.getSelectedItem();
        final LeverageModel leverage = (LeverageModel) leverageSpinner.getSelectedItem();

        DialogUtils.showDefaultProgress(this);
        APIController.changeAccountLeverage(AppUtils.getLanguage(), account.getId(), leverage.getValue(), new Callback() {
            @Override
            public void onFailure(Call apiCall, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (apiResponse.isSuccessful()) {
                    ChangeLeverageResponse response = (ChangeLeverageResponse) apiResponse.body();
                    if (response != null && response.getResponseCode() == 200) {
                        // The picked account object takes the new value locally; the dialog's OK
                        // button then closes the screen.
                        account.setLeverage(leverage.getValue());
                        DialogUtils.showTitledDialog(ChangeAccountLeverageActivity.this, getString(R.string.success),
                                getString(R.string.leverage_changed, account.getNumber(), leverage.getName()),
                                getString(R.string.btn_ok), result -> finish());
                    } else {
                        DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                    }
                } else {
                    // A non-successful HTTP response hands its error body to AppUtils.showError
                    // for display.
                    AppUtils.showError(ChangeAccountLeverageActivity.this, rootView, apiResponse.errorBody());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the change is sent only for the confirm button
        // with a valid form.
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm && validateForm()) {
            changeLeverage();
        }
    }
}
