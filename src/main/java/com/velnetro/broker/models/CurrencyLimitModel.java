/*
 * Gson reads the currency code with min and max limits as strings, so callers must parse them
 * before comparing amounts.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class CurrencyLimitModel {

    @SerializedName("currency")
    private String currency;
    @SerializedName("max")
    private String max;
    @SerializedName("min")
    private String min;

    public String getCurrency() {
        return currency;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

}
