/*
 * Adds the data object of a code verification reply, read as a CodeVerificationDataModel, to the
 * shared response base.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.CodeVerificationDataModel;

public class CodeVerifyResponse extends ParentResponseModel {

    private CodeVerificationDataModel data;

    public CodeVerificationDataModel getData() {
        return data;
    }
}
