/*
 * Gson reads the "data" key as a single object, not an array, into one SupportMessengersData
 * returned by getData.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.SupportMessengersData;

public class SupportMessengersResponse extends ParentResponseModel {

    @SerializedName("data")
    private SupportMessengersData data;

    public SupportMessengersData getData() {
        return data;
    }
}
