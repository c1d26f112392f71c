/*
 * Holds TradingCreditModel entries from the "data" array plus a separate integer from the "total"
 * key.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TradingCreditModel;

import java.util.ArrayList;

public class TradingCreditsResponse extends ParentResponseModel {

    @SerializedName("data")
    private ArrayList<TradingCreditModel> data;

    /**
     * Read as its own key and not computed from data.size(), so it can differ from the list
     * length.
     */
    @SerializedName("total")
    private int total;

    public ArrayList<TradingCreditModel> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
