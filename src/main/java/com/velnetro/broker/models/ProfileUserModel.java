/*
 * Extends UserModel with a ProfileVerificationModel read from the JSON key verification, which
 * callers can read and replace.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class ProfileUserModel extends UserModel {

    @SerializedName("verification")
    private ProfileVerificationModel verificationModel;

    public ProfileVerificationModel getVerificationModel() {
        return verificationModel;
    }

    public void setVerificationModel(ProfileVerificationModel verificationModel) {
        this.verificationModel = verificationModel;
    }
}
