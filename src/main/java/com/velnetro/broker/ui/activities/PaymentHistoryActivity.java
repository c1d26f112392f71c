/*
 * Shows a paged, filterable list of the user's payments and lets a row's withdrawal be cancelled.
 * Each resume loads personal accounts and then cached symbols into accountList, and reloads page 1
 * from the server. Scrolling to the bottom fetches the next page, and swipe-to-refresh starts
 * again from page 1. The filter dialog builds its rows from cached payment types, statuses and
 * accountList. Applying it stores comma-separated id strings and date bounds in fields that every
 * later fetch reuses. pageNumber, isLoading and reachedEnd are shared by the scroll listener,
 * fetchPayments and restoreScrollLoading, and the scroll listener is detached while a request is
 * in flight.
 */
package com.velnetro.broker.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.accounts.BrokerDataCache;
import callbacks.ResultCallback;
import app.ui.adapters.FilterAdapter2;
import app.ui.adapters.PaymentHistoryAdapter;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.PaymentReferenceModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.responses.PaymentHistoryResponse;
import com.velnetro.broker.models.responses.PaymentWithDrawalCancelResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentHistoryActivity extends PaymentHistoryActivityBase
        implements PaymentHistoryAdapter.OnOperationClickListener {
    /**
     * Callback handed to the payment adapter as its selection listener so it can ask the activity
     * to scroll to the last loaded row.
     */
    public interface ScrollToEndListener {
        void scrollToEnd();
    }

    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private List<FilterModel> filterItems;
    private FilterAdapter2 filterAdapter;
    /**
     * noFilterView, emptyView and contentView are switched between by updateEmptyState depending
     * on whether results exist and whether any filter is set.
     */
    private View contentView, progressView, noFilterView, rootView, filterButton, emptyView;
    private Button actionButton, cancelButton;
    private CardView contentCard;
    private PaymentHistoryAdapter paymentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for paymentAdapter; page 1 replaces it with a new list object, so the adapter
     * must be rebound afterwards (done in updateEmptyState), while later pages append to it in
     * place.
     */
    private List<PaymentHistoryModel> payments;
    /**
     * isLoading blocks a second load-more while one is pending; reachedEnd stops paging once the
     * server reports the last page.
     */
    private boolean isLoading = false, reachedEnd = false;
    /**
     * One-based page index sent to the server; reset to 1 on reload, filter apply or clear, and
     * incremented by the scroll listener.
     */
    private int pageNumber;
    private List<AccountParentModel> accountList;
    private TextView emptyText;
    private TextView statusText;
    /**
     * Account preselected through the "account_id" intent extra; 0 means none, and clearing
     * filters resets it to 0.
     */
    private int accountId;
    /**
     * Filter values sent with every fetch: comma-separated id lists, or numeric date strings, with
     * "" meaning no filter on that column.
     */
    String statusFilter = "", accountFilter = "", operationFilter = "", dateStart = "", dateEnd = "";
    private int pageSize = 20;
    /**
     * Whether the last non-null page returned any rows; used together with payments to pick the
     * empty-state layout.
     */
    private boolean hasItems = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Load-more trigger: when the last child is visible, for example 8 visible from
            // position 12 of 20 items (12 + 8 >= 20), the next page is requested. The list must
            // hold at least 10 items, and nothing may be loading or finished.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !reachedEnd) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 10) {
                    // Set before fetching so further scroll events during the request do not
                    // request the same page again.
                    isLoading = true;
                    pageNumber++;
                    fetchPayments(statusFilter, accountFilter, operationFilter, dateStart, dateEnd);
                }
            }
        }
    };

    private ScrollToEndListener scrollCallback = new ScrollToEndListener() {
        @Override
        public void scrollToEnd() {
            // Guarded because the adapter may call this before the layout manager is set or while
            // the list is empty.
            if (layoutManager != null && payments.size() > 0) {
                layoutManager.scrollToPositionWithOffset(payments.size() - 1, 0);
            }
        }
    };

    @Override
    public int getTitleRes() {
        return R.string.payment_history;
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first; only the filter button is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.fragment_filter_btn2:
                onFilterClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        // initViews also reads the intent extra, so an account passed in is already in
        // accountFilter before onResume's first fetch.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen refreshes accounts and restarts paging
        // at page 1.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchTransitoryAccounts();
            reloadPayments();
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.check_connection));
        }
    }

    private void initViews() {
        progressView = findViewById(R.id.progress_ly);
        emptyView = findViewById(R.id.no_payments_ly);
        noFilterView = findViewById(R.id.select_filter_ly2);
        filterButton = findViewById(R.id.fragment_filter_btn2);
        rootView = findViewById(R.id.payments_cl);
        emptyText = findViewById(R.id.no_data_tv);
        recyclerView = findViewById(R.id.logs_rv);
        refreshLayout = findViewById(R.id.refreshLayout);
        contentView = findViewById(R.id.payments_ll);
        contentCard = findViewById(R.id.payments_card);
        layoutManager = new LinearLayoutManager(this);
        accountList = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeResources(
                R.color.colorAccent,
                R.color.colorPrimaryDark,
                R.color.colorSecondaryText);
        payments = new ArrayList<>();
        // Pull-to-refresh keeps the current filters but restarts from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPayments();
            }
        });
        // Registered here and then removed and re-added around each request by fetchPayments and
        // restoreScrollLoading.
        recyclerView.addOnScrollListener(scrollListener);
        bindAdapter();
        filterButton.setOnClickListener(this);
        readIntentAccountId();
    }

    private void showFilterDialog() {
        // Builds a new dialog on each opening but reuses filterAdapter, so selections made earlier
        // stay checked until the filters are cleared.
        final AlertDialog alertDialog = new AlertDialog.Builder(PaymentHistoryActivity.this).create();
        try {
            @SuppressLint("InflateParams") View filterView = alertDialog.getLayoutInflater().inflate(R.layout.filter_view, null);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            RecyclerView rv = filterView.findViewById(R.id.filters_rv);
            Button applyBtn = filterView.findViewById(R.id.apply_btn);
            Button clearBtn = filterView.findViewById(R.id.clear_btn);

            rv.setLayoutManager(new CustomLinearLayoutManager(this));
            // The adapter is built only when missing, either on first use or after clearFilters
            // set it to null; a matching intent account is both preselected in the rows and added
            // to the adapter's account ids.
            if (filterAdapter == null || filterItems == null) {
                filterItems = buildFilterItems();
                if (filterItems == null) {
                    // buildFilterItems returns null when reference data or accounts are not loaded
                    // yet; the dialog is then never shown.
                    return;
                }
                filterAdapter = new FilterAdapter2(this, filterItems);
                if (accountId != 0) {
                    filterAdapter.addAccountNumberId(accountId);
                }
            }
            rv.setAdapter(filterAdapter);
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Dismisses first, then clears all filter fields and reloads page 1 without
                    // filters.
                    clearFilters();
                }
            });

            applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    List<Integer> accountNumberIds = filterAdapter.getAccountNumberIds();
                    List<Integer> operationTypeIds = filterAdapter.getOperationTypeIds();
                    List<Integer> statusIds = filterAdapter.getStatusIds();
                    // A zero or negative bound becomes "", otherwise the number as text; for
                    // example getFromDate() of 5000 gives "5000".
                    dateStart = String.valueOf(filterAdapter.getFromDate() > 0 ? filterAdapter.getFromDate() : "");
                    dateEnd = String.valueOf(filterAdapter.getToDate() > 0 ? filterAdapter.getToDate() : "");
                    // Both bounds are compared as numbers only when both are set; a start after
                    // the end stops the apply and keeps the previous filters.
                    if (!dateStart.equals("") && !dateEnd.equals("") && Long.valueOf(dateStart) > Long.valueOf(dateEnd)) {
                        DialogUtils.showSnackbar(rootView, getString(R.string.min_amount_greater_than_max));
                        return;
                    }
                    // Selected ids are joined as a comma list, for example [3, 7] gives "3,7" and
                    // an empty selection gives "".
                    String accountIds = TextUtils.join(",", accountNumberIds);
                    String operationTypes = TextUtils.join(",", operationTypeIds);
                    String status = TextUtils.join(",", statusIds);

                    accountFilter = accountIds;
                    operationFilter = operationTypes;
                    statusFilter = status;
                    // A new filter starts a fresh result set, so paging state is reset before
                    // fetching page 1.
                    pageNumber = 1;
                    isLoading = false;
                    reachedEnd = false;
                    fetchPayments(statusFilter, accountFilter, operationFilter, dateStart, dateEnd);
                }
            });
            alertDialog.setView(filterView);
            alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the flat row list for the filter dialog in order: account header, a row with id 999,
     * one row per account, operation-type header and rows, status header and rows, then the date
     * header and a date row.
     */
    private List<FilterModel> buildFilterItems() {
        List<FilterModel> items = new ArrayList<>();
        BrokerDataCache cache = BrokerDataCache.getInstance();
        List<PaymentReferenceModel> operationTypes = cache.getPaymentTypes();
        List<PaymentReferenceModel> statuses = cache.getPaymentStatuses();
        // Returns null rather than a partial list when types, statuses or accounts are missing;
        // callers treat null as data not loaded.
        if (!cache.hasPaymentTypes() || !cache.hasPaymentStatuses()
                || accountList == null || accountList.size() == 0) {
            return null;
        }
        items.add(new FilterModel(getString(R.string.crm_account), BrokerConstants.RowType.HEADER));
        items.add(new FilterModel(999, getString(R.string.account_number_upper), BrokerConstants.ReportColumn.ACCOUNT_NUMBER, BrokerConstants.RowType.NORMAL));
        for (AccountParentModel account : accountList) {
            String accountName = "";
            if (account instanceof AccountModel) {
                // Regular accounts are labelled number plus currency, for example number 1001 with
                // currency USD gives "1001(USD)"; transitory accounts show just the number.
                accountName = ((AccountModel) account).getNumber() + "(" + account.getCurrency() + ")";
            } else if (account instanceof TransitoryAccountModel) {
                accountName = ((TransitoryAccountModel) account).getNumber();
            }
            FilterModel model = new FilterModel(account.getId(), accountName, BrokerConstants.ReportColumn.ACCOUNT_NUMBER, BrokerConstants.RowType.NORMAL);
            // Preselects the account passed through the intent so the dialog reflects the filter
            // already applied.
            if (account.getId() == accountId) {
                model.setSelected(true);
            }
            items.add(model);
        }
        // Add Payment Operation Types
        items.add(new FilterModel(getString(R.string.payment_operation_type), BrokerConstants.RowType.HEADER));
        for (PaymentReferenceModel operation : operationTypes) {
            items.add(new FilterModel(operation.getId(), operation.getName(), BrokerConstants.ReportColumn.OPERATION_TYPE, BrokerConstants.RowType.NORMAL));
        }
        // Add Payment Statuses
        items.add(new FilterModel(getString(R.string.payment_status), BrokerConstants.RowType.HEADER));
        for (PaymentReferenceModel operation : statuses) {
            items.add(new FilterModel(operation.getId(), operation.getName(), BrokerConstants.ReportColumn.STATUS, BrokerConstants.RowType.NORMAL));
        }
        items.add(new FilterModel(getString(R.string.lbl_trade_report_filter_date), BrokerConstants.RowType.HEADER));
        items.add(new FilterModel(999, "Date", BrokerConstants.ReportColumn.DATE, BrokerConstants.RowType.DATE));
        return items;

    }

    /**
     * Creates a new adapter over the current payments list and attaches the scroll-to-end and
     * operation listeners; needed whenever payments is replaced by a new list.
     */
    private void bindAdapter() {
        paymentAdapter = new PaymentHistoryAdapter(this, payments);
        paymentAdapter.setSelectionListener(scrollCallback);
        paymentAdapter.setOperationListener(this);
        recyclerView.setAdapter(paymentAdapter);
    }

    private void clearFilters() {
        // Does nothing when no filter adapter exists yet, that is, when the dialog has not been
        // built since the last clear.
        if (filterAdapter != null) {
            filterAdapter.clearSelections();
            accountFilter = "";
            operationFilter = "";
            statusFilter = "";
            dateStart = "";
            dateEnd = "";
            accountId = 0;
            pageNumber = 1;
            isLoading = false;
            reachedEnd = false;
            fetchPayments("", "", "", "", "");
            // Dropping the adapter makes the next dialog rebuild its rows from scratch with
            // nothing selected.
            filterAdapter = null;
        }
    }

    private void readIntentAccountId() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra yields 0, which leaves accountFilter empty.
            accountId = extras.getInt("account_id", 0);
            if (accountId != 0) {
                accountFilter = String.valueOf(accountId);
            }
        }
    }

    /**
     * Restarts paging with the current filters; used on resume and pull-to-refresh.
     */
    private void reloadPayments() {
        pageNumber = 1;
        isLoading = false;
        reachedEnd = false;
        fetchPayments(statusFilter, accountFilter, operationFilter, dateStart, dateEnd);
    }

    private void updateEmptyState() {
        // Three layouts: no rows and no filters shows the plain empty view; no rows with a filter
        // set shows the content area with the empty text and the card hidden; rows present shows
        // the card.
        if (!hasItems && (payments == null || payments.size() <= 0)) {
            if (StringUtils.isEmpty(accountFilter) && StringUtils.isEmpty(operationFilter)
                    && StringUtils.isEmpty(statusFilter) && StringUtils.isEmpty(dateStart)
                    && StringUtils.isEmpty(dateEnd)
            ) {
                emptyText.setVisibility(View.GONE);
                noFilterView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            } else {
                contentCard.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            contentCard.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            // Rebinding is what makes a replaced page-1 list visible, since the old adapter still
            // holds the previous list object.
            bindAdapter();
            progressView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The filter dialog opens only with a connection and after ensureSession confirms or loads the
     * reference data.
     */
    private void onFilterClicked() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (ensureSession()) {
                showFilterDialog();
            }
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.check_connection));
        }
    }

    /**
     * Returns true when types, statuses and accounts are already available so the caller opens the
     * dialog itself. Otherwise it loads them asynchronously and returns false; the dialog then
     * opens from the callback on success.
     */
    private boolean ensureSession() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        if (cache.hasPaymentTypes()
                && cache.hasPaymentStatuses() && accountList.size() != 0) {
            return true;
        }
        DialogUtils.showDefaultProgress(PaymentHistoryActivity.this);
        cache.loadPaymentData(PaymentHistoryActivity.this, getClass().getName(), new ResultCallback() {
            @Override
            public void onResult(String type) {
                DialogUtils.dismissAllDialogs();
                // "token_expired" sends the user to login and "cancel" reports a load failure; any
                // other result counts as success and adds the cache's items to accountList.
                if (type.equals("token_expired")) {
                    AppUtils.redirectToLogin(PaymentHistoryActivity.this);
                } else if (type.equals("cancel")) {
                    DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
                } else {
                    accountList.addAll(cache.getItems());
                    showFilterDialog();
                }
            }
        });
        return false;
    }

    /**
     * End of the account-loading chain started by fetchTransitoryAccounts; re-enables the filter
     * button and on "success" appends the cached symbols to accountList.
     */
    private void onSessionResult(String result) {
        filterButton.setEnabled(true);
        if ("success".equals(result)) {
            List<AccountParentModel> currencies = BrokerDataCache.getInstance().getSymbols();
            accountList.addAll(currencies);
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
        }
    }

    /**
     * Bound once so the same callback instance is passed to the cache on every request.
     */
    private final ResultCallback sessionCallback = this::onSessionResult;

    /**
     * Returns false and shows the connection snackbar when the network is unavailable.
     */
    private boolean ensureConnected() {
        String error;
        if (!AppUtils.isNetworkAvailable(this)) {
            error = getString(R.string.check_connection);
        } else {
            error = "";
        }
        if (!StringUtils.isEmpty(error)) {
            DialogUtils.showSnackbar(rootView, error);
            return false;
        }
        return true;
    }


    private void requestSessionToken() {
        if (!ensureConnected()) return;
        BrokerDataCache.getInstance().ensureSymbols(sessionCallback);
    }

    /**
     * First step of the account chain: personal accounts are added to accountList, then
     * requestSessionToken fetches symbols. The filter button stays disabled until onSessionResult
     * runs.
     */
    private void fetchTransitoryAccounts() {
        if (!ensureConnected()) {
            return;
        }
        String token = AppUtils.getAccessToken();
        refreshLayout.setRefreshing(true);
        filterButton.setEnabled(false);
        APIController.getPersonalAccounts(token, new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable error) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.handleApiError(PaymentHistoryActivity.this, rootView, response.getErrorMessage());
                    return;
                }

                TransitoryAccountResponse body = (TransitoryAccountResponse) response.getBody();
                if (body == null) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
                    return;
                }
                // Only a 200 response code in the body continues to the symbol load; other codes
                // end the chain here.
                if (body.getResponseCode() == 200) {
                    ArrayList<TransitoryAccountModel> accounts = body.getData();
                    if (accounts != null) {
                        accountList.addAll(accounts);
                    }
                    requestSessionToken();
                }
            }
        });

    }

    private void fetchPayments(String statuses, String accountNumbers, String operationTypes,
                               String dateStart, String dateEnd) {
        // Detached so scrolling cannot trigger another page while this request is pending; it is
        // reattached once a body arrives or by restoreScrollLoading.
        recyclerView.removeOnScrollListener(scrollListener);
        if (!ensureConnected()) {
            refreshLayout.setRefreshing(false);
            restoreScrollLoading();
            return;
        }
        String token = AppUtils.getAccessToken();
        refreshLayout.setRefreshing(true);


        // Sends the filters with fixed sort by "id" descending, a "0" argument, and the current
        // page and page size.
        APIController.getPaymentHistory(token, statuses, accountNumbers, operationTypes,
                "0", dateStart, dateEnd, "id", "desc",
                pageNumber, pageSize, new ApiCallback() {
                    @Override
                    public void onFailure(ApiCall call, Throwable error) {
                        refreshLayout.setRefreshing(false);
                        restoreScrollLoading();
                        DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
                    }

                    @Override
                    public void onResponse(ApiCall call, ApiResponse response) {
                        refreshLayout.setRefreshing(false);
                        if (!response.isSuccessful()) {
                            restoreScrollLoading();
                            AppUtils.handleApiError(PaymentHistoryActivity.this, rootView, response.getErrorMessage());
                            return;
                        }
                        PaymentHistoryResponse body = (PaymentHistoryResponse) response.getBody();
                        if (body == null) {
                            restoreScrollLoading();
                            DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
                            return;
                        }
                        recyclerView.addOnScrollListener(scrollListener);
                        if (body.getResponseCode() == 200) {
                            List<PaymentHistoryModel> fetchedPayments = body.getPaymentModels();
                            if (fetchedPayments != null) {
                                hasItems = fetchedPayments.size() > 0;
                                isLoading = false;
                                if (pageNumber == 1) {
                                    payments.clear();
                                    // Page 1 replaces the list; updateEmptyState then rebinds the
                                    // adapter or shows an empty layout.
                                    payments = new ArrayList<>(fetchedPayments);
                                    updateEmptyState();
                                } else {
                                    int previousSize = payments.size();
                                    payments.addAll(fetchedPayments);
                                    // Later pages append in place and notify only the inserted
                                    // range, for example 20 existing rows plus 20 new gives an
                                    // insert at 20 of 20 items.
                                    paymentAdapter.notifyItemRangeInserted(previousSize, fetchedPayments.size());
                                    // reachedEnd is set only here, when the server's current page
                                    // equals its page count.
                                    if (body.getCurrent() == body.getPages()) {
                                        reachedEnd = true;
                                    }
                                }
                            } else {
                                // A null page list clears the display only for page 1; for later
                                // pages the list is left as is.
                                if (pageNumber == 1) {
                                    payments.clear();
                                    payments = new ArrayList<>();
                                    updateEmptyState();
                                }
                            }
                        } else {
                            // A non-200 body code is treated like a failed request so the page can
                            // be retried.
                            restoreScrollLoading();
                        }
                    }
                });

    }

    /**
     * Undoes a failed load-more: if page 3 failed, pageNumber returns to 2 so the next scroll asks
     * for page 3 again. Removing before adding keeps a single registration of the scroll listener.
     */
    private void restoreScrollLoading() {
        if (isLoading && pageNumber > 1) {
            pageNumber--;
        }
        isLoading = false;
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
    }



    @Override
    public void onOperationClick(int position, Button action, Button cancel, TextView status, PaymentHistoryModel item) {
        // The row's views are kept in fields so the asynchronous cancel response can update that
        // row; a second click before the response replaces them.
        actionButton = action;
        cancelButton = cancel;
        statusText = status;
        cancelPayment(item);
    }

    private void cancelPayment(PaymentHistoryModel item) {
        if (!ensureConnected()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        refreshLayout.setRefreshing(true);
        // The payment id must be numeric text; Long.parseLong throws NumberFormatException
        // otherwise.
        long id = Long.parseLong(item.getId());
        String token = AppUtils.getAccessToken();
        APIController.cancelWithdrawal(token, id, new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable error) {
                refreshLayout.setRefreshing(false);
                DialogUtils.showSnackbar(rootView, getString(R.string.load_data_failed));
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                refreshLayout.setRefreshing(false);
                if (!response.isSuccessful()) {
                    AppUtils.handleApiError(PaymentHistoryActivity.this, rootView, response.getErrorMessage());
                    return;
                }

                PaymentWithDrawalCancelResponse body = (PaymentWithDrawalCancelResponse) response.getBody();
                // Success needs a body with a true result and code 200; the row then shows the
                // canceled status and the model is updated so a rebind shows the same state.
                if (body != null && body.isResult() && body.getResponseCode() == 200) {
                    cancelButton.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.payment_canceled));
                    statusText.setBackgroundColor(getResources().getColor(R.color.payment_canceled_bg));
                    item.setStatusValue(getString(R.string.payment_canceled));
                    item.setStatus(getString(R.string.payment_canceled));
                } else {
                    // On any other outcome the cancel button stays available and the action button
                    // is hidden.
                    cancelButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.GONE);
                }
            }
        });

    }


}
