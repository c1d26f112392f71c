/*
 * Lists the user's support tickets with paging, pull-to-refresh and a filter dialog. Every load
 * goes through fetchSupportTicketsFromServer, which uses the shared page, isLoading and isLastPage
 * state and the current filter strings. Page 1 replaces the list and redraws the views, while the
 * scroll listener appends later pages. onResume resets to page 1 and reloads, so the first load
 * happens there and not in onCreate. The filter dialog needs cached support types and statuses,
 * downloads them first when they are missing, and on apply or cancel resets paging and fetches
 * again.
 */
package com.velnetro.broker.ui.activities;

import android.annotation.SuppressLint;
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
import app.accounts.BrokerDataCache;
import app.ui.adapters.FilterAdapter;
import app.ui.adapters.TicketAdapter;
import com.velnetro.broker.interfaces.ResultCallback;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.SupportReferenceModel;
import com.velnetro.broker.models.TicketReferenceModel;
import com.velnetro.broker.models.responses.ManageTicketsResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageTicketsActivity extends ManageTicketsInjectingActivity {


    private View manageTicketsContainer;
    private View noTicketsContainer;
    private List<TicketReferenceModel> list;
    private TicketAdapter adapter;
    private View dataContainer;
    private View filter,parentView;
    private FilterAdapter filterAdapter;
    private List<FilterModel> filteredList;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page number sent to the server. It is raised before a next-page request, and
     * onTicketsRequestFailed lowers it again when that request fails.
     */
    private int page = 1;
    /**
     * isLoading blocks further scroll-triggered loads while one is running; isLastPage stops
     * paging once the server's current page equals its page count.
     */
    private boolean isLoading = false, isLastPage = false;
    /**
     * Comma-joined selected type and status ids from the filter dialog; an empty string means no
     * filter on that field.
     */
    String filterStatus = "", filterTypes = "";
    SwipeRefreshLayout swipeRefresh;
    /**
     * Filter date bounds, held as the text of the adapter's numeric dates, or empty when no bound
     * was chosen.
     */
    String startDate = "", endDate = "";
    private int pageSize = 20; // Number of items to fetch per page


    //Pull to refresh
    private boolean isRefreshingData = false;
    /**
     * Set from the size of every page received; together with list it decides between the data
     * view and the no-tickets view.
     */
    private boolean haveData = false;

    @Override
    public int getTitleResId() {
        return R.string.manage_tickets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_tickets);
        initViews();
    }

    private void initViews() {
        manageTicketsContainer = findViewById(R.id.fl_manage_tickets);
        noTicketsContainer = findViewById(R.id.ll_no_tickets_view);
        dataContainer = findViewById(R.id.ll_manage_ticket_data_container);
        swipeRefresh = findViewById(R.id.srl_manage_ticket);
        filter = findViewById(R.id.ll_filter);
        parentView = findViewById(R.id.parent_view);
        recyclerView = findViewById(R.id.rv_manage_tickets);
        list = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefresh.setColorSchemeResources(R.color.black, R.color.black_13, R.color.black_26);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

        });
        // This may be null while the support types or statuses are not cached; showFilterDialog
        // rebuilds it in that case.
        filteredList = getFilterData();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // An adapter over the still-empty list is attached at once, so the RecyclerView has one
        // before the first response arrives.
        setupAdapter();
        filter.setOnClickListener(this);
    }

    private void refreshData() {
        // Pull-to-refresh and onResume both restart from page 1 with the current filters, and they
        // clear the paging flags so the scroll listener can page again.
        page = 1;
        isLoading = false;
        isLastPage = false;
        fetchSupportTicketsFromServer(filterTypes, filterStatus, startDate, endDate);
    }

    private void setViewsBasedOnListData() {
        // The no-tickets view is shown only when the last response was empty and the list is
        // empty. Otherwise the data view is shown and a new adapter is built over the current list
        // object, which is needed because page 1 replaces list with a new ArrayList.
        if (!haveData && (list == null || list.size() <= 0)) {
                    dataContainer.setVisibility(View.GONE);
                    noTicketsContainer.setVisibility(View.VISIBLE);            }
         else {
                    dataContainer.setVisibility(View.VISIBLE);
                    noTicketsContainer.setVisibility(View.GONE);
                    setupAdapter();
                }
        manageTicketsContainer.setVisibility(View.VISIBLE);
    }

    private void setupAdapter() {
        // The adapter gets the list reference itself; later pages are appended to that same list
        // and announced with notifyItemRangeInserted.
        adapter = new TicketAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }


    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // to achieve pagination
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();

            int totalItemCount = layoutManager.getItemCount();

            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                // Loads the next page when the last loaded item is visible and at least ten items
                // are loaded. Example: 20 items with 8 children visible from position 12 gives 12
                // + 8 = 20 >= 20, so page becomes 2 and the fetch starts.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                    // The flag is set before the request, so more scroll events during the same
                    // fetch do nothing.
                    isLoading = true;
                    page++;
                    // call method to get next page data
                    fetchSupportTicketsFromServer(filterTypes, filterStatus, startDate, endDate);

                }
            }

        }
    };


    private void fetchSupportTicketsFromServer(String types, String status, String startDate, String endDate) {
        // The scroll listener is detached for the whole request so no further pages are asked for.
        // It is attached again when a non-null body arrives, or through onTicketsRequestFailed.
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        if (validateViews()) {
            // A blocking progress dialog is used only for page 1 while the data view is still
            // hidden, that is the first load or one after an empty result; every other load shows
            // the swipe-refresh spinner.
            if (page == 1 && dataContainer.getVisibility() == View.GONE)
                DialogUtils.showDefaultProgress(this);
            else {
                swipeRefresh.setRefreshing(true);
            }
            APIController.getSupportTickets(AppUtils.getLanguage(), status, types, "0", startDate, endDate, "id", "desc", page, pageSize, new Callback<ManageTicketsResponse>() {
                @Override
                public void onResponse(Call<ManageTicketsResponse> call, Response<ManageTicketsResponse> response) {
                    DialogUtils.dismissAllDialogs();
                    swipeRefresh.setRefreshing(false);
                    if (response.isSuccessful()) {
                        ManageTicketsResponse manageTicketsResponse = response.body();
                        if (manageTicketsResponse != null) {
                            recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                            // A successful HTTP reply is checked again against the body's own
                            // response code.
                            if (manageTicketsResponse.getResponseCode() == 200) {
                                List<TicketReferenceModel> resultList = manageTicketsResponse.getTicketReferenceModels();
                                if (resultList != null) {
                                    isLoading = false;
                                    haveData = resultList.size() > 0;
                                    // Page 1 replaces the whole list with a copy of the result and
                                    // rebuilds the views and the adapter. Later pages append and
                                    // notify only the inserted range: for example, 20 existing
                                    // tickets plus 20 new ones inserts positions 20 to 39.
                                    if (page == 1) {
                                        list.clear();
                                        list = new ArrayList<>(resultList);
                                        setViewsBasedOnListData();
                                        // Paging stops when the server reports that its current
                                        // page equals its total page count.
                                        if (manageTicketsResponse.getCurrent() == manageTicketsResponse.getPages()) {
                                            isLastPage = true;
                                        }
                                    } else {
                                        int startSize = list.size();
                                        list.addAll(resultList);
                                        adapter.notifyItemRangeInserted(startSize, resultList.size());
                                        if (manageTicketsResponse.getCurrent() == manageTicketsResponse.getPages()) {
                                            isLastPage = true;
                                        }
                                    }
                                } else {
                                    // A null ticket list is shown as an empty list.
                                    list.clear();
                                    list = new ArrayList<>();
                                    setViewsBasedOnListData();
                                }
                            } else {
                                // A body code other than 200 only rolls back the paging state; no
                                // message is shown.
                                onTicketsRequestFailed();
                            }
                        } else {
                            onTicketsRequestFailed();
                            DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        }


                    } else {
                        onTicketsRequestFailed();
                        AppUtils.handleErrorResponse(ManageTicketsActivity.this, parentView, response.errorBody());
                    }

                }

                @Override
                public void onFailure(Call<ManageTicketsResponse> call, Throwable t) {
                    DialogUtils.dismissAllDialogs();
                    swipeRefresh.setRefreshing(false);
                    onTicketsRequestFailed();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));

                }
            });
        } else {
            // With no network, validateViews has already shown the snackbar; here the spinner
            // stops and the paging state rolls back.
            swipeRefresh.setRefreshing(false);
            onTicketsRequestFailed();
        }
    }

    /**
     * Clears the loading flag and undoes the page increment of a next-page request, so the next
     * scroll asks for the same page again; page 1 is never lowered. The listener is removed before
     * it is added, so it stays registered once, even if another path has already added it.
     */
    private void onTicketsRequestFailed() {
        isLoading = false;
        if (page > 1) {
            page--;
        }
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
    }

    /**
     * Only network availability is checked; an empty error string means the request may go ahead.
     */
    private boolean validateViews() {
        String error = "";
        if (!AppUtils.isNetworkAvailable(this)) {
            error = getString(R.string.no_internet);
        }

        if (!StringUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(parentView, error);
            return false;
        }
        return true;

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the filter row is handled here, after the superclass has had the click.
        switch (v.getId()) {
            case R.id.ll_filter:
                actionAccountReviewFilter();
                break;
        }
    }


    private void showFilterDialog() {
        final AlertDialog alert = new AlertDialog.Builder(this).create();
        try {
            LayoutInflater inflater = alert.getLayoutInflater();
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_manage_tickets_filter, null);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RecyclerView filterRecycler = dialogView.findViewById(R.id.rv_accounts_review_filter);
            Button update = dialogView.findViewById(R.id.btn_update);
            Button cancel = dialogView.findViewById(R.id.btn_cancel);

            filterRecycler.setLayoutManager(new CustomLinearLayoutManager(this));
            // The adapter is kept between dialog openings so earlier selections stay. It is
            // rebuilt, together with the filter rows, when either one was never built or was
            // dropped by resetAllFields.
            if (filterAdapter == null || filteredList == null) {
                filteredList = getFilterData();
                filterAdapter = new FilterAdapter(this, filteredList);
            }
            filterRecycler.setAdapter(filterAdapter);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    // Cancel does more than close the dialog: when an adapter exists, it clears
                    // every filter and reloads page 1.
                    resetAllFields();

                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    List<Integer> filterType = filterAdapter.getSelectedTypeIds();
                    List<Integer> filtersStatus = filterAdapter.getSelectedStatusIds();
                    // The conditional yields either the number or the empty string, and
                    // String.valueOf turns that into text, so a date of 0 or less leaves that
                    // bound empty.
                    startDate = String.valueOf(filterAdapter.getFromDate() > 0 ? filterAdapter.getFromDate() : "");
                    endDate = String.valueOf(filterAdapter.getToDate() > 0 ? filterAdapter.getToDate() : "");
                    // When both dates are set they are compared as numbers. A start after the end
                    // shows a snackbar and keeps the old filters, though the dialog is already
                    // closed. Example: start 200 with end 100 stops here, while equal values pass.
                    if (!startDate.equals("") && !endDate.equals("")) {
                        if(Long.valueOf(startDate)>Long.valueOf(endDate)){
                            DialogUtils.showSnackbar(parentView, getString(R.string.invalid_filter_date));
                            return;
                        }
                    }
                    // Selected ids become comma-joined strings: ids 1 and 3 give "1,3", and no
                    // selection gives an empty string.
                    filterTypes = android.text.TextUtils.join(",", filterType);
                    filterStatus = android.text.TextUtils.join(",", filtersStatus);
                    // New filters always start from page 1 with the paging flags cleared, so the
                    // response replaces the list instead of appending to it.
                    page = 1;
                    isLoading = false;
                    isLastPage = false;
                    fetchSupportTicketsFromServer(filterTypes, filterStatus, startDate, endDate);
                }
            });
            alert.setView(dialogView);
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetAllFields() {
        // Nothing happens when no adapter exists. The fetch runs before the adapter is dropped,
        // and setting it to null makes the next dialog build fresh rows with no selections.
        if(filterAdapter!=null) {
            filterAdapter.clearSelections();
            filterTypes ="";
            filterStatus ="";
            startDate ="";
            endDate ="";
            page = 1;
            isLoading = false;
            isLastPage = false;
            fetchSupportTicketsFromServer(filterTypes, filterStatus, startDate, endDate);
            filterAdapter = null;
        }
    }

    /**
     * Builds the filter dialog rows from the shared BrokerDataCache: a header and one row per
     * support type, a header and one row per status, then a header and one date row. It returns
     * null unless both types and statuses are cached, which is why callers check the cache first.
     */
    private List<FilterModel> getFilterData() {
        List<FilterModel> list = new ArrayList<>();
        BrokerDataCache referenceCacheUtility = BrokerDataCache.getInstance();
        List<SupportReferenceModel> typesModelList = referenceCacheUtility.getSupportTypes();
        List<SupportReferenceModel> statusList = referenceCacheUtility.getSupportStatuses();
        if (referenceCacheUtility.hasSupportTypes() && referenceCacheUtility.hasSupportStatuses()) {
            //Ticket types
            list.add(new FilterModel(getString(R.string.support_type), BrokerConstants.RowType.HEADER));
            for (SupportReferenceModel filterModel : typesModelList
            ) {
                list.add(new FilterModel(filterModel.getId(), filterModel.getName(), BrokerConstants.ReportColumn.SUPPORT_TYPE, BrokerConstants.RowType.NORMAL));
            }
            //Ticket status
            list.add(new FilterModel(getString(R.string.support_status), BrokerConstants.RowType.HEADER));
            for (SupportReferenceModel filterModel : statusList
            ) {
                list.add(new FilterModel(filterModel.getId(), filterModel.getName(), BrokerConstants.ReportColumn.SUPPORT_STATUS, BrokerConstants.RowType.NORMAL));
            }

            //Date
            list.add(new FilterModel(getString(R.string.date), BrokerConstants.RowType.HEADER));
            list.add(new FilterModel(999, "Date", BrokerConstants.ReportColumn.DATE, BrokerConstants.RowType.DATE));
            return list;
        }
        return null;
    }

    /**
     * The filter dialog opens at once only when the reference data is already cached; otherwise
     * checkAndDownloadData starts the download and opens the dialog itself later.
     */
    private void actionAccountReviewFilter() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (!checkAndDownloadData())
                return;
            showFilterDialog();
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
        }
    }

    /**
     * Returns true only when support types and statuses are already cached. Otherwise it shows a
     * progress dialog, starts the download and returns false. The callback then opens the filter
     * dialog, unless the message is "cancel", in which case it shows the failure snackbar.
     */
    private boolean checkAndDownloadData() {
        if (AppUtils.isNetworkAvailable(this)) {
            BrokerDataCache referenceCacheUtility = BrokerDataCache.getInstance();
            if (referenceCacheUtility.hasSupportTypes() && referenceCacheUtility.hasSupportStatuses()) {
                return true;
            } else {
                DialogUtils.showDefaultProgress(this);
                referenceCacheUtility.loadSupportData(this, null, new ResultCallback() {
                    @Override
                    public void onResult(String message) {
                        DialogUtils.dismissAllDialogs();
                        if (message.equals("cancel"))
                            DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        else
                            showFilterDialog();
                    }
                });
            }
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also does the first load after onCreate, and it refreshes the
        // tickets after a return from another screen.
        refreshData();
    }
}
