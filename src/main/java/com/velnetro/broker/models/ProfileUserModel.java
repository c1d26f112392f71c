package com.velnetro.broker.models;

import Z6.c_2;

public class ProfileUserModel extends UserModel {

    @c_2("verification")
    private ProfileVerificationModel verificationModel;

    public ProfileVerificationModel getVerificationModel() {
        return verificationModel;
    }

    public void setVerificationModel(ProfileVerificationModel verificationModel) {
        this.verificationModel = verificationModel;
    }
}
