/*
 * Shows the support downloads meant for Android in a vertical list. On creation it binds the views
 * and reads an optional "is_from" extra. If the network is available, it then requests the
 * download list with the current language and the stored auth token while a loading dialog is
 * shown. A successful reply with body code 200 is filtered to entries whose OS text contains
 * "Android" and handed to a new adapter; failures end in a snackbar or in FCUtils.handleErrorBody.
 * Pressing back finishes the activity, first opening MainActivity when the extra marked the
 * authorization flow.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.DownloadCenterAdapter;
import com.velnetro.broker.models.DownloadCenterModel;
import com.velnetro.broker.models.responses.SupportDownloadResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadCenterActivity extends RalsaLia {

    private View parentView;
    private RecyclerView recyclerView;

    private List<DownloadCenterModel> downloadCenterModels;
    /**
     * Defaults to empty so onBackPressed can call equals without a null check when the intent has
     * no extras or no "is_from" key.
     */
    private String isFrom = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_center);
        initViews();
    }

    private void initViews() {
        parentView = findViewById(R.id.parent_view);
        recyclerView = findViewById(R.id.rv_download_center);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // getExtras returns null when the intent carries no extras, hence the check below.
        Bundle getDataIntent = getIntent().getExtras();
        if (getDataIntent != null) {
            isFrom = getDataIntent.getString("is_from", "");
        }

        fetchSupportDownloadDataFromServer();
    }

    private void fetchSupportDownloadDataFromServer() {
        // Without a connection a snackbar is shown, and neither the loading dialog nor the request
        // is started.
        if (!validateViews()) return;

        DialogUtils.showLoading(this);

        APIController.getSupportDownload(this, FCUtils.getCurrentLanguage(this), StorageUtils.getDataFromPreferences(this, "auth_token", ""), new Callback<SupportDownloadResponse>() {
            @Override
            public void onResponse(@NonNull Call<SupportDownloadResponse> call, @NonNull Response<SupportDownloadResponse> response) {
                // Dismissed first in both callbacks so the dialog closes whatever the outcome.
                DialogUtils.dismiss();

                if (response.isSuccessful()) {
                    SupportDownloadResponse supportDownloadResponse = response.body();
                    if (supportDownloadResponse == null) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        return;
                    }

                    // Only a body code of 200 fills the list; any other code leaves the
                    // RecyclerView without an adapter and shows no message.
                    if (supportDownloadResponse.getResponseCode() == 200) {
                        /* get android only list */
                        downloadCenterModels = fetchAndroidList(supportDownloadResponse.getData());
                        setupAdapter();
                    }
                } else {
                    FCUtils.handleErrorBody(DownloadCenterActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<SupportDownloadResponse> call, @NonNull Throwable t) {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Keeps matching entries in server order, using a case-sensitive substring test: "Android" and
     * "Android 10+" pass, while "android" or "iOS" do not. A null or empty mainList yields an
     * empty list, so the adapter never receives null.
     */
    private List<DownloadCenterModel> fetchAndroidList(List<DownloadCenterModel> mainList) {
        List<DownloadCenterModel> tempList = new ArrayList<>();
        if (mainList != null && mainList.size() != 0) {
            for (DownloadCenterModel downloadCenterModel : mainList) {
                if (downloadCenterModel.getOs().contains("Android")) {
                    tempList.add(downloadCenterModel);
                }
            }
        }
        return tempList;
    }

    private void setupAdapter() {
        // A fresh adapter is built on each successful fetch, replacing any earlier one.
        DownloadCenterAdapter adapter = new DownloadCenterAdapter(this, downloadCenterModels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives callers the root view that this screen uses as the snackbar anchor.
     */
    public View getParentView() {
        return parentView;
    }

    /**
     * Any check that sets msg shows it in a snackbar and returns false; currently only
     * connectivity is checked.
     */
    private boolean validateViews() {
        String msg = "";

        if (!FCUtils.isNetworkAvailable(this)) {
            msg = getString(R.string.no_internet);
        }

        if (!TextUtils.isEmpty(msg)) {
            DialogUtils.showSnackBar(parentView, msg);
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from the authorization flow, MainActivity is started before
        // finishing, so back leads there rather than only closing this screen.
        if (isFrom.equals(AppConstants.IS_FROM.AUTHORIZATION_FLOW.getValue())) {
            Intent iIntent = new Intent(this, MainActivity.class);
            startActivity(iIntent);
        }
        finish();
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.download_center;
    }
}
