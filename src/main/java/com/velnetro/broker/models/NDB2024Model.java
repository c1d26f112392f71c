/*
 * Holds one bonus record parsed by Gson: the account it belongs to, bonus type and status, raw
 * amounts and turnover as floats, and server-formatted strings to show beside each raw value.
 * Every field has a getter, but only the formatted USD amount has a setter, so all other values
 * keep what was parsed.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public final class NDB2024Model {

    /**
     * This field has no SerializedName, so its JSON key comes from the Gson naming policy applied
     * to the field name id.
     */
    private int id;

    /**
     * The JSON key login holds the account number as a string, separate from the numeric accountId
     * below.
     */
    @SerializedName("login")
    private String accountNumber;

    @SerializedName("account_id")
    private int accountId;

    @SerializedName("account_type")
    private String accountType;

    /**
     * Required and current turnover arrive as floats, and each has a matching formatted string, so
     * display code can show the server's text while logic compares the numbers.
     */
    @SerializedName("wb_rev")
    private float requiredTurnover;

    @SerializedName("wb_turnover")
    private float currentTurnover;

    @SerializedName("bonus_type")
    private int bonusType;

    /**
     * Stored as an int code read from status_id; statusText carries the readable label sent with
     * it.
     */
    @SerializedName("status_id")
    private int status;

    @SerializedName("expired")
    private String expired;

    @SerializedName("date_charge")
    private String chargeDate;

    @SerializedName("display_id")
    private int displayId;

    @SerializedName("bonus_acc")
    private float amount;

    @SerializedName("formatBonus_acc")
    private String formattedAmount;

    @SerializedName("bonus_usd")
    private float amountInUsd;

    /**
     * This is the class's only setter, and it sits above the field it writes; it replaces the
     * server-formatted USD amount.
     */
    public final void setFormattedAmountInUsd(String formattedAmountInUsd) {
        this.formattedAmountInUsd = formattedAmountInUsd;
    }

    @SerializedName("formatBonus_usd")
    private String formattedAmountInUsd;

    @SerializedName("msg")
    private String comment;

    @SerializedName("formatWb_rev")
    private String formattedRequiredTurnover;

    @SerializedName("formatTurnover")
    private String formattedCurrentTurnover;

    @SerializedName("textStatus")
    private String statusText;

    @SerializedName("currency")
    private String currency;

    /**
     * formatVE and ve have no SerializedName, so Gson fills them only when the JSON keys match
     * under its naming policy; otherwise they stay null and 0.
     */
    private String formatVE;

    private float ve;

    public final int getAccountId() {
        return this.accountId;
    }

    public final String getAccountNumber() {
        return this.accountNumber;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final float getAmount() {
        return this.amount;
    }

    public final float getAmountInUsd() {
        return this.amountInUsd;
    }

    public final int getBonusType() {
        return this.bonusType;
    }

    public final String getChargeDate() {
        return this.chargeDate;
    }

    public final String getComment() {
        return this.comment;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final float getCurrentTurnover() {
        return this.currentTurnover;
    }

    public final int getDisplayId() {
        return this.displayId;
    }

    public final String getExpired() {
        return this.expired;
    }

    public final String getFormatVE() {
        return this.formatVE;
    }

    public final String getFormattedAmount() {
        return this.formattedAmount;
    }

    public final String getFormattedAmountInUsd() {
        return this.formattedAmountInUsd;
    }

    public final String getFormattedCurrentTurnover() {
        return this.formattedCurrentTurnover;
    }

    public final String getFormattedRequiredTurnover() {
        return this.formattedRequiredTurnover;
    }

    public final int getId() {
        return this.id;
    }

    public final float getRequiredTurnover() {
        return this.requiredTurnover;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getStatusText() {
        return this.statusText;
    }

    public final float getVe() {
        return this.ve;
    }
}
