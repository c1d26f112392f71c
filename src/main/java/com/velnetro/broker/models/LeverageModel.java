/*
 * Holds a leverage option's numeric value and its name; there are no setters.
 */
package com.velnetro.broker.models;

public class LeverageModel {

    private int value;
    private String name;

    public LeverageModel() {
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
