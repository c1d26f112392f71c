/*
 * Keeps one shared list of country models, filled by callers through setCountries, and looks a
 * country up in it by name.
 */
package app.accounts;

import com.velnetro.broker.models.CountryModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CountryCache {
    private static CountryCache instance;
    private Map countryMap;
    private List countries = new ArrayList();

    private CountryCache() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterward, so every
     * caller sees one countries list.
     */
    public static CountryCache getInstance() {
        if (instance == null) {
            instance = new CountryCache();
        }
        return instance;
    }

    public void setCountryMap(Map map) {
        countryMap = map;
    }

    public List getCountries() {
        return countries;
    }

    public void setCountries(List list) {
        countries = list;
    }

    /**
     * Scans in list order and returns the first model whose name matches str ignoring case, so
     * "france" finds "France"; returns null on an empty list or no match.
     */
    public CountryModel findCountry(String str) {
        CountryModel countryModel = null;
        if (countries.size() == 0) {
            return null;
        }
        Iterator it = countries.iterator();
        while (true) {
            if (it.hasNext()) {
                countryModel = (CountryModel) it.next();
                if (countryModel.getName().equalsIgnoreCase(str)) {
                    break;
                }
            } else {
                // Clearing is needed because countryModel still holds the last element checked,
                // which would otherwise be returned on a miss.
                countryModel = null;
                break;
            }
        }
        return countryModel;
    }
}
