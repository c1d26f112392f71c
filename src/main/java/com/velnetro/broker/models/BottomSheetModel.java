/*
 * Wraps a single string value, fixed once constructed.
 */
package com.velnetro.broker.models;

public class BottomSheetModel {

    private String data;

    public BottomSheetModel(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
