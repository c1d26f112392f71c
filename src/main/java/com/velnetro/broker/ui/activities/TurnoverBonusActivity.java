/*
 * Shows the user's turnover bonuses as a paged list with pull-to-refresh, infinite scroll and the
 * filters inherited from BaseBonusFilterActivity. onResume resets to page 1 through refreshData,
 * and the scroll listener bumps pageIndex for the next page; both go through reloadData, whose
 * callback appends or replaces the list and switches between the data, empty and filtered-empty
 * views. Two inherited flags gate loading: filterActive is true while a request is in flight, and
 * filterRequested is true once every page has arrived or loading is paused. isReadyToFilter loads
 * the filter choices before the filter dialog opens.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.TurnoverBonusAdapter;
import com.velnetro.broker.models.TurnoverBonusModel;
import com.velnetro.broker.models.responses.TurnoverBonusResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.data.web.APIController;

import app.accounts.BrokerDataCache;
import callbacks.ResultCallback;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 - This activity is used to display the list of turnover bonuses provided to the user
*/
public class TurnoverBonusActivity extends BaseBonusFilterActivity {

    /**
     * Kept as a field because the scroll listener reads its child count and first visible position
     * to detect reaching the end.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Replaced outright when page 1 loads, which is why the adapter is rebuilt at that point
     * rather than notified.
     */
    private ArrayList<TurnoverBonusModel> turnoverBonusModels;
    private TurnoverBonusAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView rvTurnoverBonus;
    FrameLayout lytMainContainer;
    LinearLayout lytEmptyView;
    TextView tvNoTurnOVerBonus;
    TextView tvEmptyList;
    LinearLayout lytDataContainer;
    CardView bonusCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_bonus);
        swipeRefresh = findViewById(R.id.srl_bonus);
        rvTurnoverBonus = findViewById(R.id.rv_turnover_bonus);
        lytMainContainer = findViewById(R.id.fl_turnover_bonus);
        lytEmptyView = findViewById(R.id.ll_no_turnover_bonus_view);
        tvNoTurnOVerBonus = findViewById(R.id.tv_no_turnover_bonus);
        tvEmptyList = findViewById(R.id.tv_empty_list);
        lytDataContainer = findViewById(R.id.ll_turnover_bonus_data_container);
        bonusCardView = findViewById(R.id.turnover_bonus_card_view);
        // Views are looked up first because initViews attaches the layout manager, listeners and
        // adapter to them.
        bindViews();
        initViews();
    }

    private void initViews() {
        turnoverBonusModels = new ArrayList<TurnoverBonusModel>();
        sourceItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        rvTurnoverBonus.setLayoutManager(layoutManager);
        filterButton.setOnClickListener(this);

        // The device language picks which of two terms pages the empty-state link opens.
        String url = AppUtils.getLanguage().equals("id") ? "https://www.trading-site-id.example/services/bonus/" : "https://www.trading-site.example/services/bonus/";

        // Without LinkMovementMethod the clickable span built below would show but not respond to
        // taps.
        tvNoTurnOVerBonus.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoTurnOVerBonus.setText(AppUtils.buildLinkSpan(this, getString(R.string.no_turnover_bonus), getString(R.string.terms_and_conditions), url));

        // Paging starts at 1 with 20 rows per request; the flags start clear so the first load and
        // scrolling are allowed.
        pageIndex = 1;
        pageSize = 20;
        filterRequested = false;
        filterActive = false;
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request is already in flight, so the gesture only stops the spinner instead of
                // starting a second load.
                if (TurnoverBonusActivity.this.filterActive) {
                    TurnoverBonusActivity.this.swipeRefresh.setRefreshing(false);
                } else {
                    TurnoverBonusActivity.this.swipeRefresh.setRefreshing(true);
                    refreshData();
                }
            }
        });
        rvTurnoverBonus.addOnScrollListener(scrollListener);
        setupAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the filter data and restarts
        // the list from page 1.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchFilterData(this);
            refreshData();
        } else {
            DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = TurnoverBonusActivity.this.layoutManager.getChildCount();
            int totalItemCount = TurnoverBonusActivity.this.layoutManager.getItemCount();
            int firstVisibleItemPosition = TurnoverBonusActivity.this.layoutManager.findFirstVisibleItemPosition();
            // Loads the next page only when no request is running, pages remain, no refresh is
            // showing, the last row is visible and at least 10 rows exist. Example: 20 rows, 8
            // visible, first visible at 12, so 8 + 12 >= 20 and page 2 is requested.
            if (!TurnoverBonusActivity.this.filterActive && !TurnoverBonusActivity.this.filterRequested
                    && !TurnoverBonusActivity.this.swipeRefresh.isRefreshing() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                TurnoverBonusActivity.this.pageIndex++;
                reloadData();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private void refreshData() {
        // Resets the page and both flags so a pull or resume always starts a fresh first page,
        // even after the list was exhausted.
        pageIndex = 1;
        filterActive = false;
        filterRequested = false;
        reloadData();
    }

    private void setupAdapter() {
        adapter = new TurnoverBonusAdapter(this, turnoverBonusModels);
        rvTurnoverBonus.setAdapter(adapter);
    }

    @Override
    public void reloadData() {
        // Offline, the pending page increment is undone so the next scroll asks for the same page
        // again; the guard keeps pageIndex at least 1.
        if (!AppUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
            if (pageIndex > 1) pageIndex--;
            return;
        }
        swipeRefresh.setRefreshing(true);
        // Marks a request in flight; every callback branch clears it so scrolling and refresh work
        // again.
        this.filterActive = true;

        // Results are sorted newest first by "date_right", with the inherited status, account and
        // date filters passed through.
        APIController.getTurnoverBonuses(AppUtils.getLanguage(), "date_right", "desc", pageIndex, pageSize, statusIds, accountIds, dateFrom, dateTo,
                new Callback<TurnoverBonusResponse>() {
                    @Override
                    public void onResponse(Call<TurnoverBonusResponse> call, Response<TurnoverBonusResponse> response) {
                        swipeRefresh.setRefreshing(false);
                        if (response.isSuccessful()) {
                            TurnoverBonusResponse turnoverBonusResponse = response.body();
                            if (turnoverBonusResponse != null && turnoverBonusResponse.getResponseCode() == 200) {
                                ArrayList<TurnoverBonusModel> modelList = turnoverBonusResponse.getData();
                                if (modelList != null && modelList.size() > 0) {
                                    // Page 1 replaces the list and rebuilds the adapter; later
                                    // pages are appended and only the new range is announced to
                                    // the adapter.
                                    if (pageIndex == 1) {
                                        turnoverBonusModels.clear();
                                        turnoverBonusModels = modelList;
                                        setViewsBasedOnListSize();
                                        setupAdapter();
                                    } else {
                                        int curSize = turnoverBonusModels.size();
                                        turnoverBonusModels.addAll(modelList);
                                        adapter.notifyItemRangeInserted(curSize, modelList.size());
                                    }
                                    // Stops further paging once the loaded count reaches the
                                    // server total. Example: total 45, pages of 20, 20 and 5 give
                                    // 45 >= 45, so filterRequested becomes true.
                                    if (turnoverBonusModels.size() >= turnoverBonusResponse.getTotal()) {
                                        filterRequested = true;
                                    }
                                } else if (pageIndex == 1) {
                                    turnoverBonusModels.clear();
                                    adapter.notifyDataSetChanged();
                                    setViewsBasedOnListSize();
                                } else {
                                    filterRequested = true;
                                }
                                filterActive = false;
                            } else {
                                DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                                // The server reported failure, so the page increment is rolled
                                // back and the same page is fetched on the next scroll.
                                if (pageIndex > 1) pageIndex--;
                                filterActive = false;
                            }
                        } else {
                            AppUtils.showError(TurnoverBonusActivity.this, anchorView, response.errorBody());
                            if (pageIndex > 1) pageIndex--;
                            filterActive = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<TurnoverBonusResponse> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        // Network failure gets the same rollback and flag reset as the error
                        // responses above.
                        if (pageIndex > 1) pageIndex--;
                        filterActive = false;
                        DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Chooses one of three layouts: rows present; empty with no filters set, showing the terms
     * link; or empty under active filters, keeping secondaryView visible so filters can be
     * changed, plus the empty-list text.
     */
    private void setViewsBasedOnListSize(){
        if(turnoverBonusModels != null && turnoverBonusModels.size() > 0){
            secondaryView.setVisibility(View.VISIBLE);
            bonusCardView.setVisibility(View.VISIBLE);
            lytEmptyView.setVisibility(View.GONE);
            tvEmptyList.setVisibility(View.GONE);
        } else {
            if(StringUtils.isEmpty(accountIds) && StringUtils.isEmpty(statusIds)
                    && StringUtils.isEmpty(dateFrom) && StringUtils.isEmpty(dateTo)){
                secondaryView.setVisibility(View.GONE);
                bonusCardView.setVisibility(View.GONE);
                lytEmptyView.setVisibility(View.VISIBLE);
                tvEmptyList.setVisibility(View.GONE);
            } else {
                lytEmptyView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.VISIBLE);
                bonusCardView.setVisibility(View.GONE);
                tvEmptyList.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getTitleResId() {
        return R.string.turnover_bonuses;
    }

    @Override
    public boolean isReadyToFilter() {

        BrokerDataCache referenceCacheUtility = BrokerDataCache.getInstance();
        if(referenceCacheUtility.hasTurnover() && sourceItems.size()!=0)
            return true;
        else
            DialogUtils.showDefaultProgress(this);

        referenceCacheUtility.fetchTurnover(this, getClass().getName(), new ResultCallback() {
            @Override
            public void onResult(String message) {
                DialogUtils.dismissAllDialogs();
                // "token_expired" logs the user out and "cancel" shows an error; any other message
                // is treated as success, filling sourceItems from the cache before the dialog
                // opens.
                if (message.equals("token_expired")) {
                    AppUtils.logout(TurnoverBonusActivity.this);
                } else if (message.equals("cancel")) {
                    DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                } else {
                    sourceItems.addAll(referenceCacheUtility.getSymbols());
                    showFilterDialog();
                }
            }
        });


        return false;
    }

}
