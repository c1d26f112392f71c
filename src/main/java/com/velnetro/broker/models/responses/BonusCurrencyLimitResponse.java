/*
 * Standalone Serializable Gson target, not derived from the shared response base, that carries its
 * own responseCode along with currency, minimal, rate and raw fields.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.BonusCurrencyLimitRateModel;

import java.io.Serializable;

public class BonusCurrencyLimitResponse implements Serializable {

    @SerializedName("responseCode")
    int responseCode;

    @SerializedName("currency")
    String currency;

    /**
     * minimal is kept as a string, so callers must parse it before comparing amounts.
     */
    @SerializedName("minimal")
    String minimal;

    /**
     * For Java serialization of this object to succeed with a non-null rate,
     * BonusCurrencyLimitRateModel must also be Serializable.
     */
    @SerializedName("rate")
    BonusCurrencyLimitRateModel rate;

    @SerializedName("raw")
    String raw;

    public String getCurrency() {
        return currency;
    }

    public String getMinimal() {
        return minimal;
    }

    public BonusCurrencyLimitRateModel getRate() {
        return rate;
    }

    public String getRaw() {
        return raw;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
