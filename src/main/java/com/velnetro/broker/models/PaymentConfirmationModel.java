package com.velnetro.broker.models;

import Z6.c_2;

import java.io.Serializable;

public class PaymentConfirmationModel implements Serializable {

    @c_2("label")
    private String label;
    @c_2("value")
    private String value;
    @c_2("link")
    private String link;
    @c_2("sort")
    public int sort;
    @c_2("copyable")
    public boolean copyable;
    @c_2("copyValue")
    public String copyValue;

    private int group;

    public String getCopyValue() {
        return copyValue;
    }

    public int getGroup() {
        return group;
    }

    public String getLabel() {
        return label;
    }

    public String getLink() {
        return link;
    }

    public int getSort() {
        return sort;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isCopyable() {
        return copyable;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
