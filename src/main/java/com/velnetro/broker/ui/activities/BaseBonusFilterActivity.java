/*
 * Abstract base for bonus-report screens that filters a report by account, bonus status and date
 * range. fetchFilterData asks BrokerDataCache for accounts, and its callback appends them to
 * sourceItems and re-enables the filter button. A click on that button checks the network and
 * isReadyToFilter, then opens a dialog whose rows come from buildFilterModels. The adapter is kept
 * between openings, so earlier choices stay selected. Apply turns the choices into comma-joined id
 * strings and date texts and calls the subclass's reloadData; reset clears them and drops the
 * adapter.
 */
package com.velnetro.broker.ui.activities;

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

import com.velnetro.broker.R;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.TradingCreditStatusModel;
import com.velnetro.broker.models.TurnoverStatusModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import adapters.FilterAdapter;
import app.accounts.BrokerDataCache;

/**
 * Subclasses supply isReadyToFilter and reloadData, and must assign sourceItems before the data
 * callback fires, because onLoadResult appends to it.
 */
public abstract class BaseBonusFilterActivity extends RalsaLia {

    /**
     * Snackbar anchor, assigned by bindViews along with the filter button and secondary view.
     */
    View anchorView;
    View filterButton;
    View secondaryView;
    /**
     * Built lazily by showFilterDialog and reused on later openings; resetFilters drops only the
     * adapter, which is enough to force a rebuild.
     */
    protected List filterItems;
    protected FilterAdapter filterAdapter;
    protected ArrayList sourceItems;
    /**
     * Set back to 1 whenever filters are applied or reset, so the reload starts from the first
     * page.
     */
    protected int pageIndex;
    protected int pageSize;
    protected boolean filterActive;
    protected boolean filterRequested;
    /**
     * Set to this in onCreate; the instanceof checks on it choose which bonus-status list
     * buildFilterModels uses.
     */
    private Context hostContext;
    private callbacks.ResultCallback requestListener;

    /**
     * Current filter values; an empty string means that column is not filtered.
     */
    String statusIds = "";
    String accountIds = "";
    String dateFrom = "";
    String dateTo = "";

    public BaseBonusFilterActivity() {
        // Built once in the constructor, so every cache request reports back through the same
        // listener.
        requestListener = (result) -> onLoadResult(result);
    }

    protected abstract boolean isReadyToFilter();

    protected abstract void reloadData();

    /**
     * With no network it shows a snackbar and returns without a request, so onLoadResult does not
     * run and the filter button is not re-enabled here.
     */
    protected void fetchFilterData(Context context) {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
            return;
        }
        BrokerDataCache.getInstance().ensureSymbols(requestListener);
    }

    /**
     * Each successful call adds the cached accounts to sourceItems rather than replacing them; on
     * any other result only an error snackbar is shown. The button is re-enabled in both cases.
     */
    private void onLoadResult(String result) {
        if ("success".equals(result)) {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            List<AccountParentModel> accounts = cache.getSymbols();
            sourceItems.addAll(accounts);
        } else {
            DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
        }
        filterButton.setEnabled(true);
    }

    /**
     * Returns null when the host screen's status data is missing from the cache or there are no
     * accounts; other host types skip that check. Each section is a header row, an "All" row, then
     * one row per entry.
     */
    protected List buildFilterModels(ArrayList accounts) {
        List items = new ArrayList();
        BrokerDataCache cache = BrokerDataCache.getInstance();
        List<TurnoverStatusModel> turnoverStatuses = cache.getTurnover();
        List<TradingCreditStatusModel> tradingCreditStatuses = cache.getTradingCredit();

        if (hostContext instanceof TradingCreditsActivity) {
            if (!cache.hasTradingCredit() || accounts == null || accounts.size() == 0) {
                return null;
            }
        } else if (hostContext instanceof TurnoverBonusActivity) {
            if (!cache.hasTurnover() || accounts == null || accounts.size() == 0) {
                return null;
            }
        }

        // Accounts first
        items.add(new FilterModel(getString(R.string.account_number), BrokerConstants.RowType.HEADER));
        items.add(new FilterModel(999, getString(R.string.all), BrokerConstants.ReportColumn.ACCOUNT_NUMBER, BrokerConstants.RowType.NORMAL));
        for (AccountParentModel account : (ArrayList<AccountParentModel>) accounts) {
            // Plain AccountParentModel entries get number 0; account 12345 in USD gets the label
            // "12345(USD)".
            int accountNumber = account instanceof AccountModel ? ((AccountModel) account).getNumber() : 0;
            String accountNumberLabel = accountNumber + "(" + account.getCurrency() + ")";
            items.add(new FilterModel(account.getId(), accountNumberLabel, accountNumber, BrokerConstants.ReportColumn.ACCOUNT_NUMBER, BrokerConstants.RowType.NORMAL));
        }

        // Bonus statuses second
        items.add(new FilterModel(getString(R.string.status), BrokerConstants.RowType.HEADER));
        items.add(new FilterModel(999, getString(R.string.all), BrokerConstants.ReportColumn.STATUS, BrokerConstants.RowType.NORMAL));

        if (hostContext instanceof TurnoverBonusActivity) {
            for (TurnoverStatusModel model : (List<TurnoverStatusModel>) turnoverStatuses) {
                items.add(new FilterModel(model.getId(), model.getLabel(), BrokerConstants.ReportColumn.STATUS, BrokerConstants.RowType.NORMAL));
            }
        } else if (hostContext instanceof TradingCreditsActivity) {
            // Statuses with either of the two linear codes are merged into a single entry
            List linearIds = new ArrayList();
            // For example, statuses with ids 4 and 7 whose codes match the two strings become one
            // "cancelled" row with id "4,7", placed after the other statuses.
            for (TradingCreditStatusModel model : (List<TradingCreditStatusModel>) tradingCreditStatuses) {
                String code = model.getCode();
                if (!StringUtils.isEmpty(code) &&
                        (code.equals(getString(R.string.refused)) || code.equals(getString(R.string.canceled_by_client)))) {
                    linearIds.add(String.valueOf(model.getId()));
                } else {
                    items.add(new FilterModel(model.getId(), model.getLabel(), BrokerConstants.ReportColumn.STATUS, BrokerConstants.RowType.NORMAL));
                }
            }
            if (linearIds.size() > 0) {
                String joinedLabel = TextUtils.join(",", linearIds);
                items.add(new FilterModel(joinedLabel, getString(R.string.cancelled), BrokerConstants.ReportColumn.STATUS, BrokerConstants.RowType.NORMAL));
            }
        }

        // Dates after
        items.add(new FilterModel(getString(R.string.date), BrokerConstants.RowType.HEADER));
        // The date section is a single DATE-type row; the adapter supplies its timestamps and
        // texts.
        items.add(new FilterModel(999, "Date", BrokerConstants.ReportColumn.DATE, BrokerConstants.RowType.DATE));
        return items;
    }

    /**
     * Must run before any snackbar or network callback, since those use anchorView and
     * filterButton.
     */
    protected void bindViews() {
        anchorView = findViewById(R.id.main_layout);
        filterButton = findViewById(R.id.floatingFilterButton);
        secondaryView = findViewById(R.id.fragment_container);
    }

    /**
     * Does nothing until a filter dialog has created the adapter. reloadData runs after the
     * strings are cleared so it sees no filters, and nulling the adapter makes the next dialog
     * rebuild its rows.
     */
    protected void resetFilters() {
        if (filterAdapter != null) {
            filterAdapter.clearSelections();
            accountIds = "";
            statusIds = "";
            dateFrom = "";
            dateTo = "";
            pageIndex = 1;
            filterActive = false;
            filterRequested = false;
            reloadData();
            filterAdapter = null;
        }
    }

    protected void showFilterDialog() {
        AlertDialog filterDialog = new AlertDialog.Builder(this).create();
        try {
            LayoutInflater layoutInflater = filterDialog.getLayoutInflater();
            View dialogLayout = layoutInflater.inflate(R.layout.dialog_account_review_filter, null);

            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RecyclerView list = dialogLayout.findViewById(R.id.filter_list);
            Button okButton = dialogLayout.findViewById(R.id.filter_ok);
            Button resetButton = dialogLayout.findViewById(R.id.filter_reset);

            RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(this);

            list.setLayoutManager(layoutManager);

            // If buildFilterModels returns null, the method returns without showing a dialog or
            // any message.
            if (filterAdapter == null || filterItems == null) {
                filterItems = buildFilterModels(sourceItems);
                if (filterItems == null) return;
                filterAdapter = new FilterAdapter(BaseBonusFilterActivity.this, filterItems);
            }

            list.setAdapter(filterAdapter);

            resetButton.setOnClickListener(v -> onResetClicked(filterDialog, v));
            okButton.setOnClickListener(v -> onApplyClicked(filterDialog, v));

            filterDialog.setView(dialogLayout);

            filterDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed first, so an invalid range closes it and leaves the current filters
     * and data unchanged.
     */
    private void onApplyClicked(AlertDialog filterDialog, View view) {
        filterDialog.dismiss();
        List accountNumberIds = filterAdapter.getAccountIds();
        List statusIdList = filterAdapter.getStatusIds();
        // A timestamp of zero or less becomes an empty string, which skips the range check below.
        String fromDate = String.valueOf(filterAdapter.getFromTimestamp() > 0 ? filterAdapter.getFromTimestamp() : "");
        String toDate = String.valueOf(filterAdapter.getToTimestamp() > 0 ? filterAdapter.getToTimestamp() : "");
        if (!fromDate.equals("") && !toDate.equals("")) {
            // For example, from 1700 and to 1600 give a snackbar and an early return.
            if (Long.parseLong(fromDate) > Long.parseLong(toDate)) {
                DialogUtils.showSnackbar(anchorView, getString(R.string.invalid_filter_date));
                return;
            }
        }

        dateFrom = filterAdapter.getFromDateText();
        dateTo = filterAdapter.getToDateText();

        accountIds = TextUtils.join(",", accountNumberIds);
        statusIds = TextUtils.join(",", statusIdList);
        pageIndex = 1;
        filterRequested = false;
        // filterRequested is cleared and pageIndex set to 1 before the subclass reloads with the
        // new strings.
        reloadData();
    }

    private void onResetClicked(AlertDialog filterDialog, View view) {
        filterDialog.dismiss();
        resetFilters();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = this;
    }

    @Override
    public void onClick(View v) {
        // Lets the superclass handle its own views; only the floating filter button is handled
        // here.
        super.onClick(v);
        if (v.getId() == R.id.floatingFilterButton) {
            if (AppUtils.isNetworkAvailable((BaseBonusFilterActivity) this)) {
                if (!isReadyToFilter()) return;
                showFilterDialog();
            } else {
                DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
            }
        }
    }

    @Override
    public int getTitleResId() {
        // Returns 0, meaning no title resource is given here.
        return 0;
    }
}
