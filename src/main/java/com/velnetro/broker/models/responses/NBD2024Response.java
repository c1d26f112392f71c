/*
 * Adds, to the shared response base, a total count and a list of NDB2024Model entries, both read
 * from JSON keys named by SerializedName.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.NDB2024Model;

import java.util.ArrayList;

public class NBD2024Response extends ParentResponseModel {


    @SerializedName("total")
    private int total;

    @SerializedName("data")
    private ArrayList<NDB2024Model> data;

    public ArrayList<NDB2024Model> getData() {
        return data;
    }

}
