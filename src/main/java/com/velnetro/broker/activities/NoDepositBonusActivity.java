/*
 * Shows the no-deposit bonus screen. On creation it asks the server for the user's bonuses of two
 * bonus types and chooses the first fragment from the answer. A non-empty bonus list opens the
 * list fragment, and a successful but empty answer opens the first step of the no-deposit flow.
 * Every failure path shows a snackbar on parentView instead. A back press finishes the screen
 * outright when the second step is showing.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.fragments.NoDepositBonusListFragment;
import com.velnetro.broker.fragments.NoDepositStep1Fragment;
import com.velnetro.broker.fragments.NoDepositStep2Fragment;
import com.velnetro.broker.models.WelcomeBonusModel;
import com.velnetro.broker.models.responses.WelcomeBonusResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoDepositBonusActivity extends RalsaLia {
    @BindView(R.id.parent_view)
    CoordinatorLayout parentView;

    @Override
    protected int getToolbarTitle() {
        return R.string.no_deposit_bonus_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_deposit_bonus);
        // Binding must run before getBonuses, because every snackbar path writes to parentView,
        // and only the binding sets that field.
        ButterKnife.bind(this);
        getBonuses();
    }


    /**
     * Without a network connection no request is made and only the no-internet snackbar appears,
     * so no fragment is placed in the container.
     */
    private void getBonuses() {
        if (FCUtils.isNetworkAvailable(this)) {
            String userToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            List<Object> bonusTypes = new ArrayList<>();
            bonusTypes.add(AppConstants.BonusTypes.WB20_WB100.getmValue());
            bonusTypes.add(AppConstants.BonusTypes.NO_DEPOSIT_BONUS.getmValue());
            // The two bonus type values are sent as one string, joined by a comma with no spaces,
            // in the order they were added.
            String bonusTypesString = TextUtils.join(",", bonusTypes);
            APIController.getBonuses(this, FCUtils.getCurrentLanguage(this), userToken, bonusTypesString, new Callback<WelcomeBonusResponse>() {
                @Override
                public void onResponse(Call<WelcomeBonusResponse> call, Response<WelcomeBonusResponse> response) {
                    if (response.isSuccessful()) {
                        WelcomeBonusResponse welcomeBonusResponse = response.body();
                        if (welcomeBonusResponse != null) {
                            // An HTTP success is not enough: the body's own response code must
                            // also be 200 before the data is read.
                            if (welcomeBonusResponse.getResponseCode() == 200) {
                                ArrayList<WelcomeBonusModel> welcomeBonusModels = welcomeBonusResponse.getData();
                                // A null data list counts the same as an empty one and leads to
                                // step 1 rather than to the list.
                                if (welcomeBonusModels != null && !welcomeBonusModels.isEmpty()) {
                                    initMainFragment(NoDepositBonusListFragment.newInstance(welcomeBonusModels));
                                } else
                                    initMainFragment(NoDepositStep1Fragment.newInstance());
                            }else {
                                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                            }
                        } else {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        }
                    } else {
                        // Replies that are not 2xx hand their error body to
                        // FCUtils.handleErrorBody together with parentView, so it can report the
                        // error.
                        FCUtils.handleErrorBody(NoDepositBonusActivity.this, parentView, response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<WelcomeBonusResponse> call, Throwable t) {
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment mainContainer = fragmentManager.findFragmentById(R.id.fl_main_container);
        // While step 2 is in the main container, back ends the whole activity instead of going to
        // an earlier fragment; any other fragment gets the default back handling.
        if (mainContainer instanceof NoDepositStep2Fragment)
            finish();
        else
            super.onBackPressed();
    }
}
