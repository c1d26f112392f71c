/*
 * Holds a boolean read from "status" and a number read from "time", each through its getter.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

public class ReportTaskStatusResponse extends ParentResponseModel {
    @SerializedName("status")
    private boolean status;

    /**
     * Parsed as double, so fractional values are kept; 0.0 when absent.
     */
    @SerializedName("time")
    private double time;

    public double getTime() {
        return time;
    }

    public boolean isStatus() {
        return status;
    }
}
