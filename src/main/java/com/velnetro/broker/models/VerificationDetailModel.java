/*
 * Holds one verification entry: a pass or fail flag, a label, a value and a comment. Status, label
 * and value have setters, but comment has only a getter.
 */
package com.velnetro.broker.models;

public class VerificationDetailModel {

    private boolean status;
    private String label;
    private String value;
    private String comment;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }
}
