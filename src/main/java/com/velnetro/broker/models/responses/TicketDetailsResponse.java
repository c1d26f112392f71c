/*
 * The "data" key holds one object, stored under the field ticketReferenceModel and returned by its
 * getter.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TicketReferenceModel;

public class TicketDetailsResponse extends ParentResponseModel {
    @SerializedName("data")
    private TicketReferenceModel ticketReferenceModel;

    public TicketReferenceModel getTicketReferenceModel() {
        return ticketReferenceModel;
    }
}
