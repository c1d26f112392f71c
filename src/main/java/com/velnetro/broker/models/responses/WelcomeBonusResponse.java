/*
 * Holds WelcomeBonusModel entries from the "data" array plus an integer from "total".
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.WelcomeBonusModel;

import java.util.ArrayList;

public class WelcomeBonusResponse extends ParentResponseModel {

    @SerializedName("data")
    private ArrayList<WelcomeBonusModel> data;

    /**
     * Taken from the JSON rather than from data.size(), so the two may differ.
     */
    @SerializedName("total")
    private int total;

    public ArrayList<WelcomeBonusModel> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
