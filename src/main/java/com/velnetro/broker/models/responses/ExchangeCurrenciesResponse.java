/*
 * Adds two lists to the shared response base: account currencies as AccountCurrencyModel objects
 * from account_currencies, and transfer currencies as plain strings from transfer_currencies.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.AccountCurrencyModel;

import java.util.ArrayList;

public class ExchangeCurrenciesResponse extends ParentResponseModel {


    @SerializedName("account_currencies")
    ArrayList<AccountCurrencyModel> accountCurrencyList;
    @SerializedName("transfer_currencies")
    ArrayList<String> transferCurrencyList;

    public ArrayList<AccountCurrencyModel> getAccountCurrencyList() {
        return accountCurrencyList;
    }

    public ArrayList<String> getTransferCurrencyList() {
        return transferCurrencyList;
    }

    /**
     * The setters let code replace either list after deserialization; the list passed in is stored
     * as given, so later changes to it show through the getters.
     */
    public void setAccountCurrencyList(ArrayList<AccountCurrencyModel> accountCurrencyList) {
        this.accountCurrencyList = accountCurrencyList;
    }

    public void setTransferCurrencyList(ArrayList<String> transferCurrencyList) {
        this.transferCurrencyList = transferCurrencyList;
    }
}
