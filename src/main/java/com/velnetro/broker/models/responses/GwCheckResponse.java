/*
 * Immutable pair of a boolean outcome and an integer response code, set once in the constructor
 * and then only read.
 */
package com.velnetro.broker.models.responses;

import androidx.annotation.Keep;

@Keep
public final class GwCheckResponse {

    private final boolean result;
    private final int responseCode;

    public GwCheckResponse(boolean result, int responseCode) {
        this.result = result;
        this.responseCode = responseCode;
    }

    public final int getResponseCode() {
        return responseCode;
    }

    public final boolean getResult() {
        return result;
    }
}
