/*
 * Holds a status flag and a list of VerificationLinkDataModel, with a setter only for the list.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.VerificationLinkDataModel;

import java.util.List;

public class VerificationLinkResponse extends ParentResponseModel {
    /**
     * No method in this class assigns it, unlike data, which has a setter.
     */
    private boolean status;
    List<VerificationLinkDataModel> data;

    public List<VerificationLinkDataModel> getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(List<VerificationLinkDataModel> data) {
        this.data = data;
    }
}
