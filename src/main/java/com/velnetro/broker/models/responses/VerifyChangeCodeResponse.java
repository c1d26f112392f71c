/*
 * Keeps the result string given to the constructor and returns it from getResult.
 */
package com.velnetro.broker.models.responses;

public class VerifyChangeCodeResponse extends ParentResponseModel {
    private String result;

    public VerifyChangeCodeResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
