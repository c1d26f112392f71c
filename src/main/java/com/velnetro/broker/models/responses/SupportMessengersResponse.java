package com.velnetro.broker.models.responses;

import Z6.SerializedName;

import com.velnetro.broker.models.SupportMessengersData;

public class SupportMessengersResponse extends ParentResponseModel {

    @SerializedName("data")
    private SupportMessengersData data;

    public SupportMessengersData getData() {
        return data;
    }
}
