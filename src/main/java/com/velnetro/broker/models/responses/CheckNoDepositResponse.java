/*
 * Adds public allow, code and message fields, matched to JSON keys of the same names, to the
 * shared response base; code has no getter.
 */
package com.velnetro.broker.models.responses;

public class CheckNoDepositResponse extends ParentResponseModel {

    public boolean allow;
    public int code;
    public String message;

    public String getMessage() {
        return message;
    }

    public boolean isAllow() {
        return allow;
    }
}
