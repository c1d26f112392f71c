package com.velnetro.broker.models;

import Z6.c_2;

public class ProfileVerificationModel {

    @c_2("selfie")
    private VerificationDetailModel personal;
    @c_2("document")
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
