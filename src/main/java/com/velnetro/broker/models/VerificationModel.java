/*
 * Holds read-only address, personal and phone flags; with no setters or constructor, nothing in
 * this class sets them, so they default to false.
 */
package com.velnetro.broker.models;

public class VerificationModel {
    private boolean address;
    private boolean personal;
    private boolean phone;

    public boolean isAddress() {
        return address;
    }

    public boolean isPersonal() {
        return personal;
    }

    public boolean isPhone() {
        return phone;
    }
}
