/*
 * Holds an id and label read from JSON; the fields are package-private, so other classes in this
 * package can also change them directly.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class TurnoverStatusModel {
    @SerializedName("id")
    int id;
    @SerializedName("label")
    String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
