/*
 * Adds one currency's label, update value and deposit, withdrawal and transfer rates to the shared
 * response base, matched to JSON keys by field name.
 */
package com.velnetro.broker.models.responses;

public class ExchangeRateResponse extends ParentResponseModel {

    private String currency;
    private String label;
    private int update;
    /**
     * The rates are primitive doubles, so a missing key reads as 0.0 rather than null.
     */
    private double deposit;
    private double withdrawal;
    private double transfer;

    public String getCurrency() {
        return currency;
    }

    public double getDeposit() {
        return deposit;
    }

    public String getLabel() {
        return label;
    }

    public double getTransfer() {
        return transfer;
    }

    public int getUpdate() {
        return update;
    }

    public double getWithdrawal() {
        return withdrawal;
    }
}
