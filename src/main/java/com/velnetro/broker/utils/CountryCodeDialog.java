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

import app.accounts.CountryCache;
import app.ui.adapters.CountryAdapter;
import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.responses.CountryResponse;
import listeners.CountryPickListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks a country's phone code (e.g. "+44") from the countries list, searchable by code or by name; the sibling of
 * CountryPickerDialog, which picks the country itself.
 */
public class CountryCodeDialog extends Dialog {

    private final Context context;
    private RecyclerView countryList;
    private View resultsContainer;
    private CountryPickListener countryPickListener;
    private List<CountryModel> countries;

    public CountryCodeDialog(Context context) {
        super(context);
        this.context = context;

        List<CountryModel> savedCountries = CountryCache.getInstance().getCountries();
        if (savedCountries != null && savedCountries.size() > 0) {
            countries = new ArrayList<>(savedCountries);
        } else {
            loadCountries();
        }
    }

    public void setCountryPickListener(CountryPickListener listener) {
        this.countryPickListener = listener;
    }

    public void setCountrySelectedListener(CountryPickListener listener) {
        setCountryPickListener(listener);
    }

    private void loadCountries() {
        DialogUtils.showDefaultProgress(context);
        APIController.fetchByValue(Locale.ENGLISH.getLanguage(), new Callback<CountryResponse>() {
            @Override
            public void onFailure(Call<CountryResponse> call, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> apiResponse) {
                DialogUtils.dismissAllDialogs();
                if (!apiResponse.isSuccessful()) {
                    return;
                }
                CountryResponse response = apiResponse.body();
                if (response != null && response.getResponseCode() == 200) {
                    CountryCache.getInstance().setCountries(response.getCountries());
                    countries = new ArrayList<>(response.getCountries());
                    if (countryList != null) {
                        setCountryAdapter(countries);
                        resultsContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private List<CountryModel> searchCountries(String query) {
        List<CountryModel> filteredList = new ArrayList<>();
        if (countries == null) return filteredList;
        String search = query.toLowerCase().replace("+", "");
        for (CountryModel model : countries) {
            String code = model.getCode() == null ? "" : model.getCode().replace("+", "");
            String name = model.getName() == null ? "" : model.getName().toLowerCase();
            if (code.startsWith(search) || name.contains(search)) {
                filteredList.add(model);
            }
        }
        return filteredList;
    }

    private void setCountryAdapter(List<CountryModel> list) {
        countryList.setAdapter(new CountryAdapter(context, list, countryPickListener));
    }

    private void initViews() {
        EditText searchEditText = findViewById(R.id.country_search_text);
        resultsContainer = findViewById(R.id.results_container);
        countryList = findViewById(R.id.country_list);
        countryList.setLayoutManager(new LinearLayoutManager(context));

        if (countries != null) {
            setCountryAdapter(countries);
            resultsContainer.setVisibility(View.VISIBLE);
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    setCountryAdapter(countries == null ? new ArrayList<>() : countries);
                } else {
                    setCountryAdapter(searchCountries(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_picker);
        initViews();
    }
}
