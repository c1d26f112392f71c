/*
 * Shows a searchable dialog of country phone codes. The list comes from a shared cache or, when
 * that is empty, from a server request that also fills the cache; either way it is copied, reduced
 * to one entry per code and sorted numerically by code. Typing in the search field rebuilds the
 * adapter from codes containing the typed text. Each adapter takes the callback current when it is
 * built, so setCallback should be called before the dialog is shown.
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

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.PhoneCodesAdapter;
import com.velnetro.broker.interfaces.CountryPickerCallback;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.utils.cacheUtilities.CountryCacheUtility;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneCodesPickerDialog extends Dialog {

    private View llDialogCountryPicker;
    private Context context;
    private CountryPickerCallback callback;
    private RecyclerView recyclerView;
    /**
     * Deduplicated, sorted working copy; null until data arrives, and the source for every search.
     */
    private List<CountryModel> countryModelList;
    private CountryCacheUtility cacheUtility;

    public PhoneCodesPickerDialog(Context context) {
        super(context);

        this.context = context;

        // Data is gathered here in the constructor, before onCreate builds the views.
        cacheUtility = CountryCacheUtility.getInstance();

        List<CountryModel> countryModels = cacheUtility.getCountryModels();

        // A missing or empty cache triggers a network fetch; otherwise a copy is made so filtering
        // and sorting never touch the cached list.
        if (countryModels == null || countryModels.size() <= 0) {
            getCountriesListFromServer();

        } else {
            countryModelList = new ArrayList<CountryModel>(countryModels);
            filterCountryListCodes();
            sortCountryListByCodes();

        }

    }

    public void setCallback(CountryPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_country_picker);

        initViews();

    }

    private void initViews() {

        EditText ed_search = (EditText) findViewById(R.id.et_search);

        llDialogCountryPicker = findViewById(R.id.ll_dialog_country_picker);

        recyclerView = (RecyclerView) findViewById(R.id.rv_countries);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // While data is still loading the list stays hidden; the server callback sets the adapter
        // and shows it once data arrives.
        if (countryModelList != null) {
            setupAdapter(countryModelList);
            llDialogCountryPicker.setVisibility(View.VISIBLE);

        }

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds the adapter from the full list, so a filter is never
                // applied on top of an earlier result.
                handleSearchLocally(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }

    private void getCountriesListFromServer() {

        // Without a network the method returns quietly, leaving the list null and hidden; no retry
        // is made.
        if (!FCUtils.isNetworkAvailable(context)) {
            return;
        }

        // The loading indicator is dismissed on both the response and failure paths.
        DialogUtils.showLoading(context);

        APIController.getCountries(context, "en", new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {

                DialogUtils.dismiss();

                // An unsuccessful response or a null body leaves the list hidden and the cache
                // unchanged.
                if (!response.isSuccessful()) {
                    return;
                }

                CountryResponse countryResponse = response.body();

                if (countryResponse == null)
                    return;

                // The cache gets the raw server list; only the local copy is deduplicated, so the
                // next dialog built from the cache repeats the filtering.
                cacheUtility.setCountriesList(countryResponse.getCountries());

                countryModelList =  new ArrayList<CountryModel>(countryResponse.getCountries());

                filterCountryListCodes();
                sortCountryListByCodes();

                setupAdapter(countryModelList);
                llDialogCountryPicker.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {
                DialogUtils.dismiss();
            }
        });

    }

    private void setupAdapter(List<CountryModel> countries) {
        recyclerView.setAdapter(new PhoneCodesAdapter(context, countries, callback));
    }

    private void handleSearchLocally(String searchTxt) {

        // An empty query restores the full list, using an empty list if nothing has loaded.
        if (searchTxt.length() == 0) {

            if (countryModelList == null) {
                countryModelList = new ArrayList<CountryModel>();
            }

            setupAdapter(countryModelList);
        } else {
            List<CountryModel> list = checkFilter(searchTxt);
            if (list != null) {
                setupAdapter(list);
            }
        }
    }

    /**
     * Case-insensitive substring match on the code only, not the name; for example "4" matches
     * both "44" and "374". Returns a new list, possibly empty, never null.
     */
    private List<CountryModel> checkFilter(CharSequence charSequence) {
        List<CountryModel> newList = new ArrayList<>();
        if (countryModelList != null) {
            int size = countryModelList.size();
            for (int i = 0; i < size; ++i) {
                CountryModel countryModel = countryModelList.get(i);
                String text = countryModel.getCode();

                if (!TextUtils.isEmpty(text) && text.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                    newList.add(countryModel);
                }
            }
        }
        return newList;
    }

    /**
     * Keeps one entry per code in first-seen order. When a later duplicate is named USA or Russia,
     * the earlier entry is removed and the later one appended; the position change does not matter
     * because sorting follows. Example: [1 Canada, 7 Kazakhstan, 1 USA] becomes [7 Kazakhstan, 1
     * USA].
     */
    private void filterCountryListCodes() {

        if (countryModelList == null || countryModelList.size() == 0)
            return;

        List<CountryModel> list = new ArrayList<>();

        for (int i = 0; i < countryModelList.size(); i++) {

            CountryModel countryModel = countryModelList.get(i);

            // position of an already kept country with the same code, or -1
            int availablePosition = -1;
            for (int j = 0; j < list.size(); j++) {
                if (countryModel.getCode().equals(list.get(j).getCode())) {
                    availablePosition = j;
                    break;
                }
            }

            if (availablePosition == -1) {
                list.add(countryModel);
            }else{

                if(countryModel.getName().equals("USA") || countryModel.getName().equals("Russia")){
                    list.remove(availablePosition);
                    list.add(countryModel);
                }
            }



        }

        countryModelList = list;

    }

    /**
     * Orders by the numeric value of the code, so "7" comes before "44", where a string sort would
     * put "44" first. Every code must parse as an int, otherwise parseInt throws
     * NumberFormatException.
     */
    private void sortCountryListByCodes() {
        Collections.sort(countryModelList, new Comparator<CountryModel>() {
            @Override
            public int compare(CountryModel o1, CountryModel o2) {

                return Integer.compare(Integer.parseInt(o1.getCode()),Integer.parseInt(o2.getCode()));
            }
        });
    }
}
