/*
 * Holds a counter, message, result flag and type, each with a getter; no method or constructor
 * here assigns them.
 */
package com.velnetro.broker.models.responses;

public class ResendCodeResponse extends ParentResponseModel {
    private int    counter;
    private String message;
    private boolean result;
    private String type;

    public int getCounter() {
        return counter;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public boolean isResult() {
        return result;
    }
}
