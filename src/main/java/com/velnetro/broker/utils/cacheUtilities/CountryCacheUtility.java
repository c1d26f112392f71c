/*
 * Process-wide holder for a country list and a phone-code map, with a case-insensitive lookup of a
 * country by name.
 */
package com.velnetro.broker.utils.cacheUtilities;

import com.velnetro.broker.models.CountryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryCacheUtility {
    private static CountryCacheUtility cacheUtility;
    private List<CountryModel> countryModels = new ArrayList<>();
    /**
     * Null until setPhoneCodes is called, unlike the country list, which starts empty.
     */
    private Map<String, String> phoneCodeModels;


    private CountryCacheUtility(){}

    public static CountryCacheUtility getInstance() {
        if (cacheUtility == null)
            cacheUtility = new CountryCacheUtility();
        return cacheUtility;
    }

    public void setCountriesList(List<CountryModel> countryModels) {
        // Keeps the caller's list reference, not a copy; passing null makes
        // getCountryModelAgainstName throw on size().
        this.countryModels = countryModels;
    }

    public List<CountryModel> getCountryModels() {
        return countryModels;
    }

    public void setPhoneCodes(Map<String, String> phoneCodeModels) {
        this.phoneCodeModels = phoneCodeModels;
    }

    public Map<String, String> getPhoneCodes() {
        return phoneCodeModels;
    }



    /**
     * Linear scan returning the first entry whose name matches ignoring case, e.g. "india" matches
     * "India"; returns null on an empty list, a null name or no match.
     */
    public CountryModel getCountryModelAgainstName(String name) {
        if (countryModels.size() == 0) {
            return null;
        }


        for (CountryModel item : countryModels) {
            if (item.getName().equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }
}
