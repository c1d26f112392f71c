/*
 * Represents one labelled line of a payment confirmation, with a value, an optional link, a sort
 * order, a group and copy settings. The class is Serializable, so instances can go through Java
 * serialization.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentConfirmationModel implements Serializable {

    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    @SerializedName("link")
    private String link;
    /**
     * sort, copyable and copyValue are public, so code can also write them directly instead of
     * using the accessors.
     */
    @SerializedName("sort")
    public int sort;
    @SerializedName("copyable")
    public boolean copyable;
    @SerializedName("copyValue")
    public String copyValue;

    /**
     * group has no SerializedName and no setter, so it gets a value only when Gson matches its
     * field name under the naming policy.
     */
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
