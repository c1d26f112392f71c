/*
 * Adds one string, read from the data key, to the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

public class AddCardResponse extends ParentResponseModel {

    private String data;

    public String getData() {
        return data;
    }
}
