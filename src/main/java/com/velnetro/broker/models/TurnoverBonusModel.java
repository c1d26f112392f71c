/*
 * A turnover bonus parsed by Gson. The amounts, the turnover and the rate arrive as preformatted
 * strings, with the amount given both in the account currency and in USD. Dates are kept as
 * strings too, so the class does no date parsing or arithmetic.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class TurnoverBonusModel {

    @SerializedName("bonusId")
    private int bonusId;
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("currency")
    private String currency;
    @SerializedName("chargeDate")
    private String chargeDate;
    /**
     * The JSON keys spell formated with one t. The getters keep that spelling, and the
     * SerializedName values must stay as they are for parsing to find the fields.
     */
    @SerializedName("formatedAmount")
    private String formatedAmount;
    @SerializedName("formatedAmountInUsd")
    private String formatedAmountInUsd;
    @SerializedName("formatedTurnover")
    private String formatedTurnover;
    @SerializedName("rate")
    private String rate;
    @SerializedName("leftDate")
    private String leftDate;
    @SerializedName("rightDate")
    private String rightDate;
    /**
     * A raw numeric code; the class maps no status codes to text.
     */
    @SerializedName("status")
    private int status;

    /**
     * Public and unannotated, like TradingCreditModel.isSelected: Gson fills it only from a JSON
     * key isSelected, otherwise it stays false until a caller sets it.
     */
    public boolean isSelected;

    public int getBonusId() {
        return bonusId;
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

    public String getChargeDate() {
        return chargeDate;
    }

    public String getFormatedAmount() {
        return formatedAmount;
    }

    public String getFormatedAmountInUsd() {
        return formatedAmountInUsd;
    }

    public String getFormatedTurnover() {
        return formatedTurnover;
    }

    public String getRate() {
        return rate;
    }

    public String getLeftDate() {
        return leftDate;
    }

    public String getRightDate() {
        return rightDate;
    }

    public int getStatus() {
        return status;
    }
}
