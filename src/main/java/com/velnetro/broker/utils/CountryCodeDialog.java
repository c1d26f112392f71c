/*
 * Specializes the base country picker: createAdapter supplies a CountryAdapter for the rows, and
 * searchCountries filters the cached country list for each query.
 */
package com.velnetro.broker.utils;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.accounts.CountryCache;
import app.ui.adapters.CountryAdapter;
import com.velnetro.broker.models.CountryModel;
import listeners.CountryPickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a country's phone code (e.g. "+44") from the countries list, searchable by code or by name: the
 * {@link CountryPickerDialog} with the phone-code list.
 */
public class CountryCodeDialog extends CountryPickerDialog {

    public CountryCodeDialog(Context context) {
        super(context);
    }

    public void setCountryPickListener(CountryPickListener listener) {
        setCountrySelectedListener(listener);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter(List<CountryModel> countries, CountryPickListener listener) {
        return new CountryAdapter(getContext(), countries, listener);
    }

    @Override
    protected List<CountryModel> searchCountries(CharSequence query) {
        List<CountryModel> filteredList = new ArrayList<>();
        List<CountryModel> countries = CountryCache.getInstance().getCountries();
        // Before the cache holds any countries, every query finds nothing.
        if (countries == null) return filteredList;
        // The plus sign is dropped on both sides, so "+44" and "44" both find the code "+44";
        // codes match by prefix and names by lowercased substring, e.g. "ger" finds every name
        // that contains it.
        String search = query.toString().toLowerCase().replace("+", "");
        for (CountryModel model : countries) {
            String code = model.getCode() == null ? "" : model.getCode().replace("+", "");
            String name = model.getName() == null ? "" : model.getName().toLowerCase();
            if (code.startsWith(search) || name.contains(search)) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }
}
