/*
 * Extends UserModel with a UserVerificationModel that callers read and replace through its getter
 * and setter.
 */
package com.velnetro.broker.models;

public class LoginUserModel extends UserModel {
    private UserVerificationModel verification;

    public UserVerificationModel getVerification() {
        return verification;
    }

    public void setVerification(UserVerificationModel verification) {
        this.verification = verification;
    }
}
