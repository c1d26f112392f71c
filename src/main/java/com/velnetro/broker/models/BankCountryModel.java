/*
 * Holds a bank country's name, which Gson reads from the JSON field name.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class BankCountryModel {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
