/*
 * Hosts the login screen and, on start, prepares data that onboarding depends on. onCreate shows
 * LoginFragment and forwards to RegistrationActivity when a saved registration-step flag is set.
 * It then asks for fine location and fires two network requests whose results fill CountryCache
 * with countries and dial codes. Once permission is granted and location is on, a single GPS fix
 * goes to setDomainBasedOnCountry. That method records whether the user is in Indonesia and may
 * choose the active public domain. The activity is its own LocationListener and removes its
 * updates in onDestroy.
 */
package com.velnetro.broker.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.fragments.LoginFragment;
import listeners.PermissionCallback;
import com.velnetro.broker.models.BaseDomainModel;
import com.velnetro.broker.models.PhoneCodesModel;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import app.accounts.CountryCache;
import app.accounts.BrokerDataCache;
import com.velnetro.broker.data.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnBoardingActivity extends RalsaLia implements LocationListener {
    /**
     * Assigned in fetchLocation, which onCreate always calls, so onDestroy finds it set.
     */
    private LocationManager locationManager;

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        replaceFragment(new LoginFragment());

        // Either saved step flag resumes registration. REORDER_TO_FRONT brings an existing
        // RegistrationActivity forward, and the startup requests below run in either case.
        if (previouslySavedState() || previouslySavedStateForAccountOpen()) {
            Intent intent = new Intent(this, RegistrationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        fetchLocation();
        getCountriesListFromServer();
        getDialCodesListFromServer();

    }

    private void fetchLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The callback acts only on a grant; a denial does nothing. With location services off,
        // the user sees an error instead of a request.
        checkAndRequestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isPermissionGranted) {
                if (isPermissionGranted) {
                    if (AppUtils.isLocationEnabled(OnBoardingActivity.this)) {
                        makeLocationUpdateRequest();
                    } else {
                        DialogUtils.showLocationError(OnBoardingActivity.this);
                    }
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void makeLocationUpdateRequest() {
        // The request goes ahead if either fine or coarse permission is held; with neither, it
        // returns.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for one GPS fix, delivered to onLocationChanged on the calling thread's looper
        // because the looper argument is null.
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);

    }

    private boolean previouslySavedState() {
        // Both step flags default to false, so with nothing stored the login screen stays.
        return PreferenceHelper.getBooleanPref(this, "is_user_on_reg_step2", false);
    }

    private boolean previouslySavedStateForAccountOpen() {
        return PreferenceHelper.getBooleanPref(this, "is_user_on_reg_step4", false);
    }

    private void getCountriesListFromServer() {
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        // Country names are always requested in English. Failures and unsuccessful or empty
        // replies are ignored, which leaves CountryCache unchanged.
        APIController.getCountries("en", new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                if (!response.isSuccessful()) {
                    return;
                }

                CountryResponse countryResponse = response.body();

                if (countryResponse == null) {
                    return;
                }
                CountryCache.getInstance().setCountries(countryResponse.getCountries());

            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {

            }
        });
    }

    private void getDialCodesListFromServer() {
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
        // Stores the dial-code map in the same CountryCache and, like the country request, ignores
        // failures.
        APIController.getPhoneCodes(new Callback<PhoneCodesModel>() {
            @Override
            public void onResponse(Call<PhoneCodesModel> call, Response<PhoneCodesModel> response) {
                if (!response.isSuccessful()) return;
                PhoneCodesModel phoneCodesModel = response.body();

                if (phoneCodesModel == null) return;

                CountryCache.getInstance().setCountryMap(phoneCodesModel.getCodes());

            }

            @Override
            public void onFailure(Call<PhoneCodesModel> call, Throwable t) {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes fall through to fetchLocation, which checks permission and location
        // services again.
        switch (requestCode) {
            case 250:
            case 249:
                fetchLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, so the stored Indonesia flag stays as it was.
        if (location != null) {
            setDomainBasedOnCountry(location);
        }
    }

    // For users located in Indonesia, picks the public domain matching the country, falling back to the English one
    private void setDomainBasedOnCountry(Location location) {
        String countryCode = AppUtils.getCountryFromLocation(location, this);
        // isIndonesia is written on every call, so a fix outside Indonesia, or one with no
        // country, stores false.
        boolean isFound = false;
        boolean isIndonesia = false;
        if (countryCode != null) {
            if (countryCode.equalsIgnoreCase("ID")) {
                isIndonesia = true;
                BrokerDataCache utility = BrokerDataCache.getInstance();
                // Without a new domain list the domain preference is left unchanged, but the
                // Indonesia flag is still written.
                if (utility.newBaseDomainListAvailable()) {
                    String defaultUrl = "";
                    for (BaseDomainModel url : utility.getBaseDomainModels()) {
                        // Example with entries ID and en: the ID URL is stored, and continue skips
                        // the en check for that entry. The en URL is remembered but not used
                        // because isFound is true. With only en present, its URL is stored after
                        // the loop.
                        if (countryCode.equalsIgnoreCase(url.getLanguage())) {
                            PreferenceHelper.putStringPref(this, "active_public_domain", url.getPublicUrl());
                            isFound = true;
                            continue;
                        }
                        if (url.getLanguage().equalsIgnoreCase("en")) {
                            defaultUrl = url.getPublicUrl();
                        }
                    }
                    if (!isFound) {
                        PreferenceHelper.putStringPref(this, "active_public_domain", defaultUrl);
                    }
                }

            }
        }
        PreferenceHelper.putBooleanPref(this, "is_user_location_indonesia", isIndonesia);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this listener in case the single GPS request is still pending when the activity
        // closes.
        locationManager.removeUpdates(this);
    }
}
