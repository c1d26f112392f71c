/*
 * Builds Country objects from a comma-separated string-array resource and finds them by dial code
 * or by the SIM's country ISO code. A static array caches the parsed list for both lookups;
 * detectCountry always reloads it, while getCountriesByDialCode loads only when it is null or
 * empty.
 */
package com.velnetro.broker.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velnetro.broker.R;
import com.velnetro.broker.models.Country;

import java.util.ArrayList;

public abstract class CountryUtils {
    private static Country[] cachedCountries;

    public static Country[] loadCountriesFromResources(Context context) {
        String[] countriesArray    = context.getResources().getStringArray(R.array.countries_withcode);
        Country[] countriesFromRes = new Country[countriesArray.length];

        for (int i = 0; i < countriesArray.length; i++) {
            // Only the first two comma-separated parts are used; an entry without a comma throws
            // ArrayIndexOutOfBoundsException.
            String[] elements = countriesArray[i].split(",");
            countriesFromRes[i] = new Country(elements[0], elements[1]);
        }

        return countriesFromRes;
    }

    public static ArrayList getCountriesByDialCode(Context context, String dialCode) {
        if (cachedCountries == null || cachedCountries.length == 0) {
            cachedCountries = loadCountriesFromResources(context);
        }
        ArrayList<Country> countries = new ArrayList<>();
        for (Country cc : cachedCountries) {
            // Exact string match, so "+44" and "44" differ; several countries can share one dial
            // code, hence a list.
            if (cc.getDialCode().equals(dialCode)) {
                countries.add(cc);
            }
        }
        return countries;
    }

    public static Country detectCountry(Context ctx) {

        cachedCountries = loadCountriesFromResources(ctx);

        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {

            // The SIM ISO code is upper-cased, e.g. "gb" to "GB", before comparing with the
            // trimmed resource codes.
            String countryCode = telephonyManager.getSimCountryIso().toUpperCase();

            for (Country countryEntity : cachedCountries) {
                if (countryEntity.getCountryCode().trim().equals(countryCode.trim())) {
                    return countryEntity;
                }
            }
        }


        // Null when the telephony service is missing or no country matches.
        return null;
    }
}
