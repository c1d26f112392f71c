/*
 * One page of accounts read from the "data" key, with the current page number and the page count.
 * responseCode is inherited from ParentResponseModel.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.AccountModel;

import java.util.List;

public class AccountsReviewsResponse extends ParentResponseModel {

    @SerializedName("data")
    private List<AccountModel> accounts;
    @SerializedName("current")
    private int current;
    @SerializedName("pages")
    private int pages;

    public List<AccountModel> getAccounts() {
        return accounts;
    }

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }
}
