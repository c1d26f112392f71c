/*
 * Shows the user's personal accounts in a list fetched when the screen is created and again on
 * each pull to refresh. loadAccounts calls the server behind a progress dialog and passes the
 * returned list to a new adapter through setupAdapter, while failures go to a snackbar or an error
 * dialog anchored on rootView.
 */
package com.velnetro.broker.ui.activities;

import com.velnetro.broker.R;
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

    /**
     * Keeps the last non-null list, so a reply without data leaves the previous accounts in place.
     */
    private ArrayList accounts;
    private LinearLayoutManager layoutManager;
    private TransitoryAccountAdapter adapter;

    @Override
    public int getTitleResId() {
        return R.string.my_transitory_accounts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transitory_account);

        accountsRecyclerView = findViewById(R.id.rv_transitory_accounts);
        accountsRefreshLayout = findViewById(R.id.srl_transitory_accounts);
        rootView = findViewById(R.id.parent_view);

        initViews();
    }

    private void loadAccounts() {
        if (AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showDefaultProgress(this);
            APIController.getPersonalAccounts(AppUtils.getToken(), new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    DialogUtils.dismissAllDialogs();

                    DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    DialogUtils.dismissAllDialogs();

                    if (response.isSuccessful()) {
                        TransitoryAccountResponse body = (TransitoryAccountResponse) response.body();
                        if (body != null) {
                            // A body whose code is not 200 is dropped without any message.
                            if (body.getResponseCode() == 200) {
                                if (body.getData() != null) {
                                    accounts = body.getData();
                                }

                                // The adapter is rebuilt only for a non-empty list, so an empty
                                // reply leaves the rows already shown.
                                if (accounts != null && accounts.size() > 0) {
                                    setupAdapter(accounts);
                                }
                            }
                        } else {
                            DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
                        }
                    } else {
                        AppUtils.showErrorDialog(TransitoryAccountActivity.this, rootView, response.errorBody());
                    }
                }
            });
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
        }
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        accountsRecyclerView.setLayoutManager(layoutManager);

        accountsRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is hidden at once, and progress is shown by the dialog in
                // loadAccounts instead.
                accountsRefreshLayout.setRefreshing(false);

                loadAccounts();
            }
        });

        // The first load happens at creation; this screen does not reload on resume.
        loadAccounts();
    }

    private void setupAdapter(ArrayList items) {
        // A new adapter is created for each load rather than notifying the old one of a data
        // change.
        adapter = new TransitoryAccountAdapter(this, items);
        accountsRecyclerView.setAdapter(adapter);
    }
}
