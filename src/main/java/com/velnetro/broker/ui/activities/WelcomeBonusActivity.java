/*
 * Shows a paged list of welcome bonuses, fetched ten at a time with the newest charge date first.
 * It supports pull-to-refresh, loads further pages on scroll and lets a row be cancelled. onResume
 * resets paging through refreshData, loadData sends the request, and the scroll listener raises
 * page and calls loadData again when the end of the list is reached. The flags isRequestInProgress
 * and isLastPage are shared by the refresh listener, the scroll listener and both callbacks, and
 * they stop overlapping or useless requests. A row's cancel button calls onButtonClick, which
 * keeps that row's views so the cancel callback can restyle them in place.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.WelcomeBonusAdapter;
import com.velnetro.broker.models.WelcomeBonusModel;
import com.velnetro.broker.models.responses.PaymentWithDrawalCancelResponse;
import com.velnetro.broker.models.responses.WelcomeBonusResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomeBonusActivity extends RalsaLia implements WelcomeBonusAdapter.onCancelClickListener {

    RecyclerView rvWelcomeBonus;
    View parentView;
    FrameLayout lytMainContainer;
    CardView welcomeBonusCardView;
    Button btnMakeDeposit;
    SwipeRefreshLayout swipeRefresh;
    LinearLayout lytEmptyView;
    LinearLayout lytDataContainer;
    private ArrayList<WelcomeBonusModel> welcomeBonusModels;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true, as isLastPage does, so neither a swipe nor a scroll can start a load before
     * onResume calls refreshData and clears both flags.
     */
    private boolean isRequestInProgress = true;
    private boolean isLastPage = true;
    /**
     * One-based page number sent to the API; it is decremented again whenever a request for a
     * later page fails, so the same page is requested next time.
     */
    private int page = 1;
    /**
     * Read from preferences once at startup; it is only used to avoid rewriting the stored flag
     * each time the first page has items.
     */
    private boolean isWelcomeBonusTaken = false;
    private TextView tvStatus;
    private TextView tvStatusHeader;
    private LinearLayout lytComment;
    private LinearLayout lytCancelWbConfirmation;
    private WelcomeBonusAdapter adapter;
    private TextView tvComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_bonus);
        rvWelcomeBonus = findViewById(R.id.rv_welcome_bonus);
        parentView = findViewById(R.id.parent_view);
        lytMainContainer = findViewById(R.id.fl_welcome_bonus);
        welcomeBonusCardView = findViewById(R.id.welcome_bonus_card_view);
        btnMakeDeposit = findViewById(R.id.btn_make_deposit);
        swipeRefresh = findViewById(R.id.srl_welcome_bonus);
        lytEmptyView = findViewById(R.id.ll_no_welcome_bonus);
        lytDataContainer = findViewById(R.id.ll_welcome_data_container);
        initViews();
    }

    private void initViews() {
        isWelcomeBonusTaken = PreferenceHelper.getBooleanPref(this, "is_welcome_bonus_taken", false);
        welcomeBonusModels = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        rvWelcomeBonus.setLayoutManager(layoutManager);
        rvWelcomeBonus.addOnScrollListener(scrollListener);
        btnMakeDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToDepositFunds();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a request is running only hides the spinner instead of starting a
                // second request.
                if (isRequestInProgress) {
                    swipeRefresh.setRefreshing(false);
                } else {
                    swipeRefresh.setRefreshing(true);
                    refreshData();
                }

            }
        });

        setupAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Resets paging to the first page and clears both guard flags, so a full reload goes ahead
     * even after the last page was reached.
     */
    private void refreshData() {
        this.page = 1;
        isRequestInProgress = false;
        isLastPage = false;
        loadData();
    }

    private void loadData() {
        // When offline, the page counter is rolled back because the scroll listener already
        // incremented it; for example page 3 falls back to 2, so the next scroll asks for 3 again.
        // Page 1 is never decremented.
        if (!AppUtils.isNetworkAvailable(this)) {
            swipeRefresh.setRefreshing(false);
            if (page > 1) {
                page--;
            }
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }
        swipeRefresh.setRefreshing(true);
        isRequestInProgress = true;

        APIController.getWelcomeBonusList(AppUtils.getLanguage(), "date_charge", "desc", page, 10, new Callback<WelcomeBonusResponse>() {
            @Override
            public void onResponse(Call<WelcomeBonusResponse> call, Response<WelcomeBonusResponse> response) {
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    WelcomeBonusResponse welcomeBonusResponse = response.body();
                    if (welcomeBonusResponse != null && welcomeBonusResponse.getResponseCode() == 200) {
                        ArrayList<WelcomeBonusModel> welcomeBonusModelList = welcomeBonusResponse.getData();
                        if (welcomeBonusModelList != null && welcomeBonusModelList.size() > 0) {
                            // The first page replaces the whole list: the field is pointed at the
                            // server's list, so a new adapter is built because the previous
                            // adapter still refers to the old list.
                            if (page == 1) {
                                if (!isWelcomeBonusTaken) {
                                    PreferenceHelper.putBooleanPref(WelcomeBonusActivity.this, "is_welcome_bonus_taken", true);
                                }
                                welcomeBonusModels.clear();
                                welcomeBonusModels = welcomeBonusModelList;
                                setViewsBasedOnListSize();
                                setupAdapter();
                            } else {
                                // Later pages are appended: with 10 rows already shown and 10
                                // received, positions 10 to 19 are reported as inserted.
                                int startIndex = welcomeBonusModels.size();
                                welcomeBonusModels.addAll(welcomeBonusModelList);
                                adapter.notifyItemRangeInserted(startIndex, welcomeBonusModelList.size());
                            }
                            int totalNumberOfActivities = welcomeBonusResponse.getTotal();
                            // Paging ends once the local count reaches the server's total; with a
                            // total of 23, the third page brings the count to 23 and sets
                            // isLastPage.
                            if (welcomeBonusModels.size() >= totalNumberOfActivities) {
                                isLastPage = true;
                            }
                        } else {
                            // An empty first page clears the list and shows the empty view; an
                            // empty later page only means there is nothing more to fetch.
                            if (page == 1) {
                                welcomeBonusModels.clear();
                                adapter.notifyDataSetChanged();
                                setViewsBasedOnListSize();
                            } else {
                                isLastPage = true;
                            }
                        }
                        isRequestInProgress = false;
                    } else {
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                        // Same rollback of the page counter as in the offline case, applied to a
                        // non-200 body, an HTTP error or a failed call, so the page can be
                        // requested again.
                        if (page > 1) {
                            page--;
                        }
                        isRequestInProgress = false;
                    }
                } else {
                    AppUtils.showError(WelcomeBonusActivity.this, parentView, response.errorBody());
                    if (page > 1) {
                        page--;
                    }
                    isRequestInProgress = false;
                }
            }

            @Override
            public void onFailure(Call<WelcomeBonusResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                }
                isRequestInProgress = false;
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Shows the bonus card when rows exist and the empty layout otherwise; a null list counts as
     * empty.
     */
    private void setViewsBasedOnListSize() {
        if (welcomeBonusModels != null && welcomeBonusModels.size() > 0) {
            welcomeBonusCardView.setVisibility(View.VISIBLE);
            lytEmptyView.setVisibility(View.GONE);
        } else {
            welcomeBonusCardView.setVisibility(View.GONE);
            lytEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilt on every successful full reload, and registers this activity as the receiver of row
     * cancel clicks.
     */
    private void setupAdapter() {
        adapter = new WelcomeBonusAdapter(this, welcomeBonusModels, "welcome");
        rvWelcomeBonus.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // Load the next page once the end of the list is reached
            if (!isRequestInProgress && !isLastPage && !swipeRefresh.isRefreshing()) {
                // The end is reached when the first visible position plus the number of attached
                // rows covers the item count; for example, 10 items with the first visible at 4
                // and 6 visible gives 10, which loads page 2. Requiring at least 10 items, the
                // page size, keeps a short first page from triggering a fetch.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= 10) {
                    page++;
                    loadData();
                }
            }
        }
    };

    /**
     * Relies on onButtonClick having stored the row's views first, because the success branch
     * writes to them directly instead of reloading the list.
     */
    private void cancelWelcomeBonus(WelcomeBonusModel welcomeBonusModel) {
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }
        swipeRefresh.setRefreshing(true);
        APIController.cancelWb500Bonus(AppUtils.getLanguage(), welcomeBonusModel.getAccountId(), new Callback<PaymentWithDrawalCancelResponse>() {
            @Override
            public void onResponse(Call<PaymentWithDrawalCancelResponse> call, Response<PaymentWithDrawalCancelResponse> response) {
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    PaymentWithDrawalCancelResponse cancelBonusResponse = response.body();
                    if (cancelBonusResponse != null && cancelBonusResponse.isResult()
                            && cancelBonusResponse.getResponseCode() == 200) {
                        lytCancelWbConfirmation.setVisibility(View.GONE);
                        tvStatus.setText(getString(R.string.cancelled));
                        // The model's status is changed too, so the row still shows as cancelled
                        // when the adapter binds it again after scrolling.
                        welcomeBonusModel.setStatus(BrokerConstants.BonusStatus.BONUS_CANCELLED_BY_CLIENT.getValue());
                        tvStatusHeader.setBackgroundColor(getResources().getColor(R.color.red_62));
                        tvStatusHeader.setText(getText(R.string.cancelled));
                        lytComment.setVisibility(View.VISIBLE);
                        tvComment.setText(getString(R.string.cancelled_by_client));
                    } else {
                        DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                    }
                } else {
                    AppUtils.showError(WelcomeBonusActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PaymentWithDrawalCancelResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    @Override
    public int getTitleRes() {
        return R.string.welcome_bonus;
    }

    /**
     * Finishing this activity means that going back from the deposit screen does not return here.
     */
    private void goToDepositFunds() {
        Intent intent = new Intent(this, DepositFundsActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * Stores the clicked row's views in fields before starting the cancel request, which uses them
     * when the response arrives.
     */
    @Override
    public void onButtonClick(TextView tvStatus, TextView tvStatusHeader, TextView tvComment, LinearLayout lytComment, LinearLayout lytCancelWbConfirmation, WelcomeBonusModel welcomeBonusModel) {
        this.tvStatus = tvStatus;
        this.tvStatusHeader = tvStatusHeader;
        this.lytComment = lytComment;
        this.lytCancelWbConfirmation = lytCancelWbConfirmation;
        this.tvComment = tvComment;
        cancelWelcomeBonus(welcomeBonusModel);
    }
}
