package com.velnetro.broker.interfaces;

import com.velnetro.broker.models.CountryModel;

/** The country picked in a list (older screens; the new ones use listeners.CountryPickListener). */
public interface CountryPickerCallback {
    void callback(CountryModel country);
}
