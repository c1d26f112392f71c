/*
 * Base for response models, holding an integer responseCode with a getter and a setter. It
 * implements Serializable, which every subclass inherits.
 */
package com.velnetro.broker.models.responses;

import java.io.Serializable;

public class ParentResponseModel implements Serializable {

    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
