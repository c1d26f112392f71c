/*
 * Response wrapper that adds one boolean status to the fields inherited from ParentResponseModel.
 */
package com.velnetro.broker.models;

import com.velnetro.broker.models.responses.ParentResponseModel;

public class GetStatusVerificationResponse extends ParentResponseModel {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
