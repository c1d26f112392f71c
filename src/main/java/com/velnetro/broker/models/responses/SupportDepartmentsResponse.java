/*
 * Maps the "departments" array onto SupportReferenceModel items, without the fields of
 * ParentResponseModel.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.SupportReferenceModel;

import java.util.ArrayList;

public class SupportDepartmentsResponse {
    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("departments")
    private ArrayList<SupportReferenceModel> supportReferenceModels;

    public ArrayList<SupportReferenceModel> getSupportReferenceModels() {
        return supportReferenceModels;
    }
}
