package com.velnetro.broker.models;

import Z6.c_2;

public final class NDB2024Model {

    private int id;

    @c_2("login")
    private String accountNumber;

    @c_2("account_id")
    private int accountId;

    @c_2("account_type")
    private String accountType;

    @c_2("wb_rev")
    private float requiredTurnover;

    @c_2("wb_turnover")
    private float currentTurnover;

    @c_2("bonus_type")
    private int bonusType;

    @c_2("status_id")
    private int status;

    @c_2("expired")
    private String expired;

    @c_2("date_charge")
    private String chargeDate;

    @c_2("display_id")
    private int displayId;

    @c_2("bonus_acc")
    private float amount;

    @c_2("formatBonus_acc")
    private String formattedAmount;

    @c_2("bonus_usd")
    private float amountInUsd;

    public final void setFormattedAmountInUsd(String formattedAmountInUsd) {
        this.formattedAmountInUsd = formattedAmountInUsd;
    }

    @c_2("formatBonus_usd")
    private String formattedAmountInUsd;

    @c_2("msg")
    private String comment;

    @c_2("formatWb_rev")
    private String formattedRequiredTurnover;

    @c_2("formatTurnover")
    private String formattedCurrentTurnover;

    @c_2("textStatus")
    private String statusText;

    @c_2("currency")
    private String currency;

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
