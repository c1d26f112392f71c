/*
 * Pairs a currency's numeric id with its name; the no-argument constructor leaves id 0 and name
 * null.
 */
package com.velnetro.broker.models;

public class AccountCurrencyModel {

    private int id;
    private String name;

    public AccountCurrencyModel() {
    }

    public AccountCurrencyModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
