/*
 * Gson pairs a verification "code" string with the nested "user" object; both stay null when the
 * keys are absent.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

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
