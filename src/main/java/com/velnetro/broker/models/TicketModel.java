/*
 * Pair of ticket status and ticket type strings, set only by the constructor and exposed through
 * getters.
 */
package com.velnetro.broker.models;

public class TicketModel {

    private String status;

    private String ticketType;

    public TicketModel(String status, String ticketType) {
        this.status = status;
        this.ticketType = ticketType;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketType() {
        return ticketType;
    }
}
