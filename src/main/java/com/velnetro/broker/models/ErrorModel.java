/*
 * One error entry: a message and the name of the parameter it concerns, both null unless filled
 * reflectively.
 */
package com.velnetro.broker.models;

public class ErrorModel {

    private String message;

    private String parameter;

    public String getMessage() {
        return message;
    }

    public String getParameter() {
        return parameter;
    }

}
