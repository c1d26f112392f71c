package com.velnetro.broker.models.responses;

import Z6.SerializedName;

import com.velnetro.broker.models.TicketReferenceModel;

public class TicketDetailsResponse extends ParentResponseModel {
    @SerializedName("data")
    private TicketReferenceModel ticketReferenceModel;

    public TicketReferenceModel getTicketReferenceModel() {
        return ticketReferenceModel;
    }
}
