package com.velnetro.broker.models.responses;

import Z6.SerializedName;

import com.velnetro.broker.models.PaymentReferenceModel;

import java.util.List;

public class PaymentStatusResponse {

    @SerializedName("statuses")
    List<PaymentReferenceModel> paymentReferenceModels;

    public List<PaymentReferenceModel> getPaymentReferenceModels() {
        return paymentReferenceModels;
    }
}
