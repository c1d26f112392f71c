/*
 * Adds one page of ticket references from the data key, with the paging counters current, pages
 * and total, to the shared response base.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.TicketReferenceModel;

import java.util.List;

public class ManageTicketsResponse extends ParentResponseModel {

    /**
     * The counters are primitive ints, so a reply that lacks them reads as 0 rather than failing.
     */
    @SerializedName("current")
    private int current;
    @SerializedName("pages")
    private int pages;
    @SerializedName("data")
    private List<TicketReferenceModel> ticketReferenceModels;
    @SerializedName("total")
    private int total;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<TicketReferenceModel> getTicketReferenceModels() {
        return ticketReferenceModels;
    }

    public int getTotal() {
        return total;
    }
}
