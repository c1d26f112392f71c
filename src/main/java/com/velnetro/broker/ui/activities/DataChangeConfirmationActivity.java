package com.velnetro.broker.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.fragments.PinEntryFragment;
import com.velnetro.broker.utils.BrokerConstants;

import app.ui.adapters.DepositPagerAdapter;

/**
 * Confirms a change of the user's data (withdrawal, personal details, account password) with the access code
 * or Touch ID, on the same pager as the authorization screen. The caller starts it for a result:
 * RESULT_OK once the code / fingerprint is accepted, RESULT_CANCELED when the user leaves.
 */
public class DataChangeConfirmationActivity extends TouchIdPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        bindViews();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        setupPager();
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void setupPager() {
        pagerAdapter = new DepositPagerAdapter(getSupportFragmentManager());
        Fragment pinFragment = new PinEntryFragment();

        Bundle bundle = new Bundle();
        bundle.putString("is_from", BrokerConstants.ScreenKey.SAVE_PERSONAL_DATA.getValue());

        pinFragment.setArguments(bundle);
        pagerAdapter.addFragment(pinFragment);

        super.setupPager();
    }

    /** The access code or the fingerprint was accepted: the change may go on. */
    @Override
    public void onAuthRequired(final String tag) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
