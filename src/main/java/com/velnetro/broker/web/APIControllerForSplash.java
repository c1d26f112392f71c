/*
 * Builds a Retrofit client for the API version call with two-second connect and read timeouts,
 * creates it lazily, and shares it through a static field.
 */
package com.velnetro.broker.web;

import android.content.Context;

import com.velnetro.broker.models.responses.APIVersionResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIControllerForSplash {
    private static APIs apiInstance;

    /**
     * The context argument is not used here.
     */
    private static void init(Context context) {
        OkHttpClient.Builder okClientBuilder = new OkHttpClient.Builder();
        okClientBuilder.connectTimeout(2, TimeUnit.SECONDS);
        okClientBuilder.readTimeout(2, TimeUnit.SECONDS);
        // Any failure while building is only printed, leaving apiInstance null, so getApiInstance
        // can return null and api_version would then throw NullPointerException.
        try {
            apiInstance = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClientBuilder.build())
                    .baseUrl(WebConfig.URL)
                    .build()
                    .create(APIs.class);
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    public static APIs getApiInstance(Context context) {
        if (apiInstance == null) {
            init(context);
        }
        return apiInstance;
    }


    public static void api_version(Context context, String info, Callback<APIVersionResponse> callback) {
        if (apiInstance == null)
            apiInstance = getApiInstance(context);

        // enqueue runs the call asynchronously and hands the result or failure to callback.
        apiInstance.api_version(info).enqueue(callback);
    }
}
