/*
 * Runs the withdrawal flow in a view pager with swiping disabled, so pages change only through
 * navigateToPosition. If the saved state says the user is not fully verified, the verification
 * status is fetched first, and the pager is built only after a successful answer is saved.
 * setupViewPager then reads that saved state again and shows either a single disclaimer page or
 * the withdraw and confirmation pages. Fragments move the flow forward through callback, and the
 * toolbar title and back button follow the current page.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.ViewPagerAdapter;
import com.velnetro.broker.ui.fragments.TransferMethodFragment;
import com.velnetro.broker.ui.fragments.DisclaimerFragment;
import com.velnetro.broker.ui.fragments.WithdrawFragment;
import com.velnetro.broker.ui.fragments.PaymentConfirmationFragment;
import listeners.DepositResultListener;
import listeners.VerificationListener;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.ui.views.CustomViewPager;

import okhttp3.ResponseBody;

public class WithdrawFundsActivity extends RalsaLia implements DepositResultListener {

    private CustomViewPager viewPager;
    private View parentView;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Earlier payment request passed in the intent extras; it stays null when there are no extras
     * and is handed to the withdraw page as is.
     */
    private PaymentHistoryModel previousRequestModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_funds);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            previousRequestModel = (PaymentHistoryModel) bundle.getSerializable("payment_history_model");
        }
        this.initViews();
    }

    private void initViews() {
        this.viewPager = findViewById(R.id.vp_withdraw);
        /*parent view*/
        this.parentView = findViewById(R.id.parent_view);
        this.viewPager.setPagingEnabled(false);

        // Verified users get the pager at once; other users wait for a fresh status from the
        // network.
        if (!PreferenceHelper.isUserFullyVerified(this)) {
            getUpdatedUserModel();
        } else {
            setupViewPager();
        }
    }

    private void setupViewPager() {
        this.viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Checked again because getUpdatedUserModel saves the new status just before calling this,
        // so a user the server reports as verified skips the disclaimer.
        if (!PreferenceHelper.isUserFullyVerified(this)) {
            DisclaimerFragment unverifiedUserFragment = DisclaimerFragment.newInstance();
            this.viewPagerAdapter.addFragment(unverifiedUserFragment);
            this.viewPager.setOffscreenPageLimit(1);
        } else {
            this.viewPagerAdapter.addFragment(WithdrawFragment.newInstance(previousRequestModel));
            this.viewPagerAdapter.addFragment(new PaymentConfirmationFragment());
            this.viewPager.setOffscreenPageLimit(2);
        }
        this.viewPager.setAdapter(viewPagerAdapter);
    }

    private void getUpdatedUserModel() {
        if (AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showDefaultProgress(this);
            AppUtils.requestVerificationStatus(this, new VerificationListener() {
                @Override
                public void onSuccess(UserPersonalDataVerificationModel userModel) {
                        // The status is saved before setupViewPager runs so that method sees the
                        // new value; without a non-null 200 response no pages are set up.
                        if (userModel != null && userModel.getResponseCode() == 200) {
                            //saving updated user model
                            PreferenceHelper.saveVerificationStatus(WithdrawFundsActivity.this, userModel);
                            setupViewPager();
                        }
                        DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onFailure(int responseCode, ResponseBody errorBody) {
                        DialogUtils.dismissAllDialogs();
                        // A 418 response carries an error body that is shown in a snackbar; any
                        // other code opens the test server dialog instead.
                        if (responseCode == 418) {
                            AppUtils.showErrorSnackbar(WithdrawFundsActivity.this, parentView, errorBody);
                        } else {
                            DialogUtils.showTestServerDialog(WithdrawFundsActivity.this);
                        }
                }

                @Override
                public void onError(String error) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.withdraw_funds;
    }

    /**
     * Passes the bundle to the fragment at the target position before switching to it; that
     * fragment must be a TransferMethodFragment, or the cast throws ClassCastException.
     */
    @Override
    public void callback(Bundle bundle, int position) {
        TransferMethodFragment fragment = (TransferMethodFragment) this.viewPagerAdapter.getItem(position);
        fragment.readArguments(bundle);
        this.navigateToPosition(position);
    }

    private void navigateToPosition(int position) {
        // Jumps without animation, then refreshes the title for the new page.
        this.viewPager.setCurrentItem(position, false);
        this.setTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setTitle();
    }

    /**
     * Method to set title according to position.
     */
    private void setTitle() {
        // Positions 0, 1 and 2 map to the withdraw, confirmation and request-received titles; any
        // other position falls back to the withdraw title.
        int position = this.viewPager.getCurrentItem();
        String title;

        if (position == 0) {
            title = getString(R.string.withdraw_funds);
        } else if (position == 1) {
            title = getString(R.string.confirmation);
        } else if (position == 2) {
            title = getString(R.string.request_is_recieved);
        } else {
            title = getString(R.string.withdraw_funds);
        }

        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        int position = viewPager.getCurrentItem();
        // Back from the confirmation page returns to the withdraw page; from any other page it
        // closes the activity.
        if (position == 1) {
            navigateToPosition(position - 1);
        } else {
            finish();
        }
    }
}
