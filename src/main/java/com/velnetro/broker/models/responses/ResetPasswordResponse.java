/*
 * Wraps one result string, set only by the constructor, on top of ParentResponseModel.
 */
package com.velnetro.broker.models.responses;

public class ResetPasswordResponse extends ParentResponseModel {

    private String result;

    public ResetPasswordResponse(String result) {
        this.result = result;
    }


    public String getResult() {
        return result;
    }
}
