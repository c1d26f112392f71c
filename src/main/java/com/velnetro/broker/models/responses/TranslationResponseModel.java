/*
 * Gson reads the "data" object into one TranslationDataModel, returned as is by getData and null
 * when the key is absent.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TranslationDataModel;

public class TranslationResponseModel extends ParentResponseModel {

    @SerializedName("data")
    private TranslationDataModel data;

    public TranslationDataModel getData() {
        return data;
    }
}
