package com.velnetro.broker.models;

import Z6.c_2;

public class InputFieldOptionsModel {
    @c_2("hint")
    private String hint;
    @c_2("suggest")
    private String suggest;
    @c_2("decimals")
    private int decimals;

    public int getDecimals() {
        return decimals;
    }

    public String getHint() {
        return hint;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
