/*
 * Shows the user's paginated payment history in a swipe-to-refresh list, with a filter dialog and
 * a way to cancel withdrawals. The list is refreshed in onResume, and each scroll to the bottom
 * requests the next page through fetchPaymentHistoryFromServer. The page counter, loading flags
 * and filter strings are fields shared by the scroll listener, the refresh handler and the filter
 * dialog. Opening the filter first needs the account list, which is loaded as transitory accounts
 * plus trading accounts, and cached reference data for payment types and statuses. A cancel
 * request updates the row views that the adapter handed over just before the request.
 */
package com.velnetro.broker.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.PaymentHistoryAdapter;
import com.velnetro.broker.adapters.PaymentHistoryFilterAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.PaymentReferenceModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.PaymentHistoryResponse;
import com.velnetro.broker.models.responses.PaymentWithDrawalCancelResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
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

/**
 * Implements the adapter's item click listener, so a row's buttons send their cancel request back
 * to this activity.
 */
public class PaymentHistoryActivity extends RalsaLia implements PaymentHistoryAdapter.onItemClickListener {

    private View paymentHistoryContainer, noHistoryContainer,dataContainer,filter;
    private View parentView;
    private TextView tvEmptyList,tvWithDrawStatus;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    /**
     * isLoading is true while a scroll-triggered page request is in flight, which stops repeated
     * triggers; isLastPage stops further page requests once the server reports the last page.
     */
    private boolean isLoading = false, isLastPage = false;


    private PaymentHistoryAdapter adapter;
    /**
     * On a first-page response this field is replaced by a new ArrayList, so the adapter has to be
     * rebuilt (see setViewsBasedOnListData) before it shows the new items.
     */
    private List<PaymentHistoryModel> list;

    private List<FilterModel> filteredList;
    private PaymentHistoryFilterAdapter filterAdapter;
    private View filterView;
    /**
     * Holds both transitory and trading accounts, mixed as AccountParentModel, and feeds the
     * account section of the filter dialog.
     */
    private List<AccountParentModel> accountParentModels;

    private CardView paymentCardView;

    /**
     * Active filter values sent with each history request: ids joined by commas, and dates as
     * millisecond strings; an empty string means that filter is not applied.
     */
    String filterStatus = "",filterAccounts="",filterTypes = "",startDate = "",endDate = "";

    /**
     * page is 1-based and is reset to 1 on every refresh or filter change; an accountId of 0 means
     * no account was preselected.
     */
    private int page ,accountId;
    private int pageSize = 20;
    /**
     * True when the last response returned at least one item; it keeps the data layout visible
     * even when the list itself is empty.
     */
    private boolean haveData = false;

    @Override
    protected int getToolbarTitle() {
        return R.string.payment_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        initViews();
    }

    /**
     * Only wires views and listeners here; the first data load happens in onResume, so it also
     * runs each time the user comes back to the screen.
     */
    private void initViews() {
        paymentHistoryContainer = findViewById(R.id.fl_payment_history);
        noHistoryContainer = findViewById(R.id.ll_no_history_view);
        dataContainer = findViewById(R.id.ll_payment_history_data_container);
        filter = findViewById(R.id.ll_filter);
        parentView = findViewById(R.id.parent_view);
        tvEmptyList = findViewById(R.id.tv_empty_list);
        recyclerView = findViewById(R.id.rv_payment_history);
        swipeRefresh = findViewById(R.id.srl_payment_history);
        filterView = findViewById(R.id.filterView);
        paymentCardView = findViewById(R.id.payment_card_view);
        layoutManager = new LinearLayoutManager(this);
        accountParentModels = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setColorSchemeResources(R.color.black,R.color.black_13,R.color.black_26);
        list = new ArrayList<>();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        setupAdapter();
        // The click is routed to this activity's onClick, which opens the filter only for the
        // filter view's id.
        filter.setOnClickListener(this);
        setAccountIdFromIntent();
    }

    /**
     * Reads the optional "account_id" extra; a value of 0 or a missing extra leaves the account
     * filter empty, and any other value preselects that account, e.g. 42 gives filterAccounts
     * "42".
     */
    private void setAccountIdFromIntent() {
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            accountId = extras.getInt("account_id",0);
            if(accountId!=0) {
                filterAccounts = String.valueOf(accountId);
            }
        }
    }

    /**
     * Resets paging so the next response replaces the list instead of adding to it; the current
     * filter values are kept.
     */
    private void refreshData() {
        page = 1;
        isLoading = false;
        isLastPage = false;
            fetchPaymentHistoryFromServer(filterStatus,filterAccounts,filterTypes,startDate,endDate);
    }

    /**
     * Chooses one of three layouts: no history at all, no results for the active filters, or the
     * data list.
     */
    private void setViewsBasedOnListData() {
        if(!haveData && (list==null || list.size()<=0)){
            // With no filter set, an empty result means the user has no history at all, so the
            // filter bar is hidden as well.
            if (TextUtils.isEmpty(filterAccounts) && TextUtils.isEmpty(filterTypes) && TextUtils.isEmpty(filterStatus) && TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {
                dataContainer.setVisibility(View.GONE);
                tvEmptyList.setVisibility(View.GONE);
                filterView.setVisibility(View.GONE);
                noHistoryContainer.setVisibility(View.VISIBLE);
                paymentHistoryContainer.setVisibility(View.VISIBLE);
            } else {
                paymentCardView.setVisibility(View.GONE);
                filterView.setVisibility(View.VISIBLE);
                tvEmptyList.setVisibility(View.VISIBLE);
                noHistoryContainer.setVisibility(View.GONE);
                paymentHistoryContainer.setVisibility(View.VISIBLE);
            }
        }else{
            // Data branch: rebuilds the adapter because a first-page load has swapped in a new
            // list instance.
            paymentCardView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.VISIBLE);
            noHistoryContainer.setVisibility(View.GONE);
            tvEmptyList.setVisibility(View.GONE);
            setupAdapter();
            paymentHistoryContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Requests the next page when the last loaded item comes into view. For example, 8 children
     * visible from position 12 of 20 items gives 8 + 12 >= 20, so page goes from 1 to 2.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener =  new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                // Needs at least 10 items before paging starts, and a valid first position, which
                // is -1 while the list is empty.
                if ((visibleItemCount + firstVisibleItemPos) >= totalItemCount && firstVisibleItemPos >= 0 && totalItemCount >= 10) {
                    isLoading = true;
                    page ++;
                    fetchPaymentHistoryFromServer(filterStatus,filterAccounts,filterTypes,startDate,endDate);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };
    /**
     * When the adapter invokes this, the list scrolls so that the last loaded item sits at the
     * top.
     */
    private ClickCallback clickCallback = new ClickCallback() {
        @Override
        public void callback() {
            if(layoutManager!=null && list.size()>0){
                layoutManager.scrollToPositionWithOffset(list.size()-1,0);
            }
        }
    };

    /**
     * Lets the adapter call back into the activity without depending on the activity's type.
     */
    public interface ClickCallback{
        void callback();

    }
    /**
     * Creates a new adapter on the current list instance, and sets up its scroll callback and
     * click listener again each time.
     */
    private void setupAdapter() {
        adapter = new PaymentHistoryAdapter(PaymentHistoryActivity.this, list);
        adapter.setCallback(clickCallback);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Starts a two-step load: transitory accounts first, then fetchTradingAccounts adds trading
     * accounts. The filter button stays disabled until the chain ends, so the dialog is not opened
     * from a half-filled list.
     */
    private void fetchAccountNumbersFromServer() {
        if (!validateViews()) return;
        String currentLanguage = FCUtils.getCurrentLanguage(this);
        String authToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        swipeRefresh.setRefreshing(true);
        // Every exit path of this chain sets this back to enabled, including failures and non-200
        // codes.
        filter.setEnabled(false);
        APIController.getTransitoryAccounts(this, currentLanguage, authToken, new Callback<TransitoryAccountResponse>() {
            @Override
            public void onResponse(Call<TransitoryAccountResponse> call, Response<TransitoryAccountResponse> response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismiss();
                    filter.setEnabled(true);
                    FCUtils.handleErrorBody(PaymentHistoryActivity.this, parentView, response.errorBody());
                    return;
                }
                TransitoryAccountResponse accountResponse = response.body();
                if (accountResponse != null) {
                    if (accountResponse.getResponseCode() == 200) {
                        ArrayList<TransitoryAccountModel> dataList = accountResponse.getData();
                        // Clears only here, so the accounts from an earlier onResume are not
                        // duplicated; the trading accounts are then added after these.
                        accountParentModels.clear();
                        if (dataList != null)
                            accountParentModels.addAll(dataList);
                        // The second request runs only after a 200 code, which makes sure the
                        // transitory accounts are in the list before the combined list is sorted.
                        fetchTradingAccounts();
                    } else {
                        filter.setEnabled(true);
                    }
                } else {
                    DialogUtils.dismiss();
                    filter.setEnabled(true);
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            }

            @Override
            public void onFailure(Call<TransitoryAccountResponse> call, Throwable t) {
                DialogUtils.dismiss();
                filter.setEnabled(true);
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Second step of the account chain; if the network check fails it re-enables the filter
     * itself, because no callback will do it.
     */
    private void fetchTradingAccounts(){
        if(!validateViews()){
            filter.setEnabled(true);
            return;
        }
        APIController.getAccounts(this, FCUtils.getCurrentLanguage(this),
                StorageUtils.getDataFromPreferences(this,"auth_token",""),
                new Callback<GetAccountsResponse>() {
                    @Override
                    public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response) {
                        filter.setEnabled(true);
                        if(!response.isSuccessful()){
                            FCUtils.handleErrorBody(PaymentHistoryActivity.this,parentView, response.errorBody());
                            return;
                        }
                        GetAccountsResponse accountsResponse = response.body();
                        if(accountsResponse!=null && accountsResponse.getResponseCode()== 200){
                            // Adds the trading accounts after the transitory ones, then sorts the
                            // combined list through FCUtils.
                            accountParentModels.addAll(accountsResponse.getAccountList());
                            FCUtils.sortAccountList(accountParentModels);
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAccountsResponse> call, Throwable t) {
                        filter.setEnabled(true);
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Loads page number page with the given filters; page 1 replaces the list, later pages are
     * added to it.
     */
    private void fetchPaymentHistoryFromServer(String statusIds,String accounts,String operationTypes,String startDateInMillis,String endDateInMillis) {
        // Detaches the scroll listener for the whole request so scrolling cannot fire a second
        // page load; it is attached again on a non-null body or in restoreScrollLoading.
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        if (!validateViews()) {
            swipeRefresh.setRefreshing(false);
            restoreScrollLoading();
            return;
        }
        swipeRefresh.setRefreshing(true);
        String accountToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        APIController.getPaymentHistory(this, FCUtils.getCurrentLanguage(this),
                accountToken, statusIds,accounts,operationTypes, "0",startDateInMillis,endDateInMillis, "id", "desc", page, pageSize, new Callback<PaymentHistoryResponse>() {
            @Override
            public void onResponse(Call<PaymentHistoryResponse> call, Response<PaymentHistoryResponse> response) {
                swipeRefresh.setRefreshing(false);
                if (!response.isSuccessful()) {
                    restoreScrollLoading();
                    FCUtils.handleErrorBody(PaymentHistoryActivity.this, parentView, response.errorBody());
                    return;
                }
                PaymentHistoryResponse historyResponse = response.body();
                if (historyResponse != null) {
                    // Re-attaching here for any non-null body, whatever its code, keeps paging
                    // available after this response.
                    recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                    if (historyResponse.getResponseCode() == 200) {
                        List<PaymentHistoryModel> paymentModels = historyResponse.getPaymentModels();
                        if(paymentModels!=null) {
                            // Records whether this page had items, so that an empty first page can
                            // be told apart from a filled one in setViewsBasedOnListData.
                            haveData = paymentModels.size() > 0;
                            isLoading = false;
                            // A first page replaces the list with a new copy and rebuilds the
                            // views; the adapter is created again there and not notified.
                            if (page == 1) {
                                list.clear();
                                list = new ArrayList<>(paymentModels);
                                setViewsBasedOnListData();
                            } else {
                                // Later pages are added at the end, and only the new range is
                                // announced, e.g. 20 old items plus 20 new gives
                                // notifyItemRangeInserted(20, 20).
                                int startPosition = list.size();
                                list.addAll(paymentModels);
                                adapter.notifyItemRangeInserted(startPosition, paymentModels.size());
                                // Paging stops when the current page number reported by the server
                                // equals its page count.
                                if (historyResponse.getCurrent() == historyResponse.getPages()) {
                                    isLastPage = true;
                                }
                            }
                        }else if(page==1){
                            list.clear();
                            list = new ArrayList<>();
                            setViewsBasedOnListData();
                        }
                    } else {
                        restoreScrollLoading();
                    }
                } else {
                    restoreScrollLoading();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            }

            @Override
            public void onFailure(Call<PaymentHistoryResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                restoreScrollLoading();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Undoes the page increment of a failed scroll-triggered load, so the same page is requested
     * again: for example page 3 goes back to 2, and the next scroll asks for 3 again.
     */
    private void restoreScrollLoading() {
        if (isLoading && page > 1) {
            page--;
        }
        isLoading = false;
        // Removing before adding keeps the listener registered just once, because the request may
        // or may not have detached it already.
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
    }
    /**
     * Asks the server to cancel one withdrawal and, on success, marks the row stored in the button
     * fields as cancelled.
     */
    private void cancelOperation(PaymentHistoryModel model) {
        if (!validateViews()) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        swipeRefresh.setRefreshing(true);
        String authToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        // The model id has to parse as a long; otherwise parseLong throws before any request is
        // sent.
        long id = Long.parseLong(model.getId());
        APIController.cancelWithDrawalPayment(this, authToken,
                FCUtils.getCurrentLanguage(this), id, new Callback<PaymentWithDrawalCancelResponse>() {
                    @Override
                    public void onResponse(Call<PaymentWithDrawalCancelResponse> call, Response<PaymentWithDrawalCancelResponse> response) {
                        swipeRefresh.setRefreshing(false);
                        if(!response.isSuccessful()){
                            FCUtils.handleErrorBody(PaymentHistoryActivity.this, parentView, response.errorBody());
                            return;
                        }
                        PaymentWithDrawalCancelResponse paymentWithDrawalCancelResponse = response.body();
                        // A null body, a false result or a non-200 code all leave the cancel
                        // button visible so the user can try again.
                        if (paymentWithDrawalCancelResponse == null || !paymentWithDrawalCancelResponse.isResult() || paymentWithDrawalCancelResponse.getResponseCode() != 200) {
                            btnCancelOperation.setVisibility(View.VISIBLE);
                            btnRepeatOpen.setVisibility(View.GONE);
                        } else {
                            btnCancelOperation.setVisibility(View.GONE);
                            btnRepeatOpen.setVisibility(View.VISIBLE);
                            tvWithDrawStatus.setText(getString(R.string.cancelled));
                            tvWithDrawStatus.setBackgroundColor(getResources().getColor(R.color.red_62));
                            model.setStatusValue(getString(R.string.cancelled));
                            model.setStatus(getString(R.string.cancelled));
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentWithDrawalCancelResponse> call, Throwable t) {
                            swipeRefresh.setRefreshing(false);
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Only network availability is checked; when it fails, a snackbar is shown and the caller must
     * not send its request.
     */
    private boolean validateViews(){
        String errorMsg = "";
        if (!FCUtils.isNetworkAvailable(this)) {
            errorMsg = getString(R.string.no_internet);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showSnackBar(parentView, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.ll_filter) {
            actionPaymentFilter();
        }
    }

    /**
     * The dialog opens at once only when all filter data is ready; otherwise checkAndDownloadData
     * loads it and opens the dialog from its callback.
     */
    private void actionPaymentFilter() {
        if (FCUtils.isNetworkAvailable(this)) {
            if (checkAndDownloadData()) {
                showFilterDialog();
            }
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    /**
     * Builds the filter dialog on a transparent window; any exception while building it is
     * printed, and then no dialog is shown.
     */
    private void showFilterDialog() {
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        try {
            View dialogView = alert.getLayoutInflater().inflate(R.layout.dialog_account_review_filter, null);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RecyclerView accountsRecyclerView = dialogView.findViewById(R.id.rv_accounts_review_filter);
            Button btnConfirm = dialogView.findViewById(R.id.btn_confirm);
            Button btnReset = dialogView.findViewById(R.id.btn_reset);
            accountsRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
            // The filter list and adapter are kept between openings, so earlier selections show
            // again; they are rebuilt only after a reset or on first use.
            if (filterAdapter == null || filteredList == null) {
                filteredList = getFilterData();
                // A null filter list means reference data or accounts are missing; the dialog is
                // then not shown at all.
                if (filteredList == null) return;
                filterAdapter = new PaymentHistoryFilterAdapter(this, filteredList);
                if(accountId!=0) {
                    filterAdapter.setSelectedAccountId(accountId);
                }
            }
            accountsRecyclerView.setAdapter(filterAdapter);

            btnReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    resetAllFields();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // Reads the selections from the adapter only after the dismiss, and on confirm
                    // turns them into the filter strings that requests use.
                    List<Integer> accountIds = filterAdapter.getFilterAccounts();
                    List<Integer> filterTypes  =  filterAdapter.getFilterTypes();
                    List<Integer> filterStatus =   filterAdapter.getFilterStatus();
                    // A date of 0 or below becomes "", and any other value becomes its millisecond
                    // string, e.g. 1700000000000 gives "1700000000000".
                    startDate = String.valueOf(filterAdapter.getStartDate()>0?filterAdapter.getStartDate():"");
                    endDate = String.valueOf(filterAdapter.getEndDate()>0?filterAdapter.getEndDate():"");
                    // When both dates are set and the start is later than the end, only a snackbar
                    // is shown, and the earlier filters and list stay unchanged.
                    if((!startDate.equals("") && !endDate.equals("")) && Long.valueOf(startDate) > Long.valueOf(endDate)){
                        DialogUtils.showSnackBar(parentView, getString(R.string.invalid_filter_date));
                    }else {
                        // Lists are joined with commas, e.g. [3, 7] gives "3,7", and an empty list
                        // gives "", which clears that filter.
                        filterAccounts = android.text.TextUtils.join(",", accountIds);
                        PaymentHistoryActivity.this.filterTypes = android.text.TextUtils.join(",",filterTypes);
                        PaymentHistoryActivity.this.filterStatus = android.text.TextUtils.join(",",filterStatus);
                        page = 1;
                        isLoading = false;
                        isLastPage = false;
                        fetchPaymentHistoryFromServer(PaymentHistoryActivity.this.filterStatus,filterAccounts,PaymentHistoryActivity.this.filterTypes,startDate,endDate);
                    }
                }
            });
            alert.setView(dialogView);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Works only when a filter adapter exists. It clears every filter, including the account
     * passed in the intent, and then reloads page 1.
     */
    private void resetAllFields() {
        if (filterAdapter != null) {
            filterAdapter.clearData();
            filterAccounts="";
            filterTypes="";
            this.filterStatus = "";
            startDate="";
            endDate="";
            accountId = 0;
            page = 1;
            isLoading = false;
            isLastPage = false;
            fetchPaymentHistoryFromServer(filterStatus,filterAccounts,filterTypes,startDate,endDate);
            // Dropping the adapter forces the next dialog to build a fresh filter list from
            // getFilterData.
            filterAdapter = null;
        }
    }
    /**
     * Builds the flat dialog list of HEADER rows, each followed by its NORMAL or DATE rows, in the
     * order accounts, operation types, statuses, date.
     */
    private List<FilterModel> getFilterData() {
        List<FilterModel> rawData = new ArrayList<>();
        ReferenceCacheUtility cacheUtility = ReferenceCacheUtility.getInstance();
        List<PaymentReferenceModel> paymentTypeModels =  cacheUtility.getPaymentTypeModels();
        List<PaymentReferenceModel> paymentStatus  =  cacheUtility.getPaymentStatusModels();

        // Returns null when either reference list is missing from the cache or there are no
        // accounts, so callers must check for null.
        if (!cacheUtility.paymentTypeDataAvailable() || !cacheUtility.paymentStatusDataAvailable() ||  (accountParentModels==null || accountParentModels.size()==0))
            return null;

        //preparing account numbers
        rawData.add(new FilterModel(getString(R.string.account_number), AppConstants.ItemType.HEADER));
        // The "All" row and the date row both use the fixed id 999 instead of an id from the
        // server.
        rawData.add(new FilterModel(999,getString(R.string.all), AppConstants.Filter.ACCOUNT_NUMBER,AppConstants.ItemType.NORMAL));
        FilterModel model;
        for (AccountParentModel accModel : accountParentModels) {
            String accName = "";
            if (accModel instanceof AccountModel) {
                AccountModel accountModel = (AccountModel) accModel;
                accName = accountModel.getNumber()+ "("+accountModel.getCurrency()+")";
            } else if (accModel instanceof TransitoryAccountModel) {
                accName = ((TransitoryAccountModel) accModel).getNumber();
            }
            model = new FilterModel(accModel.getId(),accName, AppConstants.Filter.ACCOUNT_NUMBER,AppConstants.ItemType.NORMAL);
            // Preselects the account that came from the intent; with accountId 0, only an account
            // whose id is 0 would match.
            if (accModel.getId() == (accountId)) {
                model.setSelected(true);
            }
            rawData.add(model);
        }

        //preparing operation type
        rawData.add(new FilterModel(getString(R.string.operation_type), AppConstants.ItemType.HEADER));
        for(PaymentReferenceModel typeModel : paymentTypeModels){
            rawData.add(new FilterModel(typeModel.getId(), typeModel.getName(),AppConstants.Filter.OPERATION_TYPE, AppConstants.ItemType.NORMAL));
        }

        //preparing status
        rawData.add(new FilterModel(getString(R.string.status), AppConstants.ItemType.HEADER));
        for(PaymentReferenceModel statusModel : paymentStatus){
            rawData.add(new FilterModel(statusModel.getId(), statusModel.getName(),AppConstants.Filter.STATUS, AppConstants.ItemType.NORMAL));
        }

        //preparing date
        rawData.add(new FilterModel(getString(R.string.date), AppConstants.ItemType.HEADER));
        // One DATE row, through which the adapter collects the start and end dates.
        rawData.add(new FilterModel(999,"Date", AppConstants.Filter.DATE, AppConstants.ItemType.DATE));
        return rawData;
    }

    /**
     * Returns true only when payment types, statuses and accounts are all present. Otherwise it
     * starts a load, returns false, and its callback opens the dialog.
     */
    private boolean checkAndDownloadData() {
        ReferenceCacheUtility cacheUtility = ReferenceCacheUtility.getInstance();
        if (cacheUtility.paymentTypeDataAvailable() && cacheUtility.paymentStatusDataAvailable() &&
                accountParentModels.size()!=0) {
            return true;
        } else {
            DialogUtils.showLoading(this);
            // The callback result "token_expired" leads to token handling, "cancel" shows an
            // error, and any other result counts as success.
            cacheUtility.fetchPaymentHistoryReferenceData(this, this.getClass().getName(), new CallbackListener() {
                @Override
                public void callback(String result) {
                    DialogUtils.dismiss();
                    if (result.equals("token_expired")) {
                        FCUtils.handleTokenExpiry(PaymentHistoryActivity.this);
                    } else if (result.equals("cancel")) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    } else {
                        // Adds the cached accounts to the list without clearing it first, then
                        // tries the dialog again; that try does nothing if the data is still
                        // incomplete.
                        accountParentModels.addAll(cacheUtility.getAccountModels());
                        showFilterDialog();
                    }
                }
            });
        }
        // Reached only on the download path; the dialog will open from the callback, if at all.
        return false;
    }

    /**
     * Each return to the screen reloads the accounts and the first page of history, and keeps the
     * current filters.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(FCUtils.isNetworkAvailable(this)){
              fetchAccountNumbersFromServer();
              refreshData();
        }else{
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }
    /**
     * Row views from the most recent button click; the cancel response updates whatever views
     * these fields hold when it arrives.
     */
    private Button btnRepeatOpen,btnCancelOperation;
    @Override
    public void onButtonClick(int position, Button btnRepeatOpen, Button btnCancelOperation, TextView tvWithDrawStatus, PaymentHistoryModel model) {
        this.btnRepeatOpen=btnRepeatOpen;
        this.btnCancelOperation=btnCancelOperation;
        this.tvWithDrawStatus=tvWithDrawStatus;
        cancelOperation(model);
    }
}
