/*
 * Maps the "data" array onto TurnoverStatusModel entries reached through getData.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TurnoverStatusModel;

import java.util.ArrayList;

public class TurnoverStatusResponse extends ParentResponseModel {

    /**
     * Package-private, and null when "data" is absent.
     */
    @SerializedName("data")
    ArrayList<TurnoverStatusModel> data;

    public ArrayList<TurnoverStatusModel> getData() {
        return data;
    }
}
