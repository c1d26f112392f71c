package com.velnetro.broker.models;

import Z6.c_2;

import java.util.ArrayList;

public class PaymentMethodsModel {

    @c_2("id")
    private int id;
    @c_2("title")
    private String title;
    @c_2("alternate_title")
    private String alternativeTitle;
    @c_2("description")
    private String description;
    @c_2("sort")
    private int sort;
    @c_2("fields")
    private ArrayList<InputFieldModel> inputFieldModels;
    @c_2("currencies")
    private ArrayList<String> currencies;
    @c_2("processing")
    private String processing;
    @c_2("limits")
    private ArrayList<CurrencyLimitModel> currencyLimitModels;
    @c_2("bank_name")
    private String bankName;
    @c_2("swift")
    private String swift;
    @c_2("bank_\u0441ountry")
    private BankCountryModel bankCountry;
    @c_2("bank_accounts")
    private ArrayList<BankAccountModel> bankAccountModels;
    @c_2("country")
    private String country;
    @c_2("lang")
    private String language;
    @c_2("code")
    private String code;
    @c_2("commission")
    private int commission;
    @c_2("sheba")
    private String sheba;
    @c_2("ifsc")
    private String ifsc;
    @c_2("card_required")
    private boolean card_required;
    @c_2("verificationRequired")
    private boolean verificationRequired;

    public String getAlternativeTitle() {
        return alternativeTitle;
    }

    public ArrayList<BankAccountModel> getBankAccountModels() {
        return bankAccountModels;
    }

    public BankCountryModel getBankCountry() {
        return bankCountry;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCode() {
        return code;
    }

    public int getCommission() {
        return commission;
    }

    public String getCountry() {
        return country;
    }

    public ArrayList<String> getCurrencies() {
        return currencies;
    }

    public ArrayList<CurrencyLimitModel> getCurrencyLimitModels() {
        return currencyLimitModels;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public ArrayList<InputFieldModel> getInputFieldModels() {
        return inputFieldModels;
    }

    public String getLanguage() {
        return language;
    }

    public String getProcessing() {
        return processing;
    }

    public String getSheba() {
        return sheba;
    }

    public int getSort() {
        return sort;
    }

    public String getSwift() {
        return swift;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCard_required() {
        return card_required;
    }

    public boolean isVerificationRequired() {
        return verificationRequired;
    }

    public void setCard_required(boolean card_required) {
        this.card_required = card_required;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
