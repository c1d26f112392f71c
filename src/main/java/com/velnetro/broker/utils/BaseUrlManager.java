/*
 * init, off the main thread, applies the stored current host and then saves the domain list as the
 * table's rows when that list is non-empty. The row flagged 1 is the host in use. currentIndex
 * finds that row for init and for selectBaseUrl, and selectBaseUrl moves the flag one row down.
 * Every host change goes through useBaseUrl.
 */
package com.velnetro.broker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.velnetro.broker.data.room.config.AppDatabase;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.responses.DomainListResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import app.storage.dao.BaseUrlDao;
import app.storage.model.BaseUrlModel;
import retrofit2.Response;

// Chooses the API host among the hosts kept in the app's base-URL table, refreshes that table from the
// domain list the current host serves, and moves to the next stored host when the current one can't be reached.
public final class BaseUrlManager {

    /**
     * A static final copy taken when this class initializes, so it keeps the value
     * ApiConfig.baseUrl had at that moment, whatever host is set later.
     */
    private static final String DEFAULT_BASE_URL = ApiConfig.baseUrl;

    private BaseUrlManager() {
    }

    public static void init(Context context) {
        AsyncTask.execute(() -> {
            BaseUrlDao dao = AppDatabase.getInstance(context).getBaseUrlDao();
            List<BaseUrlModel> urls = dao.loadAll();
            int index = currentIndex(urls);
            if (index >= 0) {
                useBaseUrl(urls.get(index).getUrl());
            }
            // With no current row the URL passed on is empty, which no saved domain equals, so
            // saveDomains makes the first listed domain current.
            fetchDomainList(dao, index >= 0 ? urls.get(index).getUrl() : "");
        });
    }

    private static void fetchDomainList(BaseUrlDao dao, String baseUrl) {
        try {
            Response<DomainListResponse> response =
                    APIController.getMainService().getDomainList(ApiConfig.baseUrl + "/domains.json").execute();
            DomainListResponse body = response.body();
            // An unsuccessful reply, a missing body or an empty list leaves the stored table as it
            // was; this check also guarantees saveDomains a non-empty list.
            if (response.isSuccessful() && body != null && body.getPrivateDomainList() != null
                    && !body.getPrivateDomainList().isEmpty()) {
                saveDomains(dao, body.getPrivateDomainList(), baseUrl);
            }
        } catch (IOException | RuntimeException e) {
            Logger.e("Domain list: " + e.getMessage());
        }
    }

    private static void saveDomains(BaseUrlDao dao, List<String> domains, String baseUrl) {
        List<BaseUrlModel> models = new ArrayList<>();
        BaseUrlModel current = null;
        for (String domain : domains) {
            BaseUrlModel model = new BaseUrlModel(domain.contains("://") ? domain : "https://" + domain, 0, 0);
            if (current == null && model.getUrl().equalsIgnoreCase(baseUrl)) {
                current = model;
            }
            models.add(model);
        }
        // The host in use stays current if the new list contains it, compared ignoring case;
        // otherwise the first listed domain becomes current and is applied at once.
        if (current == null) {
            current = models.get(0);
            useBaseUrl(current.getUrl());
        }
        current.setCurrentBaseUrl(1);
        current.setLastTimeUsage(System.currentTimeMillis());
        dao.replaceAll(models);
    }

    public static boolean isNetworkError(Context context, Throwable throwable) {
        boolean networkIssue = throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException
                || throwable instanceof TimeoutException;
        // True only for a timeout or a refused connection while NetworkUtils.isNetworkAvailable
        // reports a network, so such failures on an offline device give false.
        return networkIssue && NetworkUtils.isNetworkAvailable(context);
    }

    // Switches to the next stored host, or to the default host after the last one.
    public static void selectBaseUrl(Context context, CallbackListener callback) {
        AsyncTask.execute(() -> {
            BaseUrlDao dao = AppDatabase.getInstance(context).getBaseUrlDao();
            List<BaseUrlModel> urls = dao.loadAll();
            // With an empty table nothing changes and the callback is not called.
            if (urls == null || urls.isEmpty()) {
                return;
            }
            int index = currentIndex(urls);
            if (index >= 0) {
                urls.get(index).setCurrentBaseUrl(0);
            }
            // Trace with three rows and row 2 current: 3 is not below 3, so the default host is
            // applied and no row stays flagged; the next call finds index -1 and flags row 0, so
            // the hosts are tried in a cycle.
            if (index + 1 < urls.size()) {
                BaseUrlModel next = urls.get(index + 1);
                next.setCurrentBaseUrl(1);
                next.setLastTimeUsage(System.currentTimeMillis());
                useBaseUrl(next.getUrl());
            } else {
                useBaseUrl(DEFAULT_BASE_URL);
            }
            // The cleared flag and the new flag are saved together, before the callback runs on
            // this background thread with a null argument.
            dao.updateAll(urls);
            if (callback != null) {
                callback.callback(null);
            }
        });
    }

    private static int currentIndex(List<BaseUrlModel> urls) {
        for (int i = 0; urls != null && i < urls.size(); i++) {
            if (urls.get(i).getCurrentBaseUrl() == 1) {
                return i;
            }
        }
        return -1;
    }

    private static void useBaseUrl(String url) {
        ApiConfig.INSTANCE.setBaseUrl(url);
        APIController.resetMainService();
    }
}
