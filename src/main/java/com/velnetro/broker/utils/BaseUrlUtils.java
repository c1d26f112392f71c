package com.velnetro.broker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.responses.DomainListResponse;
import com.velnetro.broker.room.config.AppDatabase;
import com.velnetro.broker.room.entities.BaseUrlModel;
import com.velnetro.broker.web.APIController;
import com.velnetro.broker.web.WebConfig;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseUrlUtils {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static BaseUrlUtils urlInstance;
    /**
     * Row last taken as current; it stays null until a current row is read or chosen and is set
     * back to null when updateCurrentBaseUrl falls back to the default URL.
     */
    private static BaseUrlModel indexedBaseUrl;

    public static BaseUrlUtils getInstance ( ) {
        if (urlInstance == null) {
            urlInstance = new BaseUrlUtils ();
        }
        return urlInstance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // The listener runs on the AsyncTask executor thread, so the blocking fetch in the else
        // branch never runs on the caller's thread.
        getCurrentBaseUrl(context, new CallbackListener () {
            @Override
            public void callback(String url) {
                if (!TextUtils.isEmpty (url)) {
                    APIController.resetApiInstance ();
                    WebConfig.setBaseUrl (url);
                    fetchDomainList(context, url);
                } else {
                    // Passing an empty baseUrl means no domain can match in saveModelsInDb, so the
                    // first fetched domain becomes current.
                    fetchSynchronousDomainList (context, "");
                }
            }
        });
    }

    private void getCurrentBaseUrl(Context context, CallbackListener listener) {
        AsyncTask.execute (new Runnable () {
            @Override
            public void run() {
                BaseUrlModel baseUrlModel =
                        AppDatabase.getInstance (context).baseUrlDao ().getCurrentBaseUrl ();
                // Stays empty when no row is flagged current, which init reads as nothing stored.
                String url = "";
                if (baseUrlModel != null) {
                    url = baseUrlModel.getUrl ();
                    indexedBaseUrl = baseUrlModel;
                }
                if (listener != null) {
                    listener.callback (url);
                }
            }
        });

    }

    /**
     * Call.execute blocks until the response arrives; synchronized on the singleton keeps two such
     * fetches from overlapping.
     */
    private synchronized void fetchSynchronousDomainList(final Context context, final String baseUrl) {
        Call<DomainListResponse> getDomainListCall =
                APIController.getApiInstance (context).getDomainsList (WebConfig.DOMAIN_LIST);
        try {
            Response<DomainListResponse> response = getDomainListCall.execute ();
            if (response.isSuccessful ()) {
                DomainListResponse domainListResponse = response.body ();
                if (domainListResponse != null) {
                    ArrayList<String> domainList = domainListResponse.getPrivateDomainList ();
                    // An empty list leaves the stored rows and the active URL as they were.
                    if (domainList.size () > 0) {
                        saveModelsInDb (context, domainList, baseUrl);
                    }
                }

            } else {
                Logger.e ("Error: " + response.message ());
            }
        } catch (IOException e) {
            Logger.e ("Exception :" + e.getMessage ());
        }
    }

    /**
     * The current baseUrl is passed through so that, if it is still in the fetched list, its row
     * keeps the current flag.
     */
    private void fetchDomainList(final Context context, final String baseUrl) {
        APIController.getDomainsList (context, WebConfig.DOMAIN_LIST,
                new Callback<DomainListResponse> () {
                    @Override
                    public void onResponse(Call<DomainListResponse> call,
                                           Response<DomainListResponse> response) {
                        if (!response.isSuccessful ()) {
                            return;
                        }
                        DomainListResponse domainListResponse = response.body ();
                        if (domainListResponse != null) {
                            ArrayList<String> domainList = domainListResponse.getPrivateDomainList ();
                            if (domainList.size () > 0) {
                                saveModelsInDb (context, domainList, baseUrl);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call <DomainListResponse> call, Throwable t) {
                        Logger.e (t);
                    }
                });
    }


    private void saveModelsInDb(Context context, ArrayList<String> domains, final String baseUrl) {
        final ArrayList <BaseUrlModel> baseUrlModels = new ArrayList <> ();
        boolean isBaseUrlInDomainList = false;
        for (int i = 0; i < domains.size (); i++) {
            BaseUrlModel model = new BaseUrlModel ();
            model.setUrl ("https://" + domains.get (i));
            if (baseUrl.equalsIgnoreCase (model.getUrl ())) {
                isBaseUrlInDomainList = true;
                model.setCurrentBaseUrl (1);
                indexedBaseUrl = model;
            }
            baseUrlModels.add (model);
        }
        // With no match, the first domain is applied at once, replacing a stored URL that the
        // server no longer lists.
        if (!isBaseUrlInDomainList && baseUrlModels.size () > 0) {
            BaseUrlModel model = baseUrlModels.get (0);
            model.setCurrentBaseUrl (1);
            APIController.resetApiInstance ();
            indexedBaseUrl = model;
            WebConfig.setBaseUrl (model.getUrl ());
        }

        // Only the database write is moved to the background; the URL switch above has already
        // taken effect.
        AsyncTask.execute (new Runnable () {
            @Override
            public void run() {
                AppDatabase.getInstance (context).baseUrlDao ().upsert (baseUrlModels);
            }
        });
    }

    // Switches to the next stored domain, or falls back to the default one after the last.
    public static void updateCurrentBaseUrl(final Context context,
                                            final CallbackListener callback) {
        // Reads every stored row on a background thread and moves the current flag one position
        // forward.
        AsyncTask.execute (new Runnable () {
            @Override
            public void run() {
                List <BaseUrlModel> baseUrlModels =
                        AppDatabase.getInstance (context).baseUrlDao ().getAll ();
                if (baseUrlModels == null) {
                    return;
                }
                ArrayList <BaseUrlModel> baseUrls = new ArrayList <> (baseUrlModels);
                if (baseUrls.size () == 0) {
                    return;
                }
                // Example with three rows: if row 0 is current, row 1 gets the flag; if row 2 is
                // current, 3 is not below 3, so the default URL is used and no row stays flagged;
                // if none is current the index is -1 and row 0 gets the flag.
                int index = getCurrentBaseUrlModelIndex (baseUrls);
                if (index + 1 < baseUrls.size ()) {
                    BaseUrlModel baseUrlModel = baseUrls.get (index + 1);
                    baseUrlModel.setCurrentBaseUrl (1);
                    WebConfig.setBaseUrl (baseUrlModel.getUrl ());
                } else {
                    indexedBaseUrl = null;
                    WebConfig.setBaseUrl ("https://my.broker.example");
                }
                // The old flag is cleared only when a current row was found; -1 has nothing to
                // clear.
                if (index >= 0) {
                    baseUrls.get (index).setCurrentBaseUrl (0);
                }
                updateListInDb (context, baseUrls);
                APIController.resetApiInstance ();
                if (callback != null) {
                    // updateListInDb queues a separate task, so this callback can run before the
                    // new flags are written.
                    callback.callback (null);
                }
            }
        });
    }

    private static void updateListInDb(final Context context,
                                final ArrayList<BaseUrlModel> baseUrlModels) {
        AsyncTask.execute (new Runnable () {
            @Override
            public void run() {
                AppDatabase.getInstance (context).baseUrlDao ().update (baseUrlModels);
            }
        });
    }

    /**
     * Returns the position of the first row flagged 1, or -1 when no row is flagged.
     */
    private static int getCurrentBaseUrlModelIndex(ArrayList<BaseUrlModel> baseUrlModels) {
        for (int i = 0; i < baseUrlModels.size (); i++) {
            BaseUrlModel model = baseUrlModels.get (i);
            if (model.getCurrentBaseUrl () == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only for timeout or connection failures while the device reports a network, i.e. the
     * server, not the device, seems unreachable.
     */
    public static boolean checkIfUrlIsToBeChanged(Context context, Throwable throwable) {
        boolean isNetworkIssue =
                (throwable instanceof SocketTimeoutException
                        || throwable instanceof ConnectException
                        || throwable instanceof TimeoutException);

        return FCUtils.isNetworkAvailable (context) && isNetworkIssue;
    }

    /**
     * True only after the fallback to the default URL and when the message equals that URL
     * ignoring case; throwableMessage must not be null.
     */
    public boolean shouldShowError(String throwableMessage) {
        return (indexedBaseUrl == null
                && throwableMessage.equalsIgnoreCase ("https://my.broker.example"));
    }
}
