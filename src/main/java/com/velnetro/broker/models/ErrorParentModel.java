/*
 * Adds a list of ErrorModel entries to ParentResponseModel; the list stays null when no errors are
 * set.
 */
package com.velnetro.broker.models;

import com.velnetro.broker.models.responses.ParentResponseModel;

import java.util.List;

public class ErrorParentModel extends ParentResponseModel {

    private List<ErrorModel> errors;

    public List<ErrorModel> getErrors() {
        return errors;
    }

}
