/*
 * Shows the user's trading credits as a paged list that loads more pages as the user scrolls, and
 * lets a credit be cancelled from its row. reloadData fetches page pageIndex with the filter
 * values held by the base class, and the scroll listener, swipe refresh and onResume all go
 * through it. They share pageIndex, filterActive and filterRequested: filterActive is true while a
 * list request is out, and filterRequested turns true once no further page remains. Page 1
 * replaces the list and rebuilds the adapter, while later pages are appended. A cancel enters
 * through onCreditAction, which keeps the row's views so that the reply can update that row in
 * place.
 */
package com.velnetro.broker.ui.activities;

import com.velnetro.broker.R;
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

import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.TradingCreditModel;
import com.velnetro.broker.models.responses.CancelCreditResponse;
import com.velnetro.broker.models.responses.TradingCreditsResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import app.accounts.BrokerDataCache;
import app.ui.adapters.CreditsAdapter;
import callbacks.ResultCallback;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

public class TradingCreditsActivity extends TradingCreditsBaseActivity implements CreditsAdapter.CreditActionListener {
    FrameLayout frameLayout;
    CardView cardView;
    TextView noResultsText;
    LinearLayout emptyLayout;
    TextView infoText;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout containerLayout;
    RecyclerView recyclerView;

    /**
     * Raw list handed to the adapter; a non-empty page 1 swaps it for a new list object, so
     * setupAdapter has to run again after each swap.
     */
    private ArrayList credits;
    private LinearLayoutManager layoutManager;
    private CreditsAdapter adapter;
    /**
     * Views of the row whose cancel is pending; set in onCreditAction just before cancelCredit and
     * read in its reply callback.
     */
    private TextView statusView;
    private TextView actionView;
    private TextView amountView;
    private LinearLayout cancelLayout;
    private LinearLayout resultLayout;

    // Loads the next page once the list is scrolled to its end
    private androidx.recyclerview.widget.RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // getChildCount counts only the rows laid out on screen, while getItemCount counts the
            // whole list.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // Skips while a list request is out, after the last page, or while the spinner shows
            // (reloadData and cancelCredit both turn it on), so scrolling during a load does not
            // start another one.
            if (!filterActive && !filterRequested && !swipeRefreshLayout.isRefreshing()) {
                // True once the last row is on screen: with 20 rows, the first visible at 14 and 6
                // visible, 14 + 6 = 20 >= 20.
                if ((visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                    // A negative position means no row is laid out, and lists of fewer than 10
                    // rows never ask for a further page.
                    if (firstVisiblePosition >= 0 && totalItemCount >= 10) {
                        // Advanced before the call; reloadData steps it back when the page fails.
                        pageIndex += 1;
                        reloadData();
                    }
                }
            }
        }
    };

    @Override
    public int getTitleResId() {
        return R.string.trading_credits;
    }

    @Override
    public void onCreditAction(final TextView status, TextView action, TextView amount, LinearLayout cancel, LinearLayout result, TradingCreditModel device) {
        statusView = status;
        actionView = action;
        amountView = amount;
        cancelLayout = cancel;
        resultLayout = result;
        cancelCredit(device);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_credits);

        frameLayout = findViewById(R.id.fl_trading_credits);
        cardView = findViewById(R.id.trading_credit_card_view);
        noResultsText = findViewById(R.id.tv_no_trading_credits);
        emptyLayout = findViewById(R.id.ll_no_trading_credits);
        infoText = findViewById(R.id.tv_trading_credits_info);

        swipeRefreshLayout = findViewById(R.id.srl_trading_credits);
        containerLayout = findViewById(R.id.ll_trading_credits_data_container);
        recyclerView = findViewById(R.id.rv_trading_credits);
        bindViews();

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume refetches the filter data and restarts from page 1, so coming back to the
        // screen drops any extra pages loaded earlier.
        if (AppUtils.isNetworkAvailable(this)) {
            fetchFilterData(this);
            reloadCredits();
        } else {
            DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
        }
    }

    private void initViews() {
        // Both lists exist before setupAdapter runs, so the adapter is never given null.
        credits = new ArrayList();
        sourceItems = new ArrayList();

        filterButton.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        String emailInfo = AppUtils.getContactInfo(AppUtils.getToken());
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        infoText.setText(AppUtils.formatMessage(this, getString(R.string.no_trading_credits), getString(R.string.terms_and_conditions), emailInfo));

        pageIndex = 1;
        // Sent with every request; the scroll check uses its own threshold of 10 rows.
        pageSize = 20;
        filterRequested = false;
        filterActive = false;

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a list request is out, the pull is ignored and its spinner turned off, so
                // a refresh cannot overlap a load.
                if (!filterActive) {
                    swipeRefreshLayout.setRefreshing(true);
                    reloadCredits();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        recyclerView.addOnScrollListener(scrollListener);
        setupAdapter();
    }

    private void reloadCredits() {
        // Also clears the end-of-list and in-flight flags, so paging works again after the last
        // page was reached.
        pageIndex = 1;
        filterActive = false;
        filterRequested = false;

        reloadData();
    }

    private void updateVisibility() {
        // Three states: rows present; no rows and no filter set, showing the empty layout with the
        // info text; or no rows under a filter, showing the no-results text while secondaryView
        // stays visible.
        if (credits != null && credits.size() > 0) {

            secondaryView.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            noResultsText.setVisibility(View.GONE);

        } else {

            if (StringUtils.isEmpty(accountIds) && StringUtils.isEmpty(statusIds) &&
                    StringUtils.isEmpty(dateFrom) && StringUtils.isEmpty(dateTo)) {
                secondaryView.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                noResultsText.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                secondaryView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                noResultsText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupAdapter() {
        // A new adapter is made on each call so that it binds the current credits object, and the
        // listener has to be set again on it.
        adapter = new CreditsAdapter(this, credits);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    // Loads the filter items into the cache first when they are not there yet
    @Override
    public boolean isReadyToFilter() {
        final BrokerDataCache cache = BrokerDataCache.getInstance();
        // Returns true only when the cache has turnover data and sourceItems is filled; otherwise
        // it returns false at once and the callback opens the filter dialog itself after a
        // successful load.
        if (!cache.hasTurnover() || sourceItems.size() == 0) {
            DialogUtils.showDefaultProgress(this);
            cache.fetchTradingCredit(TradingCreditsActivity.this, TradingCreditsActivity.this.getClass().getName(), new ResultCallback() {
                @Override
                public void onResult(String result) {
                    DialogUtils.dismissAllDialogs();

                    // The callback reports by string: token_expired logs out, cancel shows an
                    // error, and any other value counts as success.
                    if (result.equals("token_expired")) {
                        AppUtils.logout(TradingCreditsActivity.this);
                    } else if (result.equals("cancel")) {
                        DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                    } else {
                        sourceItems.addAll(cache.getSymbols());
                        showFilterDialog();
                    }

                }
            });

            return false;
        }

        return true;
    }

    @Override
    public void reloadData() {
        if (AppUtils.isNetworkAvailable(this)) {
            // The spinner and filterActive both hold off the scroll listener until the reply
            // arrives.
            swipeRefreshLayout.setRefreshing(true);

            filterActive = true;

            APIController.getTradingCredits(AppUtils.getToken(), "charged", "desc", pageIndex, pageSize, statusIds, accountIds, dateFrom, dateTo, new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);

                    filterActive = false;
                    // Steps the page back so the next scroll asks for the same page again; page 1
                    // is never decremented.
                    if (pageIndex > 1) pageIndex -= 1;
                    DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response.isSuccessful()) {
                        TradingCreditsResponse body = (TradingCreditsResponse) response.body();

                        if (body != null && body.getResponseCode() == 200) {
                            ArrayList ts = body.getData();
                            // An empty page 1 clears the list and shows the empty state, while an
                            // empty later page only marks the end.
                            if (ts == null || ts.size() <= 0) {
                                if (pageIndex == 1) {
                                    credits.clear();
                                    adapter.notifyDataSetChanged();
                                    updateVisibility();
                                } else {
                                    filterRequested = true;
                                }
                            } else {
                                if (pageIndex == 1) {
                                    // clear() empties the list the old adapter still holds before
                                    // the reference moves to ts, which the new adapter from
                                    // setupAdapter then shows.
                                    credits.clear();
                                    credits = ts;

                                    updateVisibility();
                                    setupAdapter();
                                } else {
                                    // With 20 rows held and 20 arriving, this notifies positions
                                    // 20 to 39 only.
                                    int startIndex = credits.size();
                                    credits.addAll(ts);

                                    adapter.notifyItemRangeInserted(startIndex, ts.size());
                                }

                                // Ends paging once the rows reach the server total: with a total
                                // of 35, page 1 gives 20 and page 2 gives 15, and 35 >= 35 stops
                                // further loads.
                                if (credits.size() >= body.getTotal()) {
                                    filterRequested = true;
                                }
                            }

                            filterActive = false;
                        } else {
                            DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                            if (pageIndex > 1) pageIndex -= 1;

                            filterActive = false;
                        }
                    } else {
                        AppUtils.showErrorDialog(TradingCreditsActivity.this, anchorView, response.errorBody());
                        if (pageIndex > 1) pageIndex -= 1;
                        filterActive = false;
                    }
                }
            });
        } else {
            // No request was sent, so filterActive is left as it was; only the spinner is cleared
            // and the page stepped back.
            swipeRefreshLayout.setRefreshing(false);
            if (pageIndex > 1) pageIndex -= 1;
            DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
        }
    }

    private void cancelCredit(final TradingCreditModel device) {
        if (!AppUtils.isNetworkAvailable(TradingCreditsActivity.this)) {
            DialogUtils.showSnackbar(anchorView, getString(R.string.no_internet));
            return;
        }

        // The spinner also keeps the scroll listener from paging while the cancel is out.
        swipeRefreshLayout.setRefreshing(true);

        APIController.cancelTradingCredit(AppUtils.getToken(), device.getId(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);

                DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    CancelCreditResponse body = (CancelCreditResponse) response.body();

                    // Needs a body, a true result and code 200 together; anything else shows the
                    // generic error and leaves the row unchanged.
                    if (body != null && body.isResult() && body.getResponseCode() == 200) {
                        // The row is updated in place and the model's status changed to match,
                        // without reloading the list.
                        resultLayout.setVisibility(View.GONE);
                        actionView.setText(getString(R.string.cancelled));
                        statusView.setBackgroundColor(getResources().getColor(R.color.red_62));
                        statusView.setText(getString(R.string.cancelled));
                        device.setStatus(BrokerConstants.BonusStatus.CREDITS_CANCELLED_BY_CLIENT.getValue());
                        cancelLayout.setVisibility(View.VISIBLE);
                        amountView.setText(getString(R.string.cancelled_by_client));
                    } else {
                        DialogUtils.showSnackbar(anchorView, getString(R.string.call_fail_error));
                    }
                } else {
                    AppUtils.showErrorDialog(TradingCreditsActivity.this, anchorView, response.errorBody());
                }
            }
        });
    }
}
