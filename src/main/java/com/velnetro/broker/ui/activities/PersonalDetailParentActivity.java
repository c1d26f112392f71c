/*
 * Base class for profile screens that fetches the profile from the server. loadProfile checks the
 * network, calls APIController.getProfile with the access code, stores the returned user through
 * PreferenceHelper and hands it to the subclass through onProfileLoaded. Subclasses must assign
 * rootView before calling loadProfile, because every message here is shown as a snackbar anchored
 * on it.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.responses.GetProfileResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PersonalDetailParentActivity extends RalsaLia {

    private final String TAG = "FC_.PersonalDetParAct";
    /**
     * Protected so subclasses can set it from their own layout; it is never assigned in this
     * class.
     */
    protected View rootView;

    /**
     * Calls API to load profile data from server
     */
    protected void loadProfile() {

        // When offline, only a snackbar is shown and no request is made.
        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.msg_validation_internet));
        } else {

            DialogUtils.showDefaultProgress(this);
            APIController.getProfile(AppUtils.getAccessCode(), new Callback() {
                @Override
                public void onFailure(Call apiCall, Throwable throwable) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                }

                @Override
                public void onResponse(Call apiCall, Response apiResponse) {
                    // Dialogs close before the body is examined, so the progress dialog never
                    // outlives the request.
                    DialogUtils.dismissAllDialogs();
                    if (apiResponse.isSuccessful()) {
                        GetProfileResponse response = (GetProfileResponse) apiResponse.body();
                        // A successful HTTP reply with no body is treated as a generic failure.
                        if (response == null) {
                            DialogUtils.showSnackbar(rootView, getString(R.string.something_wrong));
                        } else {
                            // Any response code other than 200 ends here without a message and
                            // without calling onProfileLoaded.
                            if (response.getResponseCode() == 200) {
                                ProfileUserModel user = response.getUser();
                                // The user is stored before the null check, so a null user is
                                // passed to saveUser too, while onProfileLoaded is only called
                                // with a non-null user.
                                PreferenceHelper.saveUser(PersonalDetailParentActivity.this, user);
                                if (user != null) {
                                    onProfileLoaded(user);
                                }
                            }
                        }
                    } else {
                        // Non-2xx HTTP replies hand the error body to AppUtils.showError.
                        AppUtils.showError(PersonalDetailParentActivity.this, rootView, apiResponse.errorBody());
                    }
                }
            });
        }
    }


    @Override
    public int getTitleRes() {
        // Returns 0; subclasses override this to give their screen title.
        return 0;
    }

    /**
     * Called when the profile was loaded from the server
     *
     * @param user user of the account
     */
    protected abstract void onProfileLoaded(ProfileUserModel user);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
