/*
 * Wraps one result string, set only by the constructor and read through getResult.
 */
package com.velnetro.broker.models.responses;

public class ResendChangeCodeResponse extends ParentResponseModel {
    private String result;

    public ResendChangeCodeResponse(String result) {
        this.result = result;
    }


    public String getResult() {
        return result;
    }
}
