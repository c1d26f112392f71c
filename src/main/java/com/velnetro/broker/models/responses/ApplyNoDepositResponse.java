/*
 * Adds public result, ticket and message fields, matched to JSON keys of the same names, to the
 * shared response base; ticket has no getter.
 */
package com.velnetro.broker.models.responses;

public class ApplyNoDepositResponse extends ParentResponseModel {

    public boolean result;
    public int ticket;
    public String message;

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }
}
