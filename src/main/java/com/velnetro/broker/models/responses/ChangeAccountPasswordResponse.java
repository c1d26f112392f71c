/*
 * Adds a text result and the affected account, read from the result and account keys, to the
 * shared response base.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.AccountModel;

public class ChangeAccountPasswordResponse extends ParentResponseModel {

    private String result;
    private AccountModel account;

    public AccountModel getAccount() {
        return account;
    }

    public String getResult() {
        return result;
    }
}
