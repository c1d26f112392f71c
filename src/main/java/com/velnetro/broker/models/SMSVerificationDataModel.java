/*
 * Wraps one message string that has a getter but no setter.
 */
package com.velnetro.broker.models;

public class SMSVerificationDataModel {
    private String message;

    public String getMessage() {
        return message;
    }
}
