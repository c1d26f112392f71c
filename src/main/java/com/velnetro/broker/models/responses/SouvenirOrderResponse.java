/*
 * Adds a status string to the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

public class SouvenirOrderResponse extends ParentResponseModel {

    private String status;

    public String getStatus() {
        return status;
    }
}
