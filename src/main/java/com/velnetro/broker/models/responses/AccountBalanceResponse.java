/*
 * Gson target for an account balance reply that adds an amount, currency, display text, operations
 * text and four flags to the shared response base.
 */
package com.velnetro.broker.models.responses;

public class AccountBalanceResponse extends ParentResponseModel {

    private double amount;
    private String currency;
    private String formated;
    private String operations;
    /**
     * With no SerializedName annotations, Gson matches each JSON key to the exact field name, so
     * these flags bind to keys such as isCent and haveBonus, and absent keys leave them false.
     */
    private boolean isCent;
    private boolean isJpy;
    private boolean haveBonus;
    private boolean isOpen;

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormated() {
        return formated;
    }

    public String getOperations() {
        return operations;
    }

    public boolean isCent() {
        return isCent;
    }

    public boolean isHaveBonus() {
        return haveBonus;
    }

    public boolean isJpy() {
        return isJpy;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
