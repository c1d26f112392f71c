/*
 * Gson reads "stable" and "stage" as integers, so a missing key reads as 0, not null as in
 * APIResponse.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class AppVersion {

    @SerializedName("stable")
    private int stable;
    @SerializedName("stage")
    private int stage;

    public int getStable() {
        return stable;
    }

    public int getStage() {
        return stage;
    }
}
