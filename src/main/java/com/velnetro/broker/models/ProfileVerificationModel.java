/*
 * Groups three verification details, each a VerificationDetailModel, and has setters for all of
 * them.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class ProfileVerificationModel {

    /**
     * The field names differ from their keys: personal reads selfie and address reads document.
     * phone has no SerializedName, so it follows the Gson naming policy.
     */
    @SerializedName("selfie")
    private VerificationDetailModel personal;
    @SerializedName("document")
    private VerificationDetailModel address;

    private VerificationDetailModel phone;

    public VerificationDetailModel getAddress() {
        return address;
    }

    public VerificationDetailModel getPersonal() {
        return personal;
    }

    public VerificationDetailModel getPhone() {
        return phone;
    }

    public void setAddress(VerificationDetailModel address) {
        this.address = address;
    }

    public void setPersonal(VerificationDetailModel personal) {
        this.personal = personal;
    }

    public void setPhone(VerificationDetailModel phone) {
        this.phone = phone;
    }
}
