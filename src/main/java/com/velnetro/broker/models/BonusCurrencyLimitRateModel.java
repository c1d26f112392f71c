/*
 * Gson fills a conversion result: source amount, inbound and outbound rates, the result and an
 * error string. Each rate is also kept as a preformatted string for display. The fields are
 * package-private, so code in the same package can set them directly.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class BonusCurrencyLimitRateModel {

    /**
     * The JSON key "src" maps to source.
     */
    @SerializedName("src")
    double source;
    @SerializedName("rate_in")
    double rateIn;
    @SerializedName("rate_out")
    double rateOut;
    @SerializedName("result")
    double result;
    @SerializedName("errors")
    String errors;
    /**
     * Kept separately from rateIn and rateOut, so the displayed text does not depend on how a
     * double prints.
     */
    @SerializedName("string_rate_in")
    String stringRateIn;
    @SerializedName("string_rate_out")
    String stringRateOut;

    public String getErrors() {
        return errors;
    }

    public double getRateIn() {
        return rateIn;
    }

    public double getRateOut() {
        return rateOut;
    }

    public double getResult() {
        return result;
    }

    public double getSource() {
        return source;
    }

    public String getStringRateIn() {
        return stringRateIn;
    }

    public String getStringRateOut() {
        return stringRateOut;
    }

}
