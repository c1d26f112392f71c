/*
 * Adds an account number to the inherited account fields.
 */
package com.velnetro.broker.models;

public class TransitoryAccountModel extends AccountParentModel {

    private String number;

    public String getNumber() {
        return number;
    }
}
