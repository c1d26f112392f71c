package com.velnetro.broker.models;

import Z6.c_2;

import java.io.Serializable;

public class PaymentHistoryModel implements Serializable {

    private String id;

    @c_2("type")
    private String type;

    @c_2("typeValue")
    private String typeValue;

    @c_2("code")
    private String code;

    @c_2("created")
    private String created;

    private int accountId;

    @c_2("status")
    private String status;

    @c_2("statusValue")
    private String statusValue;

    @c_2("account")
    private String account;

    @c_2("accountType")
    private String accountType;

    @c_2("additional")
    private String additional;

    @c_2("currency")
    private String currency;

    @c_2("amount")
    private String amount;

    @c_2("credit")
    private String credit;

    @c_2("converted")
    private String converted;

    @c_2("final")
    private String finalValue;

    @c_2("paid")
    private String paid;

    @c_2("commission")
    private String commission;

    @c_2("creditValue")
    private String creditValue;

    @c_2("exchange")
    private String exchange;

    @c_2("sender")
    private String sender;

    @c_2("processing")
    private String processing;

    @c_2("receiver")
    private String receiver;

    @c_2("comment")
    private String comment;

    @c_2("system")
    private String system;

    @c_2("systemId")
    private int systemId;

    @c_2("sourceAccountId")
    private int sourceAccountId;

    @c_2("status_code")
    private int statusCode;

    @c_2("sourceAccount")
    private String sourceAccount;

    @c_2("targetAccount")
    private String targetAccount;


    @c_2("bank")
    private PaymentHistoryBankModel bankModels;

    @c_2("welcomeBonusValue")
    private Double welcomeBonusValue;

    @c_2("welcomeBonusAmount")
    private String welcomeBonusAmount;

    @c_2("depositAmount")
    private double depositAmount;

    @c_2("creditAmount")
    private double creditAmount;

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

    public void setSystemId(int systemId) {
        this.systemId = systemId;
    }
}
