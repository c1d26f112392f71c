/*
 * Adds the types list, from the JSON key of the same name, to the shared response base; it is null
 * when the key is missing.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.AccountTypeModel;

import java.util.List;

public class AccountTypeResponse extends ParentResponseModel {

    private List<AccountTypeModel> types;

    public List<AccountTypeModel> getTypes() {
        return types;
    }
}
