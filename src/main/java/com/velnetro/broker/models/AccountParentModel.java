/*
 * Base record for an account list row. id, currency, balance and decimals are protected and read
 * by subclasses such as TransitoryAccountModel, while itemType and title are set only by the
 * two-argument constructor.
 */
package com.velnetro.broker.models;

import java.io.Serializable;

public class AccountParentModel implements Serializable {

    protected int id;
    protected String currency;
    protected String balance;
    protected int decimals;
    private int itemType;
    private String title;

    public AccountParentModel() {
    }

    /**
     * Builds a row that carries only a type and a title; id and decimals stay 0 and the strings
     * stay null.
     */
    public AccountParentModel(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getBalance() {
        return balance;
    }

    public int getDecimals() {
        return decimals;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }
}
