/*
 * Gson reads the "data" array of a response into a list of PaymentMethodsModel, reached through a
 * single getter.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.PaymentMethodsModel;

import java.util.ArrayList;

public class PaymentMethodsResponse extends ParentResponseModel {

    /**
     * Stays null when the JSON has no "data" key, so callers must check before iterating.
     */
    @SerializedName("data")
    private ArrayList<PaymentMethodsModel> paymentMethodsModels;

    public ArrayList<PaymentMethodsModel> getPaymentMethodsModels() {
        return paymentMethodsModels;
    }
}
