/*
 * One status with a numeric id, a label and a code read from JSON. The fields are package-private,
 * so classes in this package can read them without the getters.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class TradingCreditStatusModel {
    @SerializedName("id")
    int id;
    @SerializedName("label")
    String label;
    @SerializedName("code")
    String code;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }
}
