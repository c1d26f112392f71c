/*
 * Gson maps one currency's rates for deposit, transfer and withdrawal, with a label and an update
 * value. Missing numeric keys read as 0, so a 0 rate cannot be told apart from an absent one.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class ExchangeRateModel {

    @SerializedName("currency")
    private String currency;

    @SerializedName("deposit")
    private double deposit;

    @SerializedName("label")
    private String label;

    @SerializedName("transfer")
    private double transfer;

    /**
     * Kept as a long; nothing here says what unit it is in.
     */
    @SerializedName("update")
    private long update;

    @SerializedName("withdrawal")
    private double withdrawal;

    public String getCurrency() {
        return currency;
    }

    public double getDeposit() {
        return deposit;
    }

    public String getLabel() {
        return label;
    }

    public double getTransfer() {
        return transfer;
    }

    public long getUpdate() {
        return update;
    }

    public double getWithdrawal() {
        return withdrawal;
    }

}
