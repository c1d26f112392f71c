/*
 * Shows a searchable list of countries in a dialog and passes the picked country to a listener set
 * by the caller. The list comes from the shared CountryCache when it already holds countries;
 * otherwise the constructor starts a web request that fills both the cache and the list when an
 * answer with code 200 arrives. After onCreate inflates the layout, each edit of the search field
 * rebuilds the adapter with either the full list or the matching cached countries. Each adapter
 * captures the listener when it is built, so the listener should be set before the list appears.
 */
package com.velnetro.broker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.CountryAdapter2;
import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.responses.CountryResponse;
import listeners.CountryPickListener;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.accounts.CountryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPickerDialog extends Dialog {

    private Context          context;
    private RecyclerView     countryList;
    private CountryPickListener countrySelectedListener;
    private List<CountryModel> countries;
    private CountryCache countryRepository;
    private View resultsContainer;

    public CountryPickerDialog(Context context) {
        super(context);
        this.context = context;

        // The cached list is copied, so later changes to this dialog's list do not alter the
        // cache's list object. A null or empty cache starts a download instead, and countries
        // stays null until that download answers.
        countryRepository = CountryCache.getInstance();
        List<CountryModel> savedCountries = countryRepository.getCountries();
        if (savedCountries != null && savedCountries.size() > 0) {
            countries = new ArrayList<>(savedCountries);
        } else {
            loadCountries();
        }
    }

    /**
     * Matching is case-insensitive and by substring, and it always reads the cache rather than the
     * local list. For example, "Ger" becomes "ger" and matches "Germany" and "Niger". Names that
     * StringUtils.isEmpty rejects are skipped. A null cache gives an empty list, never null.
     */
    protected List<CountryModel> searchCountries(CharSequence s) {
        CountryCache countryRepository = CountryCache.getInstance();

        List<CountryModel> filteredList = new ArrayList<>();
        List<CountryModel> searchedCountries = countryRepository.getCountries();


        if (searchedCountries != null) {
            for (int i = 0; i < searchedCountries.size(); i++) {
                CountryModel model = searchedCountries.get(i);
                String name = model.getName();
                String searchString = s.toString().toLowerCase();
                if (!StringUtils.isEmpty(name) && name.toLowerCase().contains(searchString)) {
                    filteredList.add(model);
                }
            }
        }
        return filteredList;
    }

    /**
     * Country names are requested in English. On failure or a non-successful HTTP answer, only the
     * progress dialogs are closed and the list stays as it was.
     */
    private void loadCountries() {
        DialogUtils.showDefaultProgress(context);

        APIController.getCountries(Locale.ENGLISH.getLanguage(), new Callback<CountryResponse>() {
            @Override
            public void onFailure(Call<CountryResponse> apiCall, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onResponse(Call<CountryResponse> apiCall, Response<CountryResponse> apiResponse) {
                DialogUtils.dismissAllDialogs();

                if (!apiResponse.isSuccessful()) {
                    return;
                }

                CountryResponse response = apiResponse.body();

                // Both the cache and the local copy receive the new countries, so later searches
                // and the empty-query view show the same data.
                if (response != null && response.getResponseCode() == 200) {
                    countryRepository.setCountries(response.getCountries());
                    countries = new ArrayList<>(response.getCountries());

                    setCountryAdapter(countries);
                    resultsContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void filterCountries(String query) {
        // An empty query restores the full list. A null list is replaced by an empty one, so the
        // adapter never receives null while the download is pending.
        if (query.length() == 0) {
            if (countries == null) {
                countries = new ArrayList<>();
            }
            setCountryAdapter(countries);
        } else {
            List<CountryModel> searchedCountries = searchCountries(query);
            if (searchedCountries != null) {
                setCountryAdapter(searchedCountries);
            }
        }
    }

    /**
     * Must run after setContentView, because every view is looked up in the inflated layout.
     */
    private void initViews() {
        EditText searchEditText = findViewById(R.id.country_search_text);
        resultsContainer = findViewById(R.id.results_container);
        countryList = findViewById(R.id.country_list);
        countryList.setLayoutManager(new LinearLayoutManager(context));

        // Check if we already have countries
        if (countries != null) {
            setCountryAdapter(countries);
            // The results area is shown only once a list exists; otherwise the download's reply
            // shows it.
            resultsContainer.setVisibility(View.VISIBLE);
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, so each change builds a new adapter.
                filterCountries(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setCountryAdapter(List<CountryModel> registrationCountries) {

        // A new adapter is built each time rather than updating the old one, and it takes whatever
        // listener is set at that moment.
        RecyclerView.Adapter<?> adapter = createAdapter(registrationCountries, countrySelectedListener);

        countryList.setAdapter(adapter);
    }

    /** The list of the dialog: countries by name. */
    protected RecyclerView.Adapter<?> createAdapter(List<CountryModel> countries, CountryPickListener listener) {
        // Subclasses can override this to supply a different adapter; setCountryAdapter installs
        // whatever it returns.
        return new CountryAdapter2(context, countries, listener);
    }

    public void setCountrySelectedListener(CountryPickListener countryPickListener) {
        // Adapters that were already built keep the listener they were given; only adapters built
        // later see this one.
        this.countrySelectedListener = countryPickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_country_picker);

        initViews();
    }
}
