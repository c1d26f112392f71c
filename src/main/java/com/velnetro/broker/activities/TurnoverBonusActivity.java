package com.velnetro.broker.activities;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.TurnoverBonusAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.TurnoverBonusModel;
import com.velnetro.broker.models.responses.TurnoverBonusResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.ReferenceCacheUtility;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 - This activity is used to display the list of turnover bonuses provided to the user
*/
public class TurnoverBonusActivity extends BaseBonusFilterActivity {

    private LinearLayoutManager layoutManager;
    private ArrayList<TurnoverBonusModel> turnoverBonusModels;
    private TurnoverBonusAdapter adapter;
    @BindView(R.id.srl_bonus)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rv_turnover_bonus)
    RecyclerView rvTurnoverBonus;
    @BindView(R.id.fl_turnover_bonus)
    FrameLayout lytMainContainer;
    @BindView(R.id.ll_no_turnover_bonus_view)
    LinearLayout lytEmptyView;
    @BindView(R.id.tv_no_turnover_bonus)
    TextView tvNoTurnOVerBonus;
    @BindView(R.id.tv_empty_list)
    TextView tvEmptyList;
    @BindView(R.id.ll_turnover_bonus_data_container)
    LinearLayout lytDataContainer;
    @BindView(R.id.turnover_bonus_card_view)
    CardView bonusCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_bonus);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        turnoverBonusModels = new ArrayList<TurnoverBonusModel>();
        accountModels = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        rvTurnoverBonus.setLayoutManager(layoutManager);
        filterView.setOnClickListener(this);

        String url = FCUtils.getCurrentLanguage(this).equals("id") ? "https://www.trading-site-id.example/services/bonus/" : "https://www.trading-site.example/services/bonus/";

        tvNoTurnOVerBonus.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoTurnOVerBonus.setText(FCUtils.getSpannableText(this, getString(R.string.no_turnover_bonus), getString(R.string.terms_and_conditions), url));

        page = 1;
        pageSize = 20;
        isLastPage = false;
        isRequestInProgress = false;
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (TurnoverBonusActivity.this.isRequestInProgress) {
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
        if (FCUtils.isNetworkAvailable(this)) {
            fetchAccountsFromServer(this);
            refreshData();
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = TurnoverBonusActivity.this.layoutManager.getChildCount();
            int totalItemCount = TurnoverBonusActivity.this.layoutManager.getItemCount();
            int firstVisibleItemPosition = TurnoverBonusActivity.this.layoutManager.findFirstVisibleItemPosition();
            if (!TurnoverBonusActivity.this.isRequestInProgress && !TurnoverBonusActivity.this.isLastPage
                    && !TurnoverBonusActivity.this.swipeRefresh.isRefreshing() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                TurnoverBonusActivity.this.page++;
                loadData();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private void refreshData() {
        page = 1;
        isRequestInProgress = false;
        isLastPage = false;
        loadData();
    }

    private void setupAdapter() {
        adapter = new TurnoverBonusAdapter(this, turnoverBonusModels);
        rvTurnoverBonus.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }
        swipeRefresh.setRefreshing(true);
        this.isRequestInProgress = true;

        String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");

        APIController.getTurnoverBonus(this, FCUtils.getCurrentLanguage(this), token, "date_right", "desc", page, pageSize, filterStatus, filterAccounts, startDateString, endDateString,
                new Callback<TurnoverBonusResponse>() {
                    @Override
                    public void onResponse(Call<TurnoverBonusResponse> call, Response<TurnoverBonusResponse> response) {
                        swipeRefresh.setRefreshing(false);
                        if (response.isSuccessful()) {
                            TurnoverBonusResponse turnoverBonusResponse = response.body();
                            if (turnoverBonusResponse != null && turnoverBonusResponse.getResponseCode() == 200) {
                                ArrayList<TurnoverBonusModel> modelList = turnoverBonusResponse.getData();
                                if (modelList != null && modelList.size() > 0) {
                                    if (page == 1) {
                                        turnoverBonusModels.clear();
                                        turnoverBonusModels = modelList;
                                        setViewsBasedOnListSize();
                                        setupAdapter();
                                    } else {
                                        int curSize = turnoverBonusModels.size();
                                        turnoverBonusModels.addAll(modelList);
                                        adapter.notifyItemRangeInserted(curSize, modelList.size());
                                    }
                                    if (turnoverBonusModels.size() >= turnoverBonusResponse.getTotal()) {
                                        isLastPage = true;
                                    }
                                } else if (page == 1) {
                                    turnoverBonusModels.clear();
                                    setViewsBasedOnListSize();
                                }
                                isRequestInProgress = false;
                            } else {
                                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                                isRequestInProgress = false;
                            }
                        } else {
                            FCUtils.handleErrorBody(TurnoverBonusActivity.this, parentView, response.errorBody());
                            isRequestInProgress = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<TurnoverBonusResponse> call, Throwable t) {
                        swipeRefresh.setRefreshing(false);
                        isRequestInProgress = false;
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    private void setViewsBasedOnListSize(){
        if(turnoverBonusModels != null && turnoverBonusModels.size() > 0){
            filterContainer.setVisibility(View.VISIBLE);
            bonusCardView.setVisibility(View.VISIBLE);
            lytEmptyView.setVisibility(View.GONE);
            tvEmptyList.setVisibility(View.GONE);
        } else {
            if(TextUtils.isEmpty(filterAccounts) && TextUtils.isEmpty(filterStatus)
                    && TextUtils.isEmpty(startDateString) && TextUtils.isEmpty(endDateString)){
                filterContainer.setVisibility(View.GONE);
                bonusCardView.setVisibility(View.GONE);
                lytEmptyView.setVisibility(View.VISIBLE);
                tvEmptyList.setVisibility(View.GONE);
            } else {
                lytEmptyView.setVisibility(View.GONE);
                filterContainer.setVisibility(View.VISIBLE);
                bonusCardView.setVisibility(View.GONE);
                tvEmptyList.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected int getToolbarTitle() {
        return R.string.turnover_bonuses;
    }

    @Override
    public boolean checkAndDownloadData() {

        ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();
        if(referenceCacheUtility.bonusStatusDataAvailable() && accountModels.size()!=0)
            return true;
        else
            DialogUtils.showLoading(this);

        referenceCacheUtility.fetchTurnoverStatusFromServer(this, getClass().getName(), new CallbackListener() {
            @Override
            public void callback(String message) {
                DialogUtils.dismiss();
                if (message.equals("token_expired")) {
                    FCUtils.handleTokenExpiry(TurnoverBonusActivity.this);
                } else if (message.equals("cancel")) {
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                } else {
                    accountModels.addAll(referenceCacheUtility.getTradingAccountModels());
                    showFilterDialog();
                }
            }
        });


        return false;
    }

}
