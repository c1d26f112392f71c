/*
 * Holds three verification flags mapped to the JSON keys phone, selfie and document. Unlike
 * UserDataVerificationModel, which reads whole detail objects under the same keys, these fields
 * are plain booleans. A key that is missing leaves its flag false.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class UserVerificationModel {

    @SerializedName("phone")
    private boolean phoneVerified;
    @SerializedName("selfie")
    private boolean selfieVerified;
    @SerializedName("document")
    private boolean documentVerified;

    /**
     * The arguments come in the order phone, selfie, document, which is not the order of the
     * getters below, so take care with positional calls.
     */
    public UserVerificationModel(boolean phoneVerified, boolean selfieVerified, boolean documentVerified) {
        this.phoneVerified = phoneVerified;
        this.selfieVerified = selfieVerified;
        this.documentVerified = documentVerified;
    }

    public boolean isDocumentVerified() {
        return documentVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public boolean isSelfieVerified() {
        return selfieVerified;
    }

    public void setDocumentVerified(boolean documentVerified) {
        this.documentVerified = documentVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setSelfieVerified(boolean selfieVerified) {
        this.selfieVerified = selfieVerified;
    }
}
