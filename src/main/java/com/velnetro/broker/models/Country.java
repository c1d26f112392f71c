/*
 * Pairs a dial code with a country code. Only the country code can change after construction, and
 * the no-argument constructor leaves both values null.
 */
package com.velnetro.broker.models;

public class Country {

    private String dialCode;
    private String countryCode;

    public Country() {
    }

    public Country(String dialCode, String countryCode) {
        this.dialCode = dialCode;
        this.countryCode = countryCode;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
