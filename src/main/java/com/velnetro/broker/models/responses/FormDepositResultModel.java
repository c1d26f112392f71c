/*
 * Holds a url and a list of form fields read from those keys. It does not extend
 * ParentResponseModel, so it has no responseCode.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.FormFieldsModel;

import java.util.ArrayList;

public class FormDepositResultModel {

    @SerializedName("url")
    String url;
    @SerializedName("fields")
    ArrayList<FormFieldsModel> fields;

    public String getUrl() {
        return url;
    }

    public ArrayList<FormFieldsModel> getFields() {
        return fields;
    }
}
