/*
 * Gson maps the "deprecated", "stable" and "stage" keys to strings. There are no setters, so only
 * reflective parsing fills them, and a missing key leaves null.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class APIResponse {

    @SerializedName("deprecated")
    private String deprecated;
    @SerializedName("stable")
    private String stable;
    @SerializedName("stage")
    private String stage;

    public String getDeprecated() {
        return deprecated;
    }

    public String getStable() {
        return stable;
    }

    public String getStage() {
        return stage;
    }
}
