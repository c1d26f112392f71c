/*
 * Adds the leverages list, read from the JSON key of the same name, to the shared response base.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.LeverageModel;

import java.util.List;

public class LeverageResponse extends ParentResponseModel {

    private List<LeverageModel> leverages;

    public List<LeverageModel> getLeverages() {
        return leverages;
    }
}
