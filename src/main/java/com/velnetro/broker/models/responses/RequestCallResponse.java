/*
 * Maps the "data", "result" and "sid" keys; the boolean is read from "result" but stored as
 * isResult.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

public class RequestCallResponse extends ParentResponseModel {

    /**
     * Fields are package-private, so same-package code can reach them without the getters.
     */
    @SerializedName("data")
    String data;

    @SerializedName("result")
    boolean isResult;

    @SerializedName("sid")
    String sid;

    public String getData() {
        return data;
    }

    public String getSid() {
        return sid;
    }

    public boolean isResult() {
        return isResult;
    }
}
