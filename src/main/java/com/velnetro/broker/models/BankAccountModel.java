/*
 * Gson reads "account" as a long and "currency" as a string; with no setters, a missing account
 * reads as 0.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class BankAccountModel {

    @SerializedName("account")
    private long account;
    @SerializedName("currency")
    private String currency;

    public long getAccount() {
        return account;
    }

    public String getCurrency() {
        return currency;
    }

}
