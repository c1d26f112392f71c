/*
 * Gson fills check, code and taskId from JSON keys of the same names, and each has only a getter.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

public class ReportTaskResponse extends ParentResponseModel {

    @SerializedName("check") private int check;
    @SerializedName("code")  private String code;
    /**
     * Defaults to 0 when the key is missing from the JSON.
     */
    @SerializedName("taskId") private int taskId;

    public int getCheck() {
        return check;
    }

    public String getCode() {
        return code;
    }

    public int getTaskId() {
        return taskId;
    }
}
