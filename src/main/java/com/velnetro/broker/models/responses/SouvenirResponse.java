/*
 * Reads the "data" array into SouvenirModel items; the setter lets code swap the list after
 * parsing.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.SouvenirModel;

import java.util.ArrayList;

public class SouvenirResponse extends ParentResponseModel {

    @SerializedName("data")
    private ArrayList<SouvenirModel> data;

    public ArrayList<SouvenirModel> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setData(ArrayList<SouvenirModel> data) {
        this.data = data;
    }
}
