/*
 * Adds an SMS verification data object and a boolean result to the shared response base; a missing
 * result key leaves it false.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.SMSVerificationDataModel;

public class GetSMSVerificationResponse extends ParentResponseModel {

    private SMSVerificationDataModel data;

    private boolean result;

    public SMSVerificationDataModel getData() {
        return data;
    }

    public boolean isResult() {
        return result;
    }
}
