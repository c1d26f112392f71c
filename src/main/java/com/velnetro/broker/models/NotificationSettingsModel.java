/*
 * Wraps one boolean read from JSON field value; it stays false when the field is absent.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class NotificationSettingsModel {

    @SerializedName("value")
    private boolean value;

    public boolean getValue() {
        return value;
    }
}
