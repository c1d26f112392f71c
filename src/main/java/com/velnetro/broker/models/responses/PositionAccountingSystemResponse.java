/*
 * Holds a list of PositionAccountingModel items in the field data, with a setter so code can
 * replace the list after the object exists.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.PositionAccountingModel;

import java.util.List;

public class PositionAccountingSystemResponse extends ParentResponseModel {
    private List<PositionAccountingModel> data;

    public List<PositionAccountingModel> getData() {
        return data;
    }

    /**
     * Stores the given reference itself, so later changes to that list show through getData.
     */
    public void setData(List<PositionAccountingModel> data) {
        this.data = data;
    }
}
