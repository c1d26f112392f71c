/*
 * Adds one page of payment history entries from the data key, plus the pages, total and current
 * counters, to the shared response base.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.PaymentHistoryModel;

import java.util.List;

public class PaymentHistoryResponse extends ParentResponseModel {

    @SerializedName("data")
    private List<PaymentHistoryModel> paymentModels;

    private int pages;
    private int total;
    /**
     * current is protected rather than private, so subclasses can read it directly.
     */
    protected int current;

    public int getCurrent() {
        return current;
    }

    public int getPages() {
        return pages;
    }

    public List<PaymentHistoryModel> getPaymentModels() {
        return paymentModels;
    }

    public int getTotal() {
        return total;
    }
}
