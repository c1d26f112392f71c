package phonecodes;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.michaelrocks.libphonenumber.android.CountryCodeToRegionCodeMap;

/**
 * The international dialling code of a country found by its English name (the names the server's country list
 * uses, e.g. "Germany" gives "+49"), from libphonenumber's table of calling codes.
 */
public class DialCodeLookup {

    private final String code;
    private final String name;
    private final String dialCode;

    private DialCodeLookup(String code, String name, String dialCode) {
        this.code = code;
        this.name = name;
        this.dialCode = dialCode;
    }

    /** The country with that English name, or null when the name or its calling code is not known. */
    public static DialCodeLookup find(String countryName) {
        if (countryName == null) return null;
        String name = countryName.trim();
        for (String region : Locale.getISOCountries()) {
            if (new Locale("", region).getDisplayCountry(Locale.US).equalsIgnoreCase(name)) {
                for (Map.Entry<Integer, List<String>> entry : CountryCodeToRegionCodeMap.getCountryCodeToRegionCodeMap().entrySet()) {
                    if (entry.getValue().contains(region)) {
                        return new DialCodeLookup(region, name, "+" + entry.getKey());
                    }
                }
                return null;
            }
        }
        return null;
    }

    /** The ISO 3166 code of the country, e.g. "DE". */
    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The dialling code with its plus sign, e.g. "+49". */
    public String getDialCode() {
        return dialCode;
    }
}
