/*
 * Carries one payment history entry parsed by Gson: identity and creation time, type and status,
 * the accounts involved, amounts as preformatted strings, bank details, welcome bonus data and
 * numeric deposit and credit amounts. It is Serializable, so a record can go through Java
 * serialization, and the isSelected flag holds per-row selection state. Setters cover only
 * additional, status, statusValue and systemId.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentHistoryModel implements Serializable {

    /**
     * id and accountId have no SerializedName, so their JSON keys come from the Gson naming
     * policy. Note that id is a String, while the related sourceAccountId is an int.
     */
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("typeValue")
    private String typeValue;

    @SerializedName("code")
    private String code;

    @SerializedName("created")
    private String created;

    private int accountId;

    @SerializedName("status")
    private String status;

    @SerializedName("statusValue")
    private String statusValue;

    @SerializedName("account")
    private String account;

    @SerializedName("accountType")
    private String accountType;

    @SerializedName("additional")
    private String additional;

    @SerializedName("currency")
    private String currency;

    /**
     * Monetary fields such as this one are Strings as sent by the server, so arithmetic on them
     * needs parsing first. depositAmount and creditAmount, by contrast, arrive as doubles.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("credit")
    private String credit;

    @SerializedName("converted")
    private String converted;

    /**
     * final is a Java keyword, so the field is named finalValue while still reading the JSON key
     * final.
     */
    @SerializedName("final")
    private String finalValue;

    @SerializedName("paid")
    private String paid;

    @SerializedName("commission")
    private String commission;

    @SerializedName("creditValue")
    private String creditValue;

    @SerializedName("exchange")
    private String exchange;

    @SerializedName("sender")
    private String sender;

    @SerializedName("processing")
    private String processing;

    @SerializedName("receiver")
    private String receiver;

    @SerializedName("comment")
    private String comment;

    @SerializedName("system")
    private String system;

    @SerializedName("systemId")
    private int systemId;

    @SerializedName("sourceAccountId")
    private int sourceAccountId;

    /**
     * statusCode is an int read from status_code, kept apart from the String status. Only status
     * and statusValue have setters, so changing them leaves this code as parsed.
     */
    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("sourceAccount")
    private String sourceAccount;

    @SerializedName("targetAccount")
    private String targetAccount;


    @SerializedName("bank")
    private PaymentHistoryBankModel bankModels;

    /**
     * This is a boxed Double, so an absent welcomeBonusValue stays null, while the primitive
     * doubles below fall back to 0.0. Callers must check for null before unboxing.
     */
    @SerializedName("welcomeBonusValue")
    private Double welcomeBonusValue;

    @SerializedName("welcomeBonusAmount")
    private String welcomeBonusAmount;

    @SerializedName("depositAmount")
    private double depositAmount;

    @SerializedName("creditAmount")
    private double creditAmount;

    /**
     * Public selection flag, read through isSelected() and written directly because it has no
     * setter.
     */
    public boolean isSelected;

    public String getAccount() {
        return account;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAdditional() {
        return additional;
    }

    public String getAmount() {
        return amount;
    }

    public PaymentHistoryBankModel getBankModels() {
        return bankModels;
    }

    public String getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    public String getCommission() {
        return commission;
    }

    public String getConverted() {
        return converted;
    }

    public String getCreated() {
        return created;
    }

    public String getCredit() {
        return credit;
    }

    public double getCreditAmount() {
        return creditAmount;
    }

    public String getCreditValue() {
        return creditValue;
    }

    public String getCurrency() {
        return currency;
    }

    public double getDepositAmount() {
        return depositAmount;
    }

    public String getExchange() {
        return exchange;
    }

    public String getFinalValue() {
        return finalValue;
    }

    public String getId() {
        return id;
    }

    public String getPaid() {
        return paid;
    }

    public String getProcessing() {
        return processing;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public int getSourceAccountId() {
        return sourceAccountId;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public String getSystem() {
        return system;
    }

    public int getSystemId() {
        return systemId;
    }

    public String getTargetAccount() {
        return targetAccount;
    }

    public String getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getWelcomeBonusAmount() {
        return welcomeBonusAmount;
    }

    public Double getWelcomeBonusValue() {
        return welcomeBonusValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    /**
     * Lets code override the parsed systemId; this is the only numeric field with a setter.
     */
    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }
}
