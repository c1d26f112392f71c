/*
 * Describes one payment method parsed by Gson: title and description, sort order, the input fields
 * a user fills, accepted currencies with per-currency limits, bank details with accounts and
 * country, commission, and flags for card and verification requirements. Only card_required,
 * country and title have setters.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaymentMethodsModel {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("alternate_title")
    private String alternativeTitle;
    @SerializedName("description")
    private String description;
    @SerializedName("sort")
    private int sort;
    /**
     * The fields key becomes a list of InputFieldModel, each with its own sort, title and options.
     * The getter returns this same list, so changes made through it change this object.
     */
    @SerializedName("fields")
    private ArrayList<InputFieldModel> inputFieldModels;
    @SerializedName("currencies")
    private ArrayList<String> currencies;
    @SerializedName("processing")
    private String processing;
    /**
     * limits maps to CurrencyLimitModel entries and is kept separate from the currencies list of
     * plain strings.
     */
    @SerializedName("limits")
    private ArrayList<CurrencyLimitModel> currencyLimitModels;
    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("swift")
    private String swift;
    /**
     * The key contains a Unicode escape, so Gson binds it only when the JSON name has that exact
     * code point in that position.
     */
    @SerializedName("bank_\u0441ountry")
    private BankCountryModel bankCountry;
    @SerializedName("bank_accounts")
    private ArrayList<BankAccountModel> bankAccountModels;
    @SerializedName("country")
    private String country;
    @SerializedName("lang")
    private String language;
    @SerializedName("code")
    private String code;
    /**
     * commission is an int, so a fractional JSON value fails to parse, and a missing key leaves 0.
     */
    @SerializedName("commission")
    private int commission;
    @SerializedName("sheba")
    private String sheba;
    @SerializedName("ifsc")
    private String ifsc;
    /**
     * Booleans default to false when their key is absent, so a method without card_required or
     * verificationRequired requires neither.
     */
    @SerializedName("card_required")
    private boolean card_required;
    @SerializedName("verificationRequired")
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
