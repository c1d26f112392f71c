/*
 * Reads the "data" array into TradingCreditStatusModel items; this class does not extend
 * ParentResponseModel.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TradingCreditStatusModel;

import java.util.ArrayList;

public class TradingCreditStatusResponse {

    /**
     * Package-private, so it is reachable without the getter.
     */
    @SerializedName("data")
    ArrayList<TradingCreditStatusModel> data;

    public ArrayList<TradingCreditStatusModel> getData() {
        return data;
    }
}
