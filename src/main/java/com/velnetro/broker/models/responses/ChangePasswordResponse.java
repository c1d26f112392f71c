/*
 * Carries a single result string, given to the constructor and read back through its getter, on
 * top of the shared response base.
 */
package com.velnetro.broker.models.responses;

public class ChangePasswordResponse extends ParentResponseModel {
    private String result;

    public ChangePasswordResponse(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
