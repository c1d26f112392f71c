/*
 * Maps the "types" array onto PaymentReferenceModel items; it does not extend ParentResponseModel,
 * so this list is its only field.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.PaymentReferenceModel;

import java.util.List;

public class PaymentTypesResponse {
    /**
     * Package-private, so code in the same package can read or replace the list without the
     * getter.
     */
    @SerializedName("types")
    List<PaymentReferenceModel> paymentReferenceModels;

    public List<PaymentReferenceModel> getPaymentReferenceModels() {
        return paymentReferenceModels;
    }
}
