/*
 * Adds a boolean result to the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

public class WithdrawalConfirmationResponse extends ParentResponseModel {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
