/*
 * A list of CountryModel entries read from the countries key, plus the inherited responseCode.
 */
package com.velnetro.broker.models.responses;

import com.velnetro.broker.models.CountryModel;

import java.util.List;

public class CountryResponse extends ParentResponseModel {

    private List<CountryModel> countries;

    public List<CountryModel> getCountries() {
        return countries;
    }
}
