/*
 * Adds a list of confirmation entries from the data key and a rate summary from the model key to
 * the shared response base.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.PaymentConfirmationModel;

import java.util.ArrayList;

public class PaymentConfirmationResponse extends ParentResponseModel {

    @SerializedName("data")
    private ArrayList<PaymentConfirmationModel> paymentConfirmationModels;

    @SerializedName("model")
    private RateModel rateModel;

    public ArrayList<PaymentConfirmationModel> getPaymentConfirmationModels() {
        return paymentConfirmationModels;
    }

    public RateModel getRateModel() {
        return rateModel;
    }

    /**
     * RateModel is a non-static inner class, so code that creates one directly needs an enclosing
     * PaymentConfirmationResponse instance.
     */
    public class RateModel {

        @SerializedName("rate")
        private double rate;
        @SerializedName("operation")
        private String operation;
        @SerializedName("paymentId")
        private String paymentId;
        /**
         * paymentCode has no SerializedName, so it binds to a JSON key spelled paymentCode;
         * paymentId is text here, whereas DepositFundsResponse holds it as an int.
         */
        private String paymentCode;

        public String getOperation() {
            return operation;
        }

        public String getPaymentCode() {
            return paymentCode;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public double getRate() {
            return rate;
        }
    }
}
