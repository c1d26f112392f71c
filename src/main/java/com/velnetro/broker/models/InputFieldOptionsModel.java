/*
 * Optional settings attached to an input field: a hint, a suggest string and a decimals count,
 * filled by Gson from the matching keys. Only hint can be changed afterwards.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class InputFieldOptionsModel {
    @SerializedName("hint")
    private String hint;
    @SerializedName("suggest")
    private String suggest;
    @SerializedName("decimals")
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
