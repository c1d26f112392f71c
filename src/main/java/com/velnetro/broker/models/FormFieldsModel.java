/*
 * One name and value pair that Gson maps to the JSON fields name and value; both can be changed
 * through the setters.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class FormFieldsModel {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
