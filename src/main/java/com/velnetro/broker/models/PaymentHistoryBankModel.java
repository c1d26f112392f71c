/*
 * Holds an IBAN from JSON field iban; being Serializable, it can be put into a Bundle.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentHistoryBankModel implements Serializable {

    @SerializedName("iban")
    private String iban;

    public String getIban() {
        return iban;
    }
}
