/*
 * Extends the shared response base with the JSON data object, read into an APIDataResponse through
 * a field whose name differs from the key.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.APIDataResponse;

public class APIVersionResponse extends ParentResponseModel {

    @SerializedName("data")
    private APIDataResponse apiDataResponse;

    public APIDataResponse getApiDataResponse() {
        return apiDataResponse;
    }


}
