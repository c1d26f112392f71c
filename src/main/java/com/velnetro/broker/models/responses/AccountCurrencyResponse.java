/*
 * Adds to the shared response base the currencies list read from the JSON key of the same name; it
 * is null when that key is absent.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.AccountCurrencyModel;

import java.util.List;

public class AccountCurrencyResponse extends ParentResponseModel {

    private List<AccountCurrencyModel> currencies;

    public List<AccountCurrencyModel> getCurrencies() {
        return currencies;
    }
}
