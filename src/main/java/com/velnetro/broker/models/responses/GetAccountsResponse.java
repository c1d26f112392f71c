/*
 * Reads the account list from the "data" key, alongside the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.AccountModel;

import java.util.List;

public class GetAccountsResponse extends ParentResponseModel {

    @SerializedName("data")
    private List<AccountModel> accountList;

    /**
     * Builds a response directly from a list; responseCode stays 0 until it is set.
     */
    public GetAccountsResponse(List<AccountModel> accountList) {
        this.accountList = accountList;
    }

    public List<AccountModel> getAccountList() {
        return accountList;
    }
}
