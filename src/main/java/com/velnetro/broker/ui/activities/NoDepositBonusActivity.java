/*
 * Shows the no-deposit bonus screen. On creation it asks for welcome bonuses of two bonus types in
 * one request, with the type ids joined by commas. It then shows a list fragment when bonuses come
 * back, or an empty-state fragment when none do. Errors and a missing connection are shown as
 * snackbars on the root view, so that view must be looked up before the request starts. Pressing
 * back on the status fragment closes the activity instead of using the default back handling.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velnetro.broker.R;
import com.velnetro.broker.models.WelcomeBonusModel;
import com.velnetro.broker.models.responses.WelcomeBonusResponse;
import com.velnetro.broker.ui.fragments.BonusListFragment;
import com.velnetro.broker.ui.fragments.BonusStatusFragment;
import com.velnetro.broker.ui.fragments.NoBonusFragment;
import com.velnetro.broker.utils.Constants.BonusType;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class NoDepositBonusActivity extends FragmentHostActivity {

    /**
     * Anchor for every snackbar here; it is assigned in onCreate after setContentView and is null
     * before then.
     */
    CoordinatorLayout rootView;

    @Override
    public int getTitleRes() {
        return R.string.no_deposit_bonus_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_deposit_bonus);
        rootView = findViewById(R.id.parent_view);
        // Runs after rootView is set because each failure path shows a snackbar on it.
        loadBonuses();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fl_main_container);

        // On the status fragment, finishing closes the whole activity whatever fragments sit below
        // it; other fragments get the default back handling.
        if (currentFragment instanceof BonusStatusFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void loadBonuses() {
        // When offline, no request is made and no fragment is placed, so the container keeps
        // whatever the layout put there.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackbar(rootView, getString(R.string.no_internet));
            return;
        }
        List<Integer> bonusTypeIds = new ArrayList<>();
        bonusTypeIds.add(BonusType.WB20_WB100.getmValue());
        bonusTypeIds.add(BonusType.NO_DEPOSIT_BONUS.getmValue());
        // Builds one query value from both ids; for example, ids 3 and 7 would become "3,7".
        String typeIds = TextUtils.join(",", bonusTypeIds);

        com.velnetro.broker.data.web.ApiClient.getWelcomeBonuses(
                NetworkUtils.getToken(),
                typeIds,
                new Callback<WelcomeBonusResponse>() {
                    @Override
                    public void onResponse(Call<WelcomeBonusResponse> call, Response<WelcomeBonusResponse> response) {
                        if (response.isSuccessful()) {
                            WelcomeBonusResponse resp = response.body();
                            // A successful HTTP reply can still report failure through the body's
                            // own code, so a missing body or any code other than 200 counts as a
                            // failed call.
                            if (resp == null || resp.getResponseCode() != 200) {
                                DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
                                return;
                            }
                            ArrayList<WelcomeBonusModel> welcomeBonusList = resp.getData();
                            // A null data list and an empty one both lead to the empty-state
                            // fragment.
                            if (welcomeBonusList != null && !welcomeBonusList.isEmpty()) {
                                Fragment fragment = BonusListFragment.newInstance(welcomeBonusList);
                                replaceFragment(fragment);
                            } else {
                                Fragment fragment = NoBonusFragment.newInstance();
                                replaceFragment(fragment);
                            }
                        } else {
                            // Non-2xx replies pass the error body and rootView to the shared
                            // handler instead of showing a snackbar here.
                            NetworkUtils.handleErrorResponse(NoDepositBonusActivity.this, rootView, response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<WelcomeBonusResponse> call, Throwable t) {
                        // Retrofit sends transport failures, such as a lost connection or a
                        // timeout, here rather than to onResponse.
                        DialogUtils.hideProgress();
                        DialogUtils.showSnackbar(rootView, getString(R.string.call_fail_error));
                    }
                });
    }

}
