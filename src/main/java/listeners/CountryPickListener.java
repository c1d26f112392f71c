package listeners;

import com.velnetro.broker.models.CountryModel;

/** The country chosen in a country list (CountryAdapter, CountryCodeDialog, CountryPickerDialog). */
public interface CountryPickListener {
    /**
     * Receives the CountryModel of the row the user chose in the list.
     */
    void onCountryPicked(CountryModel country);
}
