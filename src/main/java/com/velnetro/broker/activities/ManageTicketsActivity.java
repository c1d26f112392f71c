package com.velnetro.broker.activities;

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
import com.velnetro.broker.R.ViewIds;
import com.velnetro.broker.adapters.ManageTicketsAdapter;
import com.velnetro.broker.adapters.ManageTicketsFilterAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.SupportReferenceModel;
import com.velnetro.broker.models.TicketReferenceModel;
import com.velnetro.broker.models.responses.ManageTicketsResponse;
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

public class ManageTicketsActivity extends RalsaLia {


    private View manageTicketsContainer;
    private View noTicketsContainer;
    private List<TicketReferenceModel> list;
    private ManageTicketsAdapter adapter;
    private View dataContainer;
    private View filter,parentView;
    private ManageTicketsFilterAdapter filterAdapter;
    private List<FilterModel> filteredList;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private int page = 1;
    private boolean isLoading = false, isLastPage = false;
    String filterStatus = "", filterTypes = "";
    SwipeRefreshLayout swipeRefresh;
    String startDate = "", endDate = "";
    private int pageSize = 20; // Number of items to fetch per page


    //Pull to refresh
    private boolean isRefreshingData = false;
    private boolean haveData = false;

    @Override
    protected int getToolbarTitle() {
        return R.string.manage_tickets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_tickets);
        initViews();
    }

    private void initViews() {
        manageTicketsContainer = findViewById(ViewIds.fl_manage_tickets);
        noTicketsContainer = findViewById(ViewIds.ll_no_tickets_view);
        dataContainer = findViewById(ViewIds.ll_manage_ticket_data_container);
        swipeRefresh = findViewById(ViewIds.srl_manage_ticket);
        filter = findViewById(ViewIds.ll_filter);
        parentView = findViewById(ViewIds.parent_view);
        recyclerView = findViewById(ViewIds.rv_manage_tickets);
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
        filteredList = getFilterData();
        recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        setupAdapter();
        filter.setOnClickListener(this);
    }

    private void refreshData() {
        page = 1;
        isLoading = false;
        isLastPage = false;
        fetchSupportTicketsFromServer(filterTypes, filterStatus, startDate, endDate);
    }

    private void setViewsBasedOnListData() {
        if (!haveData && (list == null || list.size() <= 0)) {
                    dataContainer.setVisibility(View.GONE);
                    noTicketsContainer.setVisibility(View.VISIBLE);            }
         else {
                    dataContainer.setVisibility(View.VISIBLE);
                    setupAdapter();
                }
        manageTicketsContainer.setVisibility(View.VISIBLE);
    }

    private void setupAdapter() {
        adapter = new ManageTicketsAdapter(this, list);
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
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                    isLoading = true;
                    page++;
                    // call method to get next page data
                    fetchSupportTicketsFromServer(filterTypes, filterStatus, startDate, endDate);

                }
            }

        }
    };


    private void fetchSupportTicketsFromServer(String types, String status, String startDate, String endDate) {
        recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
        if (validateViews()) {
            if (page == 1 && dataContainer.getVisibility() == View.GONE)
                DialogUtils.showLoading(this);
            else {
                swipeRefresh.setRefreshing(true);
            }
            String userToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            APIController.getSupportTickets(this, FCUtils.getCurrentLanguage(this), userToken, status, types, "0", startDate, endDate, "id", "desc", page, pageSize, new Callback<ManageTicketsResponse>() {
                @Override
                public void onResponse(Call<ManageTicketsResponse> call, Response<ManageTicketsResponse> response) {
                    DialogUtils.dismiss();
                    swipeRefresh.setRefreshing(false);
                    if (response.isSuccessful()) {
                        ManageTicketsResponse manageTicketsResponse = response.body();
                        if (manageTicketsResponse != null) {
                            recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                            if (manageTicketsResponse.getResponseCode() == 200) {
                                List<TicketReferenceModel> resultList = manageTicketsResponse.getTicketReferenceModels();
                                if (resultList != null) {
                                    isLoading = false;
                                    haveData = resultList.size() > 0;
                                    if (page == 1) {
                                        list.clear();
                                        list = new ArrayList<>(resultList);
                                        setViewsBasedOnListData();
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
                                    list.clear();
                                    list = new ArrayList<>();
                                    setViewsBasedOnListData();
                                }
                            }
                        } else {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        }


                    } else {
                        FCUtils.handleErrorBody(ManageTicketsActivity.this, parentView, response.errorBody());
                    }

                }

                @Override
                public void onFailure(Call<ManageTicketsResponse> call, Throwable t) {
                    DialogUtils.dismiss();
                    swipeRefresh.setRefreshing(false);
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));

                }
            });
        } else {
            swipeRefresh.setRefreshing(false);
        }
    }

    private boolean validateViews() {
        String error = "";
        if (!FCUtils.isNetworkAvailable(this)) {
            error = getString(R.string.no_internet);
        }

        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showSnackBar(parentView, error);
            return false;
        }
        return true;

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case ViewIds.ll_filter:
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
            RecyclerView filterRecycler = dialogView.findViewById(ViewIds.rv_accounts_review_filter);
            Button update = dialogView.findViewById(ViewIds.btn_update);
            Button cancel = dialogView.findViewById(ViewIds.btn_cancel);

            filterRecycler.setLayoutManager(new CustomLinearLayoutManager(this));
            if (filterAdapter == null || filteredList == null) {
                filteredList = getFilterData();
                filterAdapter = new ManageTicketsFilterAdapter(this, filteredList);
            }
            filterRecycler.setAdapter(filterAdapter);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    resetAllFields();

                }
            });
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                    List<Integer> filterType = filterAdapter.getFilterType();
                    List<Integer> filtersStatus = filterAdapter.getFiltersStatus();
                    startDate = String.valueOf(filterAdapter.getStartDate() > 0 ? filterAdapter.getStartDate() : "");
                    endDate = String.valueOf(filterAdapter.getEndDate() > 0 ? filterAdapter.getEndDate() : "");
                    if (!startDate.equals("") && !endDate.equals("")) {
                        if(Long.valueOf(startDate)>Long.valueOf(endDate)){
                            DialogUtils.showSnackBar(parentView, getString(R.string.invalid_filter_date));
                            return;
                        }
                    }
                    filterTypes = android.text.TextUtils.join(",", filterType);
                    filterStatus = android.text.TextUtils.join(",", filtersStatus);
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
        if(filterAdapter!=null) {
            filterAdapter.clearData();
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

    private List<FilterModel> getFilterData() {
        List<FilterModel> list = new ArrayList<>();
        ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();
        List<SupportReferenceModel> typesModelList = referenceCacheUtility.getSupportTypesModels();
        List<SupportReferenceModel> statusList = referenceCacheUtility.getSupportStatusModels();
        if (referenceCacheUtility.supportTypesDataAvailable() && referenceCacheUtility.supportStatusDataAvailable()) {
            //Ticket types
            list.add(new FilterModel(getString(R.string.support_type), AppConstants.ItemType.HEADER));
            for (SupportReferenceModel filterModel : typesModelList
            ) {
                list.add(new FilterModel(filterModel.getId(), filterModel.getName(), AppConstants.Filter.SUPPORT_TYPE, AppConstants.ItemType.NORMAL));
            }
            //Ticket status
            list.add(new FilterModel(getString(R.string.support_status), AppConstants.ItemType.HEADER));
            for (SupportReferenceModel filterModel : statusList
            ) {
                list.add(new FilterModel(filterModel.getId(), filterModel.getName(), AppConstants.Filter.SUPPORT_STATUS, AppConstants.ItemType.NORMAL));
            }

            //Date
            list.add(new FilterModel(getString(R.string.date), AppConstants.ItemType.HEADER));
            list.add(new FilterModel(999, "Date", AppConstants.Filter.DATE, AppConstants.ItemType.DATE));
            return list;
        }
        return null;
    }

    private void actionAccountReviewFilter() {
        if (FCUtils.isNetworkAvailable(this)) {
            if (!checkAndDownloadData())
                return;
            showFilterDialog();
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    private boolean checkAndDownloadData() {
        if (FCUtils.isNetworkAvailable(this)) {
            ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();
            if (referenceCacheUtility.supportTypesDataAvailable() && referenceCacheUtility.supportStatusDataAvailable()) {
                return true;
            } else {
                DialogUtils.showLoading(this);
                referenceCacheUtility.fetchAll(this, new CallbackListener() {
                    @Override
                    public void callback(String message) {
                        DialogUtils.dismiss();
                        if (message.equals("cancel"))
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        else
                            showFilterDialog();
                    }
                });
            }
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }
}
