/*
 * Shows a paged, filterable list of the user's trading accounts and lets the user start opening a
 * new one. Every load goes through fetchAccountsReviewFromServer. It requests ten records per
 * page, using the page counter and the five filter strings held in fields. Page 1 replaces the
 * list and adapter, and later pages are appended. The scroll listener moves to the next page when
 * the end of the list is in view, while pull-to-refresh, onResume and the filter dialog's confirm
 * and reset buttons first set page back to 1. The filter dialog is built from reference data in
 * ReferenceCacheUtility, and checkAndDownloadData downloads that data first when part of it is
 * missing.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.AccountReviewFilterAdapter;
import com.velnetro.broker.adapters.AccountsReviewAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.responses.AccountsReviewsResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.ReferenceCacheUtility;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountsReviewActivity extends RalsaLia {

    private View parentView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView recyclerView;
    private List<AccountModel> list;
    private AccountsReviewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page index sent to the server. It is incremented before a scroll-triggered fetch
     * and reset to 1 whenever the list must be reloaded from the start.
     */
    private int page = 1;
    /**
     * Set by the scroll listener before a next-page request and cleared only when a 200 response
     * with a non-null account list arrives, so further scrolling cannot bump the page meanwhile.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when an appended page reports current equal to pages, which stops the scroll
     * listener from requesting more.
     */
    private boolean isLastPage = false;

    /**
     * Rows for the filter dialog, or null when the account type or currency reference data was not
     * cached when the list was built.
     */
    private List<FilterModel> filteredList;
    private AccountReviewFilterAdapter filterAdapter;

    /**
     * Comma-joined id lists set by the filter dialog's confirm button and emptied by reset; every
     * fetch passes them as they are.
     */
    String filterTypes = "", filterCurrencies = "", filterLeverage = "";
    /**
     * Dates held as the filter adapter's numeric values turned into strings, or empty when not
     * chosen.
     */
    String startDate = "", endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_review);
        intViews();
    }

    private void intViews() {
        View addAccount = findViewById(R.id.account_review_ll_add_account);
        parentView = findViewById(R.id.parent_view);
        swipeRefreshLayout = findViewById(R.id.srl_accounts_review);
        recyclerView = findViewById(R.id.rv_accounts_review);
        View filter = findViewById(R.id.ll_account_review_filter);

        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.black, R.color.black_13, R.color.black_26);

        setupAdapter();
        // May be null if the reference data is not cached yet; showFilterDialog rebuilds it in
        // that case.
        filteredList = getFilterData();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        filter.setOnClickListener(this);
        addAccount.setOnClickListener(this);
        // Pull-to-refresh reloads from page 1 and keeps the current filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


    }

    /**
     * Resets the paging state so that the response takes the page-1 branch and replaces the list
     * instead of appending to it.
     */
    private void refreshData() {
        page = 1;
        isLoading = false;
        isLastPage = false;
        fetchAccountsReviewFromServer(filterTypes, filterCurrencies, filterLeverage, startDate, endDate);
    }

    /**
     * A new adapter is wrapped around the current list field. This is needed after page 1 because
     * the field then points to a new ArrayList that an old adapter would not hold.
     */
    private void setupAdapter() {
        adapter = new AccountsReviewAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: with 10 rows loaded, the first visible row at position 4 and 6 rows on
            // screen, 6 + 4 >= 10, so page 2 is requested.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    // A first page shorter than ten rows never triggers paging, because at least
                    // ten loaded rows are required.
                    if (pastVisibleItems >= 0 && totalItemCount >= 10) {

                        // The flag is set before the request so that further onScrolled events
                        // during it cannot increment page again.
                        isLoading = true;
                        page++;

                        fetchAccountsReviewFromServer(filterTypes, filterCurrencies, filterLeverage, startDate, endDate);

                    }
                }
            }
        }
    };

    private void fetchAccountsReviewFromServer(String filterType, String currency, String leverages, String startDate, String endDate) {
        if (!validateViews()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The scroll listener is detached while a request runs and is added back in onResponse
        // once a body has been parsed, so scrolling cannot start a second request in between.
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        swipeRefreshLayout.setRefreshing(true);

        String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        String language = FCUtils.getCurrentLanguage(this);

        // Results are sorted by id ascending, ten per page; ten is also the row count the scroll
        // listener requires before it pages.
        APIController.getAccountsReviews(this, language, token, filterType, currency, leverages, startDate,
                endDate, "id", "asc", page, 10, new Callback<AccountsReviewsResponse>() {
                    @Override
                    public void onResponse(Call<AccountsReviewsResponse> call, Response<AccountsReviewsResponse> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (!response.isSuccessful()) {
                            FCUtils.handleErrorBody(AccountsReviewActivity.this, parentView, response.errorBody());
                            return;
                        }

                        AccountsReviewsResponse genericResponse = response.body();
                        if (genericResponse == null) {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                            return;
                        }
                        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                        int responseCode = genericResponse.getResponseCode();
                        // Only a body response code of 200 changes the list; any other code leaves
                        // the shown rows as they were.
                        if (responseCode == 200) {

                            List<AccountModel> reviewList = genericResponse.getAccounts();
                            if (reviewList == null)
                                return;

                            isLoading = false;
                            // On page 1 the old rows are dropped and a new adapter redraws
                            // everything; isLastPage is checked only on later pages.
                            if (page == 1) {
                                list.clear();
                                list = new ArrayList<>(reviewList);
                                setupAdapter();
                            } else {
                                // The start index is taken before addAll; for example, 10 existing
                                // rows plus 10 new ones notifies an insert at positions 10 to 19.
                                int count = list.size();
                                list.addAll(reviewList);
                                adapter.notifyItemRangeInserted(count, reviewList.size());
                                if (genericResponse.getCurrent() == genericResponse.getPages()) {
                                    isLastPage = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountsReviewsResponse> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Checks only network connectivity. When it is missing, a snackbar is shown and the caller
     * stops the refresh spinner.
     */
    private boolean validateViews() {
        String errorMsg = "";

        if (!FCUtils.isNetworkAvailable(this))
            errorMsg = getString(R.string.no_internet);

        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showSnackBar(parentView, errorMsg);
            return false;
        }
        return true;
    }

    /**
     * A fresh dialog is built on every call, but filterAdapter is kept across calls, so earlier
     * selections stay until reset sets it to null.
     */
    private void showFilterDialog() {
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        try {
            LayoutInflater inflater = alert.getLayoutInflater();
            View view = inflater.inflate(R.layout.dialog_account_review_filter, null);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RecyclerView recyclerView = view.findViewById(R.id.rv_accounts_review_filter);
            final Button confirm = view.findViewById(R.id.btn_confirm);
            final Button reset = view.findViewById(R.id.btn_reset);

            LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);

            recyclerView.setLayoutManager(linearLayoutManager);
            // The rows and adapter are rebuilt after reset, or when reference data was missing
            // when the activity started.
            if (filterAdapter == null || filteredList == null) {
                filteredList = getFilterData();
                filterAdapter = new AccountReviewFilterAdapter(this, filteredList);
            }
            recyclerView.setAdapter(filterAdapter);

            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alert.dismiss();
                    resetAllFields();
                }
            });

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alert.dismiss();
                    List<Integer> accountTypeIds = filterAdapter.getFilterAccountType();
                    List<Integer> currencyIds = filterAdapter.getFiltersCurrencies();
                    List<Integer> leverageIds = filterAdapter.getFiltersLeverage();

                    // A value of zero or less means no date was picked, and the string branch then
                    // yields an empty string.
                    startDate = String.valueOf(filterAdapter.getStartDate() > 0 ? filterAdapter.getStartDate() : "");
                    endDate = String.valueOf(filterAdapter.getEndDate() > 0 ? filterAdapter.getEndDate() : "");

                    // The dates are compared only when both are set. A start after the end shows
                    // an error and returns before the filters or paging change.
                    if (!startDate.equals("") && !endDate.equals("")) {
                        long fromDate = Long.valueOf(startDate);
                        long toDate = Long.valueOf(endDate);

                        if (fromDate > toDate) {
                            DialogUtils.showSnackBar(parentView, getString(R.string.invalid_filter_date));
                            return;
                        }
                    }

                    // Id lists become comma-separated strings; for example, [2, 5] gives "2,5" and
                    // an empty list gives "".
                    filterTypes = android.text.TextUtils.join(",", accountTypeIds);
                    filterCurrencies = android.text.TextUtils.join(",", currencyIds);
                    filterLeverage = android.text.TextUtils.join(",", leverageIds);

                    // Paging is reset so that the filtered results replace the list instead of
                    // being appended to it.
                    page = 1;
                    isLoading = false;
                    isLastPage = false;

                    fetchAccountsReviewFromServer(filterTypes, filterCurrencies, filterLeverage, startDate, endDate);
                }
            });

            alert.setView(view);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no filter adapter exists. Otherwise it clears the selections and filters,
     * reloads page 1, and drops the adapter so the next dialog starts from new rows.
     */
    private void resetAllFields() {
        if (filterAdapter != null) {
            filterAdapter.clearData();
            filterTypes = "";
            filterCurrencies = "";
            filterLeverage = "";
            startDate = "";
            endDate = "";
            page = 1;
            isLoading = false;
            isLastPage = false;
            fetchAccountsReviewFromServer(filterTypes, filterCurrencies, filterLeverage, startDate, endDate);
            filterAdapter = null;
        }
    }

    /**
     * Builds one flat list: a header followed by a row for each account type, a currency header
     * with an "all" row (id 999) ahead of each currency, then a date header and a single date row.
     */
    private List<FilterModel> getFilterData() {

        List<FilterModel> list = new ArrayList<>();
        ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();
        List<AccountTypeModel> accountTypeModels = referenceCacheUtility.getAccountTypeModel();
        List<AccountCurrencyModel> currencyModels = referenceCacheUtility.getCurrencyModels();

        // Returns null when either the account type or the currency cache is unavailable.
        if (!referenceCacheUtility.accountTypeDataAvailable() || !referenceCacheUtility.currencyDataAvailable()) {
            return null;
        }

        list.add(new FilterModel(getString(R.string.account_type_title), AppConstants.ItemType.HEADER));
        for (AccountTypeModel accountTypeModel : accountTypeModels) {
            list.add(new FilterModel(accountTypeModel.getId(), accountTypeModel.getName(), AppConstants.Filter.ACCOUNT_TYPE, AppConstants.ItemType.NORMAL));
        }

        list.add(new FilterModel(getString(R.string.account_currency_title), AppConstants.ItemType.HEADER));
        list.add(new FilterModel(999, getString(R.string.all), AppConstants.Filter.ACCOUNT_CURRENCY, AppConstants.ItemType.NORMAL));
        for (AccountCurrencyModel currencyModel : currencyModels) {
            list.add(new FilterModel(currencyModel.getId(), currencyModel.getName(), AppConstants.Filter.ACCOUNT_CURRENCY, AppConstants.ItemType.NORMAL));
        }

        list.add(new FilterModel(getString(R.string.date), AppConstants.ItemType.HEADER));
        list.add(new FilterModel(999, "Date", AppConstants.Filter.DATE, AppConstants.ItemType.DATE));

        return list;
    }

    /**
     * Handles back, add-account and filter taps after passing the click to super.onClick.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_main_back: {
                finish();
                break;
            }
            case R.id.account_review_ll_add_account: {
                actionShowAccountTypeDialog();
                break;
            }
            case R.id.ll_account_review_filter: {
                actionAccountReviewFilter();
                break;
            }
        }

    }

    /**
     * Offers two buttons that each open OpenAccountActivity, with is_demo_account false for a
     * trading account and true for a demo account, then close the dialog.
     */
    private void actionShowAccountTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_account_type, null, false);
        builder.setView(view);

        final AlertDialog dialogAccountType = builder.create();

        view.findViewById(R.id.btn_open_trading_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionOpenAccount(false);
                dialogAccountType.dismiss();
            }
        });

        view.findViewById(R.id.btn_open_demo_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionOpenAccount(true);
                dialogAccountType.dismiss();
            }
        });

        dialogAccountType.show();
    }

    private void actionOpenAccount(boolean isDemo) {
        Intent intent = new Intent(this, OpenAccountActivity.class);
        intent.putExtra("is_demo_account", isDemo);
        startActivity(intent);
    }

    /**
     * Opens the dialog straight away only when the reference data is already cached; otherwise
     * checkAndDownloadData opens it after downloading the data.
     */
    private void actionAccountReviewFilter() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }

        if (!checkAndDownloadData())
            return;

        showFilterDialog();
    }

    /**
     * Returns true only when account type, leverage and currency data are all cached. Otherwise it
     * shows a loading indicator, starts fetchAll and returns false. The callback then opens the
     * filter dialog itself, unless the result is "cancel", which shows an error snackbar.
     */
    private boolean checkAndDownloadData() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return false;
        }
        ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();
        if (referenceCacheUtility.accountTypeDataAvailable() && referenceCacheUtility.leverageDataAvailable() && referenceCacheUtility.currencyDataAvailable()) {
            return true;
        } else {
            DialogUtils.showLoading(this);
            referenceCacheUtility.fetchAll(this, new CallbackListener() {
                @Override
                public void callback(String result) {
                    DialogUtils.dismiss();
                    if (result.equals("cancel")) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    } else {
                        showFilterDialog();
                    }
                }
            });
        }

        return false;
    }

    /**
     * Reloads from page 1 each time the screen comes to the foreground, including right after
     * onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.my_trading_accounts;
    }
}
