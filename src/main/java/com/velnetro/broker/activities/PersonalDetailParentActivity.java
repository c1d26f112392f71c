/*
 * Base for profile screens: fetchProfileDataFromServer loads the current user's profile from the
 * server, stores it locally and hands it to the subclass through populateUI. Subclasses set
 * parentView, to which every snackbar here is attached, and call that method when they want fresh
 * data; with no network no request is made.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.responses.GetProfileResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PersonalDetailParentActivity extends RalsaLia {

    protected View parentView;

    /**
     * Receives only a non-null user taken from a response whose code is 200.
     */
    protected abstract void populateUI(ProfileUserModel profileUserModel);

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void fetchProfileDataFromServer() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        } else {
            DialogUtils.showLoading(this);
            String userToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            APIController.getProfile(this, userToken, FCUtils.getCurrentLanguage(this), new Callback<GetProfileResponse>() {
                @Override
                public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                    DialogUtils.dismiss();
                    if (response.isSuccessful()) {
                        GetProfileResponse getProfileResponse = response.body();
                        // A null body shows the generic failure snackbar, but a body with any code
                        // other than 200 is dropped with no message and populateUI is not called.
                        if (getProfileResponse != null) {
                            int responseCode = getProfileResponse.getResponseCode();
                            if (responseCode == 200) {
                                ProfileUserModel profileUserModel = getProfileResponse.getUser();
                                // save current user
                                StorageUtils.saveUserModel(PersonalDetailParentActivity.this, profileUserModel);
                                if (profileUserModel != null) {
                                    populateUI(profileUserModel);
                                }
                            }
                        } else {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        }
                    } else {
                        // Non-2xx HTTP replies go to FCUtils.handleErrorBody rather than the
                        // generic snackbar.
                        FCUtils.handleErrorBody(PersonalDetailParentActivity.this, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                    // Network or conversion failures dismiss the loading dialog and show the
                    // generic failure snackbar.
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            });
        }
    }
}
