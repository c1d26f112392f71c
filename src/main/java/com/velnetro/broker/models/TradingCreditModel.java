/*
 * A trading credit parsed by Gson from JSON fields of the same names, with its amount already
 * formatted as text. Only status has a setter; all other parsed fields are read-only afterwards.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class TradingCreditModel {

    @SerializedName("id")
    private int id;
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("currency")
    private String currency;
    @SerializedName("formattedAmount")
    private String formattedAmount;
    @SerializedName("chargedDate")
    private String chargedDate;
    /**
     * A numeric code whose label is statusText. setStatus changes only this code and leaves
     * statusText as it was parsed.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("statusText")
    private String statusText;

    /**
     * Public and without an annotation, so Gson fills it from a JSON key isSelected if one is
     * present and otherwise leaves it false; callers toggle it directly.
     */
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedAmount() {
        return formattedAmount;
    }

    public String getChargedDate() {
        return chargedDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }
}
