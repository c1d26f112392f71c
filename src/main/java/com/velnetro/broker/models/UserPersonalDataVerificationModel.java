/*
 * Reads a response whose "data" key holds the user's document, phone and selfie verification
 * details, on top of whatever ParentResponseModel reads.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.responses.ParentResponseModel;

public class UserPersonalDataVerificationModel extends ParentResponseModel {

    /**
     * Is null when the response has no "data" key.
     */
    @SerializedName("data")
    private UserDataVerificationModel verificationModel;

    public UserDataVerificationModel getVerificationModel() {
        return verificationModel;
    }

    public void setVerificationModel(UserDataVerificationModel verificationModel) {
        this.verificationModel = verificationModel;
    }
}
