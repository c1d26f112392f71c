/*
 * Adds a boolean result to the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

public class SendInvoiceToEmailResponse extends ParentResponseModel {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
