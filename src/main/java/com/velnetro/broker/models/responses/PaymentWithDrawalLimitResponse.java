/*
 * Adds a currency plus min and max limits to the inherited responseCode; both limits are kept as
 * strings, not numbers.
 */
package com.velnetro.broker.models.responses;

public class PaymentWithDrawalLimitResponse extends ParentResponseModel {

    private String currency;
    private String min;
    private String max;

    public String getCurrency() {
        return currency;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
