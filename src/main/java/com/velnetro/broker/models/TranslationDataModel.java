/*
 * Reads two strings from the upper-case JSON keys FALSE_CODE and FALSE_ONE_PASS; there are no
 * setters, and a missing key leaves its getter returning null.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class TranslationDataModel {

    @SerializedName("FALSE_CODE")
    private String falseCode;

    @SerializedName("FALSE_ONE_PASS")
    private String falseOnePass;

    public String getFalseCode() {
        return falseCode;
    }

    public String getFalseOnePass() {
        return falseOnePass;
    }
}
