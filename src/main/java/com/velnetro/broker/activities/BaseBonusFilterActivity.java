/*
 * Provides the shared filter flow for the bonus and trading-credit list screens. It loads the
 * user's accounts into accountModels and builds a filter list of account, status and date entries
 * from those accounts and from cached status data. That list is shown in a dialog. Tapping the
 * filter view first asks the subclass, through checkAndDownloadData, whether data is ready, then
 * opens the dialog. Confirming stores the chosen accounts and statuses as comma-joined strings
 * plus the date strings, rewinds paging and calls the subclass's loadData, while resetting clears
 * those fields and reloads. The adapter and its list survive between openings, so selections
 * persist until a reset.
 */
package com.velnetro.broker.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.BonusAndCreditFilterAdapter;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.TradingCreditStatusModel;
import com.velnetro.broker.models.TurnoverStatusModel;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.cacheUtilities.ReferenceCacheUtility;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base activity for handling filters and data fetching.
 * Child activities must implement the abstract methods.
 */
public abstract class BaseBonusFilterActivity extends RalsaLia {

    @BindView(R.id.parent_view)
    View parentView;
    @BindView(R.id.filterView)
    View filterContainer;
    @BindView(R.id.ll_filter)
    View filterView;

    protected int pageSize;
    /**
     * Filled by fetchAccountsFromServer and read by getFilterData; it must already exist when a
     * successful account response arrives, because accounts are appended to it rather than
     * assigned.
     */
    protected ArrayList<AccountParentModel> accountModels;
    /**
     * Paging state that both confirm and reset rewind, page back to 1 and isLastPage to false,
     * before calling loadData, so a new filter starts from the first page.
     */
    protected int page;
    protected boolean isLastPage;
    protected boolean isRequestInProgress;
    /**
     * Kept across dialog openings together with filteredList; showFilterDialog rebuilds both only
     * when either is null, and resetAllFields drops the adapter so the next opening starts from
     * fresh entries.
     */
    protected BonusAndCreditFilterAdapter filterAdapter;
    protected List<FilterModel> filteredList;
    /**
     * Comma-separated selections written by the confirm button, for example accounts 101 and 102
     * become "101,102"; resetAllFields puts all four strings back to empty.
     */
    String filterStatus = "";
    String filterAccounts = "";
    String startDateString = "";
    String endDateString = "";
    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getFilterData can test which concrete activity is running and pick the matching
        // status source.
        mContext = this;
    }

    /**
     * Fetches account details to filter the data with account number.
     */
    protected void fetchAccountsFromServer(final Context context) {
        // Without a network the request is skipped and only a snackbar is shown.
        if (FCUtils.isNetworkAvailable(context)) {
            String language = FCUtils.getCurrentLanguage(context);
            // The filter view is disabled while the request is in flight and enabled again in both
            // onResponse and onFailure, so it is not usable while accounts are still loading.
            filterView.setEnabled(false);
            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
            APIController.getAccounts(context, language, authToken, new Callback<GetAccountsResponse>() {
                @Override
                public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response) {
                    filterView.setEnabled(true);
                    if (response.isSuccessful()) {
                        GetAccountsResponse getAccountsResponse = response.body();
                        if (getAccountsResponse != null) {
                            // Accounts are appended only when the HTTP call succeeded and the
                            // body's own response code is 200; any other body code is ignored
                            // without a message.
                            if (getAccountsResponse.getResponseCode() == 200) {
                                accountModels.addAll(getAccountsResponse.getAccountList());
                                // Sorted in place after each append, so the filter list shows
                                // accounts in the order sortAccountList defines.
                                FCUtils.sortAccountList(accountModels);
                            }
                        }
                    } else {
                        // Unsuccessful HTTP responses hand their error body to
                        // FCUtils.handleErrorBody, which reports against parentView.
                        FCUtils.handleErrorBody(context, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<GetAccountsResponse> call, Throwable t) {
                    filterView.setEnabled(true);
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    /**
     * Display filter dialog.
     * It will show the account number, status and date to filter.
     */
    protected void showFilterDialog() {
        // A new dialog is built on each opening, while the adapter inside it may be reused.
        final AlertDialog alert = new AlertDialog.Builder(this).create();

        try {
            LayoutInflater inflater = alert.getLayoutInflater();
            @SuppressLint("InflateParams") View root = inflater.inflate(R.layout.dialog_account_review_filter, null);
            // The transparent window background lets the inflated layout's own background and
            // shape show.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RecyclerView rvAccountReviewFilter = root.findViewById(R.id.rv_accounts_review_filter);
            Button btnConfirm = root.findViewById(R.id.btn_confirm);
            Button btnReset = root.findViewById(R.id.btn_reset);
            rvAccountReviewFilter.setLayoutManager(new CustomLinearLayoutManager(this));

            if (filterAdapter == null || filteredList == null) {
                //setting filter data to recycler view
                filteredList = getFilterData(accountModels);
                // getFilterData returns null when the required status cache or the account list is
                // missing; in that case no dialog is shown at all.
                if (filteredList == null) {
                    return;
                }
                filterAdapter = new BonusAndCreditFilterAdapter(this, filteredList);
            }

            rvAccountReviewFilter.setAdapter(filterAdapter);


            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset closes the dialog first, then clears the filter fields and reloads
                    // through resetAllFields.
                    alert.dismiss();
                    resetAllFields();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();

                    List<Integer> filterAccounts = filterAdapter.getFilterAccounts();
                    List<String> filterStatus = filterAdapter.getFilterStatus();

                    // The ternary mixes a number and a string, so String.valueOf yields either the
                    // digits or an empty string; a start date of 5000 gives "5000", while 0 gives
                    // "", meaning no start date was picked.
                    String startDate = String.valueOf(filterAdapter.getStartDate() > 0 ? filterAdapter.getStartDate() : "");
                    String endDate = String.valueOf(filterAdapter.getEndDate() > 0 ? filterAdapter.getEndDate() : "");

                    // Dates are compared only when both ends are set; a start after the end shows
                    // an error, and because the dialog is already dismissed, the previous filter
                    // stays in force.
                    if (!startDate.equals("") && !endDate.equals("")) {
                        if (Long.parseLong(startDate) > Long.parseLong(endDate)) {
                            DialogUtils.showSnackBar(parentView, getString(R.string.invalid_filter_date));
                            return;
                        }
                    }

                    startDateString = filterAdapter.getStartDateString();
                    endDateString = filterAdapter.getEndDateString();

                    // Qualified with the outer class because the local lists of the same name
                    // shadow the fields; a list [101, 102] is stored as "101,102".
                    BaseBonusFilterActivity.this.filterAccounts = TextUtils.join(",", filterAccounts);
                    BaseBonusFilterActivity.this.filterStatus = TextUtils.join(",", filterStatus);
                    page = 1;
                    isLastPage = false;
                    loadData();
                }
            });
            alert.setView(root);
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clears all fields and reload data
     */
    protected void resetAllFields() {
        // Does nothing when no adapter exists, either because the dialog was never built or
        // because a reset already happened.
        if (filterAdapter != null) {
            filterAdapter.clearData();
            filterAccounts = "";
            filterStatus = "";
            startDateString = "";
            endDateString = "";
            page = 1;
            isRequestInProgress = false;
            isLastPage = false;
            // loadData is called with the cleared fields; the adapter is dropped afterwards so the
            // next showFilterDialog rebuilds every entry from scratch.
            loadData();
            filterAdapter = null;
        }
    }

    /**
     * Returns list of status and accounts for the filter interface.
     *
     * @param accountModels Account models which are needed to be filtered.
     * @return List containing data to display in recycler view.
     */
    protected List<FilterModel> getFilterData(ArrayList<AccountParentModel> accountModels) {
        // The list is built in order: an account header, an All entry and one entry per account,
        // then a status header, an All entry and the statuses, then a date header and a single
        // date row.
        List<FilterModel> filterList = new ArrayList<>();
        ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();
        //loading accounts and status data
        List<TurnoverStatusModel> bonusStatusList = referenceCacheUtility.getBonusStatusModels();
        List<TradingCreditStatusModel> creditStatusList = referenceCacheUtility.getCreditsStatusModels();
        //checking which activity this filter is called from
        if (mContext instanceof TradingCreditsActivity) {
            // For any activity other than these two, neither guard runs, and the status section
            // holds only its All entry.
            if (!referenceCacheUtility.creditsStatusDataAvailable() || accountModels == null || accountModels.size() == 0) {
                return null;
            }
        } else if (mContext instanceof TurnoverBonusActivity) {
            if (!referenceCacheUtility.bonusStatusDataAvailable() || accountModels == null || accountModels.size() == 0) {
                return null;
            }
        }
        //filtering accounts
        FilterModel accHeader = new FilterModel(getString(R.string.account_number
        ), AppConstants.ItemType.HEADER);
        filterList.add(accHeader);
        // The account and status All entries both use id 999 and differ only in their filter type.
        FilterModel allAcc = new FilterModel(999, getString(R.string.all),
                AppConstants.Filter.ACCOUNT_NUMBER, AppConstants.ItemType.NORMAL);
        filterList.add(allAcc);
        for (AccountParentModel model :
                accountModels) {
            // Accounts that are not AccountModel instances get number 0, so their label reads like
            // "0(USD)"; an AccountModel numbered 1234 in EUR gives "1234(EUR)".
            int accNumber = 0;
            if (model instanceof AccountModel) {
                accNumber = ((AccountModel) model).getNumber();
            }

            String accountLabel = accNumber + "(" + model.getCurrency() + ")";
            filterList.add(new FilterModel(model.getId(), accountLabel, accNumber,
                    AppConstants.Filter.ACCOUNT_NUMBER, AppConstants.ItemType.NORMAL));
        }

        //all status
        FilterModel statusHeader = new FilterModel(getString(R.string.status), AppConstants.ItemType.HEADER);
        filterList.add(statusHeader);
        FilterModel allStatus = new FilterModel(999, getString(R.string.all), AppConstants.Filter.STATUS,
                AppConstants.ItemType.NORMAL);
        filterList.add(allStatus);

        //conditionally filtering status
        if (mContext instanceof TurnoverBonusActivity) {
            for (TurnoverStatusModel bonusStatusModel :
                    bonusStatusList) {
                filterList.add(new FilterModel(bonusStatusModel.getId(), bonusStatusModel.getLabel(),
                        AppConstants.Filter.STATUS, AppConstants.ItemType.NORMAL));
            }
        } else if (mContext instanceof TradingCreditsActivity) {
            // Statuses whose code equals the refused or canceled-by-client strings are not listed
            // one by one. Their ids are gathered into a single Cancelled entry, so ids 4 and 6
            // give one entry keyed by "4,6".
            List<String> cancelledStatusIds = new ArrayList<>();
            for (TradingCreditStatusModel tradingCreditStatusModel :
                    creditStatusList) {
                String code = tradingCreditStatusModel.getCode();
                if (!com.velnetro.broker.utils.TextUtils.isEmpty(code) && (code.equals(getString(R.string.refused)) || code.equals(getString(R.string.canceled_by_client)))) {
                    cancelledStatusIds.add(String.valueOf(tradingCreditStatusModel.getId()));
                } else {
                    filterList.add(new FilterModel(tradingCreditStatusModel.getId(), tradingCreditStatusModel.getLabel(),
                            AppConstants.Filter.STATUS, AppConstants.ItemType.NORMAL));
                }
            }
            if (cancelledStatusIds.size() > 0) {
                String arrayOfStatus = TextUtils.join(",", cancelledStatusIds);
                filterList.add(new FilterModel(arrayOfStatus, getString(R.string.cancelled), AppConstants.Filter.STATUS,
                        AppConstants.ItemType.NORMAL));
            }
        }
        //Adding date to filter
        FilterModel dateHeader = new FilterModel(getString(R.string.date), AppConstants.ItemType.HEADER);
        filterList.add(dateHeader);
        // The single date row carries item type DATE, unlike the NORMAL selectable rows above it.
        FilterModel date = new FilterModel(999, "Date",
                AppConstants.Filter.DATE, AppConstants.ItemType.DATE);
        filterList.add(date);
        return filterList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_filter:
                // Opening the filter needs a network connection, and the subclass's
                // checkAndDownloadData must return true before the dialog is built.
                if (FCUtils.isNetworkAvailable(this)) {
                    if (!checkAndDownloadData()) return;
                    showFilterDialog();
                } else {
                    DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
                }
                break;
        }
    }

    /**
     * Checks if data is present to filter.
     *
     * @return true if the filter dialog can be shown.
     */
    protected abstract boolean checkAndDownloadData();

    /**
     * Load data for the activity.
     */
    protected abstract void loadData();

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

}
