/*
 * Holds TurnoverBonusModel entries from the "data" array and an integer from "total".
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TurnoverBonusModel;

import java.util.ArrayList;

public class TurnoverBonusResponse extends ParentResponseModel {

    @SerializedName("data")
    private ArrayList<TurnoverBonusModel> data;

    /**
     * Defaults to 0 when missing and is not derived from the size of data.
     */
    @SerializedName("total")
    private int total;

    public ArrayList<TurnoverBonusModel> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
