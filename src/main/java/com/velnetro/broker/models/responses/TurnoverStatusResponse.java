package com.velnetro.broker.models.responses;

import Z6.SerializedName;

import com.velnetro.broker.models.TurnoverStatusModel;

import java.util.ArrayList;

public class TurnoverStatusResponse extends ParentResponseModel {

    @SerializedName("data")
    ArrayList<TurnoverStatusModel> data;

    public ArrayList<TurnoverStatusModel> getData() {
        return data;
    }
}
