/*
 * Adds a boolean result to the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

public class PaymentWithDrawalCancelResponse extends ParentResponseModel {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
