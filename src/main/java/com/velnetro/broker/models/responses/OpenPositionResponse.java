/*
 * Adds a boolean allow flag to the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

public class OpenPositionResponse extends ParentResponseModel {

    private boolean allow;

    public boolean isAllow() {
        return allow;
    }
}
