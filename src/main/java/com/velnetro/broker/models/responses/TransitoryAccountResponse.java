/*
 * Gson reads "userId", "isAccountsPresent" and "data" into a user id, a flag and a list of
 * TransitoryAccountModel, each with a getter and a setter.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TransitoryAccountModel;

import java.util.ArrayList;

public class TransitoryAccountResponse extends ParentResponseModel {

    @SerializedName("userId")
    int userId;

    /**
     * The flag is a separate key; nothing here ties it to whether data is empty, so the two can
     * disagree.
     */
    @SerializedName("isAccountsPresent")
    boolean isAccountsPresent;

    @SerializedName("data")
    ArrayList<TransitoryAccountModel> data;

    public ArrayList<TransitoryAccountModel> getData() {
        return data;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAccountsPresent() {
        return isAccountsPresent;
    }

    public void setData(ArrayList<TransitoryAccountModel> data) {
        this.data = data;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Assigns without this. because the parameter is named accountsPresent, not isAccountsPresent.
     */
    public void setAccountsPresent(boolean accountsPresent) {
        isAccountsPresent = accountsPresent;
    }
}
