/*
 * An id and name pair with no setters or constructor arguments.
 */
package com.velnetro.broker.models;

public class PositionAccountingModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
