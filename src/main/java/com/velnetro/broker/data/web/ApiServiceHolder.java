/*
 * Keeps one shared Retrofit BrokerApi in static fields and rebuilds it whenever ApiConfig.baseUrl
 * changes. getService adds a trailing slash to the configured URL and compares it with the URL of
 * the last successful build. createService configures OkHttp with timeouts, the default hostname
 * check and extra platform headers, then builds a Gson-converting Retrofit. fetchConfig goes
 * through getService, so each call sees the current URL.
 */
package com.velnetro.broker.data.web;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiServiceHolder {

    private static BrokerApi service;
    private static String baseUrl;

    /**
     * Delegates to the platform default verifier, so hostnames are checked exactly as
     * HttpsURLConnection would check them.
     */
    private static boolean verifyHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * addHeader appends rather than replaces, so a request that already carries either header
     * sends both values.
     */
    private static Response addClientHeaders(final Interceptor.Chain chain) throws IOException {

        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("user-agent", "android")
                .addHeader("X-Platform", "android")
                .build()
        );
    }


    private static void createService(final String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().hostnameVerifier(ApiServiceHolder::verifyHost)
            .connectTimeout(17, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS);

        try {
            builder.addInterceptor(ApiServiceHolder::addClientHeaders);

            Retrofit retrofit = new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(baseUrl)
                .build();

            // Stored only after Retrofit builds, so a failed build keeps the old URL and the next
            // getService call retries.
            ApiServiceHolder.baseUrl = baseUrl;

            service = (BrokerApi) retrofit.create(BrokerApi.class);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static BrokerApi getService() {
        final String url = ApiConfig.baseUrl + "/";
        if (service == null || !url.equalsIgnoreCase(baseUrl)) {
            createService(url);
        }

        return service;
    }

    public static void fetchConfig(Callback callback) {
        getService().getApiVersion().enqueue(callback);
    }

}
