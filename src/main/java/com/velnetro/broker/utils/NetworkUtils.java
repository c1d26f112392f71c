package com.velnetro.broker.utils;

import android.content.Context;
import android.view.View;

import okhttp3.ResponseBody;

/** Connectivity, session token and server errors for the screens that use these names (see AppUtils). */
public abstract class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static String getToken() {
        return AppUtils.getToken();
    }

    public static void handleErrorResponse(Context context, View view, ResponseBody body) {
        AppUtils.showErrorMessage(context, view, body);
    }
}
