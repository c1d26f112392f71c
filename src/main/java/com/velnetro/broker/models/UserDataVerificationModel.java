/*
 * Groups the verification details for three items, each read from its own JSON key: document,
 * phone and selfie. Each is a UserDataVerificationDetailModel carrying that item's file, label and
 * verified flag. A key that is absent leaves its getter returning null, so callers should check
 * each one before reading its fields. The setters replace a whole detail object rather than
 * editing it.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class UserDataVerificationModel {

    @SerializedName("document")
    private UserDataVerificationDetailModel document;
    @SerializedName("phone")
    private UserDataVerificationDetailModel phone;
    @SerializedName("selfie")
    private UserDataVerificationDetailModel selfie;

    public UserDataVerificationDetailModel getDocument() {
        return document;
    }

    public UserDataVerificationDetailModel getPhone() {
        return phone;
    }

    public UserDataVerificationDetailModel getSelfie() {
        return selfie;
    }

    public void setDocument(UserDataVerificationDetailModel document) {
        this.document = document;
    }

    public void setPhone(UserDataVerificationDetailModel phone) {
        this.phone = phone;
    }

    public void setSelfie(UserDataVerificationDetailModel selfie) {
        this.selfie = selfie;
    }
}
