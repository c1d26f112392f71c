/*
 * Adds the list under the JSON data key, read as ExchangeRateModel entries, to the shared response
 * base; it stays null if that key is absent.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.ExchangeRateModel;

import java.util.ArrayList;

public class InnerExchangeRatesResponse extends ParentResponseModel {

    @SerializedName("data")
    ArrayList<ExchangeRateModel> exchangeRateModels;

    public ArrayList<ExchangeRateModel> getExchangeRateModels() {
        return exchangeRateModels;
    }
}
