package com.velnetro.broker.activities;

import android.os.Bundle;
import android.view.View;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.ViewPagerAdapter;
import com.velnetro.broker.fragments.DepositAndWithdrawBaseFragment;
import com.velnetro.broker.fragments.UnverifiedUserFragment;
import com.velnetro.broker.fragments.WithdrawFundsStep1Fragment;
import com.velnetro.broker.fragments.WithdrawFundsStep2Fragment;
import com.velnetro.broker.fragments.WithdrawFundsStep3Fragment;
import com.velnetro.broker.interfaces.DepositAndWithdrawCommunicator;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.views.CustomViewPager;
import com.velnetro.broker.web.APIController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawFundsActivity extends RalsaLia implements DepositAndWithdrawCommunicator {

    private CustomViewPager viewPager;
    private View parentView;
    private ViewPagerAdapter viewPagerAdapter;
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
        this.viewPager = (CustomViewPager) findViewById(R.id.vp_withdraw);
        /*parent view*/
        this.parentView = findViewById(R.id.parent_view);
        this.viewPager.setPagingEnabled(false);

        if (!StorageUtils.isVerifiedUser(this)) {
            getUpdatedUserModel();
        } else {
            setupViewPager();
        }
    }

    private void setupViewPager() {
        this.viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (!StorageUtils.isVerifiedUser(this)) {
            UnverifiedUserFragment unverifiedUserFragment = new UnverifiedUserFragment();
            Bundle bundle = new Bundle();
            bundle.putString("is_from", AppConstants.IS_FROM.WITHDRAW_FUNDS_ACTIVITY.getValue());
            unverifiedUserFragment.setArguments(bundle);
            this.viewPagerAdapter.addFragment(unverifiedUserFragment);
            this.viewPager.setOffscreenPageLimit(1);
        } else {
            this.viewPagerAdapter.addFragment(WithdrawFundsStep1Fragment.getInstance(previousRequestModel));
            this.viewPagerAdapter.addFragment(new WithdrawFundsStep2Fragment());
            this.viewPagerAdapter.addFragment(new WithdrawFundsStep3Fragment());
            this.viewPager.setOffscreenPageLimit(3);
        }
        this.viewPager.setAdapter(viewPagerAdapter);
    }

    private void getUpdatedUserModel() {
        if (FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showLoading(this);
            String authToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");
            APIController.getUserVerificationDetails(this, authToken, FCUtils.getCurrentLanguage(this), new Callback<UserPersonalDataVerificationModel>() {
                @Override
                public void onResponse(Call<UserPersonalDataVerificationModel> call, Response<UserPersonalDataVerificationModel> response) {
                    if (response.isSuccessful()) {
                        UserPersonalDataVerificationModel userModel = response.body();
                        if (userModel != null && userModel.getResponseCode() == 200) {
                            //saving updated user model
                            StorageUtils.saveUserVerificationDetails(WithdrawFundsActivity.this, userModel);
                            setupViewPager();
                        }
                        DialogUtils.dismiss();
                    } else {
                        DialogUtils.dismiss();
                        if (response.code() == 418) {
                            FCUtils.handleErrorBody(WithdrawFundsActivity.this, parentView, response.errorBody());
                        } else {
                            DialogUtils.showErrorMessageDialog(WithdrawFundsActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UserPersonalDataVerificationModel> call, Throwable t) {
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                }
            });
        } else {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
        }
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.withdraw_funds;
    }

    @Override
    public void callback(Bundle bundle, int position) {
        DepositAndWithdrawBaseFragment fragment = (DepositAndWithdrawBaseFragment) this.viewPagerAdapter.getItem(position);
        fragment.setBundle(bundle);
        this.navigateToPosition(position);
    }

    private void navigateToPosition(int position) {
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
        if (position == 1) {
            navigateToPosition(position - 1);
        } else {
            finish();
        }
    }
}
