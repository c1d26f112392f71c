package com.velnetro.broker.models;

import Z6.SerializedName;

public class CodeVerificationDataModel {

    @SerializedName("code")
    private String code;
    @SerializedName("user")
    private UserModel user;

    public String getCode() {
        return code;
    }

    public UserModel getUser() {
        return user;
    }

}
