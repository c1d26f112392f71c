/*
 * Holds a file, a label and a verified flag for one verification item, keyed in JSON by the plain
 * field names. Only file and label have setters, so verified keeps whatever deserialization gave
 * it, or false.
 */
package com.velnetro.broker.models;

public class UserDataVerificationDetailModel {

    private String file;
    private String label;
    private boolean verified;

    public String getFile() {
        return file;
    }

    public String getLabel() {
        return label;
    }

    public boolean getVerified() {
        return verified;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
