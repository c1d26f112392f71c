/*
 * Wraps one int that is fixed at construction.
 */
package com.velnetro.broker.data.web;

public final class IntHolder {
    private final int value;
    public IntHolder(int value) {
        this.value = value;
    }
}
