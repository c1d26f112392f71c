/*
 * Shows the user's trading accounts as a paged list fetched ten per page and sorted by balance
 * descending, with pull-to-refresh, loading of further pages on scroll, a filter dialog and a
 * dialog for opening a real or demo account. Every fetch goes through loadAccounts, which reads
 * the shared page counter and the five filter strings held as fields. refreshAccounts,
 * onFilterConfirm and resetFilters reset the page to 1 before calling it, while the scroll
 * listener increments it. The filter rows come from account types and currencies cached in
 * AppDataManager, so that data must be loaded before the dialog can open.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.AuthSession;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.responses.AccountsReviewsResponse;
import com.velnetro.broker.utils.Constants.FilterType;
import com.velnetro.broker.utils.Constants.ItemViewType;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.AccountsReviewAdapter;
import adapters.AccountsReviewFilterAdapter;
import databinding.ActivityAccountsReviewBinding;
import managers.AppDataManager;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class AccountsReviewActivity extends BaseClickActivity {

    private ActivityAccountsReviewBinding binding;

    /**
     * Backing list for accountsAdapter. Page 1 replaces it with a fresh copy and rebuilds the
     * adapter, and later pages are appended to it in place.
     */
    private List<AccountModel> accounts = new ArrayList<>();
    private AccountsReviewAdapter accountsAdapter;
    /**
     * One-based page number sent to the server. Only the scroll listener increments it, and every
     * other load path resets it to 1.
     */
    private int currentPage = 1;

    /**
     * isLoading stops the scroll listener from asking for another page while one is requested.
     * isLastPage stops it once the server reports that its current page equals its page count.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    private LinearLayoutManager layoutManager;

    private View rootView;
    private AccountsReviewFilterAdapter filterAdapter;
    /**
     * Null when account types or currencies were not yet cached during setup, in which case
     * showFilterDialog builds it again.
     */
    private List<FilterModel> filterItems;

    /**
     * Filter values sent with every page request: comma-joined id lists and the adapter's date
     * numbers as strings, with an empty string meaning no filter. They are kept across refreshes
     * and onResume until resetFilters clears them.
     */
    String accountTypeIds = "";
    String accountTypeFilter = "";
    String currencyFilter = "";
    String dateFrom = "";
    String dateTo = "";

    /**
     * Requests the next page once the last loaded item is on screen. Example: with 10 items
     * loaded, 4 visible and the first visible at position 6, 4 + 6 >= 10, so page 2 is requested.
     * The totalItemCount >= 10 check keeps a first page shorter than the page size from starting
     * more loads. The pastVisibleItems >= 0 check skips an empty list, where the first visible
     * position is -1.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {

                if ((visibleItemCount + pastVisibleItems) >= totalItemCount &&
                        (pastVisibleItems >= 0 && totalItemCount >= 10)) {

                    isLoading = true;
                    currentPage++;
                    loadAccounts(accountTypeIds,accountTypeFilter,currencyFilter,dateFrom,dateTo);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAccountsReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // When account types are not cached, a session refresh starts with no callback. Setup does
        // not wait for it, so buildFilterItems below may still return null.
        if (!AppDataManager.getInstance().isAccountTypesLoaded()){
            AuthSession.INSTANCE.refresh(null);
        }
        setupViews();
    }

    private void setupViews() {
        rootView = binding.parentView;
        layoutManager = new LinearLayoutManager(this);
        binding.rvAccountsReview.setLayoutManager(layoutManager);
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.black, R.color.black_13, R.color.black_26);
        setupAdapter();

        filterItems = buildFilterItems();

        binding.rvAccountsReview.addOnScrollListener(scrollListener);
        binding.llAccountReviewFilter.setOnClickListener(this);
        binding.accountReviewLlAddAccount.setOnClickListener(this);

        binding.swipeRefreshLayout.setOnRefreshListener(this::refreshAccounts);
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Reloads page 1 with the current filters every time the activity comes to the foreground,
        // including the first start, so the initial fetch happens here rather than in onCreate.
        refreshAccounts();
    }

    /**
     * Builds the flat row list for the filter dialog in this order: a header and one row per
     * cached account type; a header, an "all" row and one row per currency; then a header and a
     * single date row. It returns null rather than a partial list when types or currencies are not
     * loaded.
     */
    private List<FilterModel> buildFilterItems() {
        List<FilterModel> items = new ArrayList<>();

        AppDataManager sharedPrefs = AppDataManager.getInstance();
        List<AccountTypeModel> accountTypes = sharedPrefs.getAccountTypes();
        List<AccountCurrencyModel> accountCurrencies = sharedPrefs.getAccountCurrencies();


        if (!sharedPrefs.isAccountTypesLoaded() || !sharedPrefs.isCurrenciesLoaded()) {
            return null;
        }

        // Add Account Type header and items
        items.add(new FilterModel(getString(R.string.account_type_title), ItemViewType.HEADER));
        for (AccountTypeModel type : accountTypes) {
            items.add(new FilterModel(type.getId(), type.getName(), FilterType.ACCOUNT_TYPE, ItemViewType.NORMAL));
        }

        // Add Account Currency header and items
        items.add(new FilterModel(getString(R.string.account_currency_title), ItemViewType.HEADER));
        // The "all" row and the date row use the fixed id 999 instead of an id taken from the
        // cached data.
        items.add(new FilterModel(999,getString(R.string.all), FilterType.ACCOUNT_CURRENCY, ItemViewType.NORMAL));
        for (AccountCurrencyModel currency : accountCurrencies) {
            items.add(new FilterModel(currency.getId(), currency.getName(), FilterType.ACCOUNT_CURRENCY, ItemViewType.NORMAL));
        }

        // Add Date Range header and item
        items.add(new FilterModel(getString(R.string.date), ItemViewType.HEADER));
        items.add(new FilterModel(999, "Date", FilterType.DATE, ItemViewType.DATE));
        return items;
    }

    @Override
    public int getTitleRes() {
        return R.string.my_trading_accounts;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        if (id == R.id.iv_main_back) {
            AccountsReviewActivity.this.finish();
        } else if (id == R.id.ll_account_review_filter) {
            openFilter();
        } else if (id == R.id.account_review_ll_add_account) {
            showAccountTypeDialog();
        }
    }

    /**
     * The dialog opens at once only when the cached data is complete. Otherwise it opens later
     * from onLoginResult, after the asynchronous load finishes.
     */
    private void openFilter() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
        } else if (checkLoginForFilter()) {
            showFilterDialog();
        }
    }



    /**
     * Offers a real or a demo account. Either button opens OpenAccountActivity with the matching
     * is_demo_account extra and then closes this dialog.
     */
    private void showAccountTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountsReviewActivity.this);
        View dialogView = LayoutInflater.from(AccountsReviewActivity.this).inflate(R.layout.dialog_account_type, null, false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        dialogView.findViewById(R.id.btn_open_trading_account).setOnClickListener(v -> onTradingAccountClicked(dialog, v));
        dialogView.findViewById(R.id.btn_open_demo_account).setOnClickListener(v -> onDemoAccountClicked(dialog, v));

        dialog.show();
    }

    private void onTradingAccountClicked(AlertDialog dialog, View v) {
        openOpenAccount(false);
        dialog.dismiss();
    }

    private void onDemoAccountClicked(AlertDialog dialog, View v) {
        openOpenAccount(true);
        dialog.dismiss();
    }

    private void openOpenAccount(boolean isDemo){
        Intent i = new Intent(AccountsReviewActivity.this, OpenAccountActivity.class);
        i.putExtra("is_demo_account", isDemo);
        startActivity(i);
    }

    /**
     * Returns true only when account types, user data and currencies are all cached. Otherwise it
     * shows a progress dialog, starts AppDataManager.loadData and returns false, and the filter
     * dialog is then shown from onLoginResult.
     */
    private boolean checkLoginForFilter() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            AppDataManager sharedPrefs = AppDataManager.getInstance();
            if (sharedPrefs.isAccountTypesLoaded() && sharedPrefs.isUserDataLoaded() && sharedPrefs.isCurrenciesLoaded()) {
                return true;
            } else {
                DialogUtils.showProgress(this);
                sharedPrefs.loadData(this, this::onLoginResult);
                return false;
            }
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return false;
        }
    }

    /**
     * Any result other than "cancel" counts as success and opens the filter dialog. The progress
     * dialog shown by checkLoginForFilter is hidden in both cases.
     */
    private void onLoginResult(String result) {
        DialogUtils.hideProgress();
        if (result.equals("cancel")) {
            DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
        } else {
            showFilterDialog();
        }
    }

    /**
     * The filter adapter is reused from one opening to the next, so earlier selections stay
     * visible. It is recreated only when the adapter or the item list is null, for example after
     * resetFilters drops it or when data was missing at setup. An exception while building is
     * printed, and the dialog is then not shown.
     */
    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountsReviewActivity.this);
        final AlertDialog dialog = builder.create();
        try {
            LayoutInflater inflater = dialog.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_account_review_filter, null);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            RecyclerView rvFilter = dialogView.findViewById(R.id.rv_accounts_review_filter);
            Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
            Button btnReset = dialogView.findViewById(R.id.btn_reset);

            rvFilter.setLayoutManager(new CustomLinearLayoutManager(AccountsReviewActivity.this));
            if (filterAdapter == null || filterItems == null){
                filterItems = buildFilterItems();
                filterAdapter = new AccountsReviewFilterAdapter(AccountsReviewActivity.this, filterItems);
            }
            rvFilter.setAdapter(filterAdapter);

            btnReset.setOnClickListener(v -> onFilterReset(dialog,v));

            btnConfirm.setOnClickListener(v -> onFilterConfirm(dialog,v));

            dialog.setView(dialogView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onFilterReset(AlertDialog dialog, View v) {
        dialog.dismiss();
        resetFilters();
    }

    /**
     * Reads the selections from the adapter, joins each list into a comma-separated string and
     * reloads from page 1. A date of 0 or less becomes an empty string, so that bound is not sent.
     * Example: selected types [3, 7] become "3,7".
     */
    private void onFilterConfirm(AlertDialog dialog, View v) {
        dialog.dismiss();
        List<Integer> selectedAccountTypes = filterAdapter.getSelectedAccountTypes();
        List<Integer> selectedAccountType = filterAdapter.getSelectedAccountTypeFilters();
        List<Integer> selectedCurrencies = filterAdapter.getSelectedCurrencies();
        dateFrom = String.valueOf(filterAdapter.getDateFrom() > 0 ?
                filterAdapter.getDateFrom() : "");
        dateTo = String.valueOf(filterAdapter.getDateTo() > 0 ?
                filterAdapter.getDateTo() : "");

        // When both dates are set and the start is later than the end, a message is shown and
        // nothing loads. The two date fields already hold the new values at this point, while the
        // id filters keep their previous values.
        if (!dateFrom.equals("") && !dateTo.equals("")
                && Long.valueOf(dateFrom) > Long.valueOf(dateTo)) {
           DialogUtils.showSnackbar(rootView, getString(R.string.invalid_filter_date));
            return;
        }


        accountTypeIds = TextUtils.join(",", selectedAccountTypes);
        accountTypeFilter = TextUtils.join(",", selectedAccountType);
        currencyFilter = TextUtils.join(",", selectedCurrencies);
        currentPage = 1;
        isLoading = false;
        isLastPage = false;

        loadAccounts(accountTypeIds,accountTypeFilter,currencyFilter,dateFrom,dateTo);
    }

    /**
     * Used by pull-to-refresh and onResume. It keeps the current filters, restarts from page 1 and
     * clears both paging flags so the scroll listener can load pages again.
     */
    private void refreshAccounts() {
        currentPage = 1;
        isLoading = false;
        isLastPage = false;

        loadAccounts(accountTypeIds,accountTypeFilter,currencyFilter,dateFrom,dateTo);
    }

    /**
     * Clears the adapter's selections and every filter field, reloads page 1 with no filters, and
     * then drops the adapter so the next filter dialog builds a fresh one. Nothing happens if the
     * filter dialog was never opened.
     */
    private void resetFilters() {
        if (filterAdapter != null) {
            filterAdapter.clearSelection();
            accountTypeIds = "";
            accountTypeFilter = "";
            currencyFilter = "";
            dateFrom = "";
            dateTo = "";
            currentPage = 1;
            isLoading = false;
            isLastPage = false;
            loadAccounts("","","","","");
            filterAdapter = null;

        }
    }

    private boolean checkNetwork() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            return true;
        } else {
            String message = getString(R.string.no_internet);
            DialogUtils.showSnackbar(rootView, message);
            return false;
        }
    }

    /**
     * Fetches one page of ten accounts for currentPage, sorted by balance descending. The scroll
     * listener is detached while the request runs so scrolling cannot start an overlapping load.
     * It is attached again when a successful response with a non-null body arrives. With no
     * network, the spinner is stopped and no request is made.
     */
    private void loadAccounts(String typeIds,String typeFilter, String currency, String dateFrom, String dateTo) {
        if (!checkNetwork()){
            binding.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        binding.rvAccountsReview.removeOnScrollListener(scrollListener);
        binding.swipeRefreshLayout.setRefreshing(true);
        com.velnetro.broker.data.web.ApiClient.getAccountsReview(NetworkUtils.getToken(),
                typeIds,
                typeFilter,
                currency,
                dateFrom,
                dateTo,
                "balance",
                "desc",
                currentPage,
                10,new Callback<AccountsReviewsResponse>() {
                    @Override
                    public void onResponse(Call<AccountsReviewsResponse> call, Response<AccountsReviewsResponse> response) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        if (response.isSuccessful()) {
                            AccountsReviewsResponse resp = response.body();
                            if (resp == null) {
                                DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
                                return;
                            }

                            binding.rvAccountsReview.addOnScrollListener(scrollListener);
                            if (resp.getResponseCode() == 200) {
                                List<AccountModel> newAccounts = resp.getAccounts();
                                if (newAccounts != null) {
                                    isLoading = false;

                                    // Page 1 replaces the whole list and rebuilds the adapter,
                                    // which discards older pages. Later pages are appended, and
                                    // only the inserted range is notified. Example: with 10
                                    // accounts held and 10 new ones, positions 10 to 19 are
                                    // notified.
                                    if (currentPage == 1) {
                                        accounts = new ArrayList<>(newAccounts);
                                        setupAdapter();
                                    } else {
                                        int previousSize = accounts.size();
                                        accounts.addAll(newAccounts);
                                        accountsAdapter.notifyItemRangeInserted(previousSize, newAccounts.size());

                                        if (resp.getCurrent() == resp.getPages()) {
                                            isLastPage = true;
                                        }
                                    }
                                }
                            }
                        } else {
                            NetworkUtils.handleErrorResponse(AccountsReviewActivity.this, rootView, response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountsReviewsResponse> call, Throwable t) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Binds a new adapter to the current accounts list object. appends are notified on
     * accountsAdapter, so it must wrap the same list object that accounts refers to.
     */
    private void setupAdapter() {
        accountsAdapter = new AccountsReviewAdapter(this, accounts);
        binding.rvAccountsReview.setAdapter(accountsAdapter);
    }

}
