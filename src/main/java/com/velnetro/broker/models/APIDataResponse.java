/*
 * Gson maps the "api" and "app" JSON sections into their own typed objects, exposed through
 * getters and also as public fields.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class APIDataResponse {

    @SerializedName("api")
    public APIResponse api;
    @SerializedName("app")
    public AppVersion app;

    public APIResponse getAPI() {

        return api;
    }

    public AppVersion getApp() {
        return app;
    }
}
