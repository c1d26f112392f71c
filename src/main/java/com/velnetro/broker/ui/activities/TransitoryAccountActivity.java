package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;

import app.ui.adapters.TransitoryAccountAdapter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;

public class TransitoryAccountActivity extends TransitoryAccountBaseActivity {
    RecyclerView accountsRecyclerView;
    SwipeRefreshLayout accountsRefreshLayout;
    View rootView;

    private ArrayList accounts;
    private LinearLayoutManager layoutManager;
    private TransitoryAccountAdapter adapter;

    @Override
    public int getTitleResId() {
        return 2132017871;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558486);

        accountsRecyclerView = (RecyclerView) findViewById(2131362981);
        accountsRefreshLayout = (SwipeRefreshLayout) findViewById(2131363081);
        rootView = (View) findViewById(2131362817);

        initViews();
    }

    private void loadAccounts() {
        if (AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showDefaultProgress(this);
            APIController.fetchByEmail(AppUtils.getToken(), new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.dismissAllDialogs();

                    DialogUtils.showSnackbar(rootView, getString(2132017296));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.dismissAllDialogs();

                    if (response.isSuccessful()) {
                        TransitoryAccountResponse body = (TransitoryAccountResponse) response.body();
                        if (body != null) {
                            if (body.getResponseCode() == 200) {
                                if (body.getData() != null) {
                                    accounts = body.getData();
                                }

                                if (accounts != null && accounts.size() > 0) {
                                    setupAdapter(accounts);
                                }
                            }
                        } else {
                            DialogUtils.showSnackbar(rootView, getString(2132017296));
                        }
                    } else {
                        AppUtils.showErrorDialog(TransitoryAccountActivity.this, rootView, response.errorBody());
                    }
                }
            });
        } else {
            DialogUtils.showSnackbar(rootView, getString(2132017895));
        }
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        accountsRecyclerView.setLayoutManager(layoutManager);

        accountsRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                accountsRefreshLayout.setRefreshing(false);

                loadAccounts();
            }
        });

        loadAccounts();
    }

    private void setupAdapter(ArrayList items) {
        adapter = new TransitoryAccountAdapter(this, items);
        accountsRecyclerView.setAdapter(adapter);
    }
}
