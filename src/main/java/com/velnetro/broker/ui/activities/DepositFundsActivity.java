package com.velnetro.broker.ui.activities;

import android.os.Bundle;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.ViewPagerAdapter;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.ui.fragments.CreditCardDepositFragment;
import com.velnetro.broker.ui.fragments.CryptoPaymentFragment;
import com.velnetro.broker.ui.fragments.DepositDetailsFragment;
import com.velnetro.broker.ui.fragments.DepositFundsFragment;
import com.velnetro.broker.ui.fragments.DepositFundsFragment2;
import com.velnetro.broker.ui.fragments.TransferMethodFragment;
import com.velnetro.broker.ui.views.CustomViewPager;
import com.velnetro.broker.utils.BrokerConstants;

import listeners.DepositResultListener;

/**
 * The deposit screen: a pager of steps that the step fragments move through with callback(bundle, step).
 * 0 the deposit form (account, payment method, amount), 1 the confirmation, 2 the result (details / invoice /
 * crypto wallet), 3 the card form, 4 the payment page of the payment system (redirect).
 * Opened from the funds menu, the account actions (extra "account_id") and the payment history ("repeat":
 * extra "payment_history_model", whose method and account are preselected).
 */
public class DepositFundsActivity extends DepositFundsInjectingActivity implements DepositResultListener {

    private static final int STEP_FORM = 0;
    private static final int STEP_CONFIRMATION = 1;
    private static final int STEP_RESULT = 2;
    private static final int STEP_CARD = 3;

    private CustomViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private PaymentHistoryModel previousRequestModel;
    /** Set by the result step: the deposit was made (true) or cancelled (false) with the given method. */
    private boolean paymentCompleted;
    private String paymentMethod = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_funds);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            previousRequestModel = (PaymentHistoryModel) bundle.getSerializable("payment_history_model");
        }
        this.viewPager = findViewById(R.id.vp_deposit);
        this.viewPager.setPagingEnabled(false);
        setupViewPager();
    }

    private void setupViewPager() {
        this.viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        this.viewPagerAdapter.addFragment(DepositFundsFragment.newInstance(previousRequestModel));
        this.viewPagerAdapter.addFragment(new DepositFundsFragment2());
        this.viewPagerAdapter.addFragment(new DepositDetailsFragment());
        this.viewPagerAdapter.addFragment(new CreditCardDepositFragment());
        this.viewPagerAdapter.addFragment(new CryptoPaymentFragment());
        this.viewPager.setOffscreenPageLimit(4);
        this.viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public int getTitleRes() {
        return R.string.deposit_funds;
    }

    /** Called by the result step: whether the payment with the given method went through. */
    public void setPaymentMethod(boolean completed, String method) {
        this.paymentCompleted = completed;
        this.paymentMethod = method;
        this.setTitle();
    }

    @Override
    public void callback(Bundle bundle, int position) {
        TransferMethodFragment fragment = (TransferMethodFragment) this.viewPagerAdapter.getItem(position);
        if (bundle != null) {
            fragment.readArguments(bundle);
        }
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
     * Sets the title according to the step shown.
     */
    private void setTitle() {
        int position = this.viewPager.getCurrentItem();
        String title;

        if (position == STEP_CONFIRMATION) {
            title = getString(R.string.confirmation);
        } else if (position == STEP_RESULT) {
            if (paymentCompleted || !BrokerConstants.PaymentMethod.CRYPTO.getValue().equals(paymentMethod)) {
                title = getString(R.string.request_is_recieved);
            } else {
                title = getString(R.string.deposit_funds);
            }
        } else {
            title = getString(R.string.deposit_funds);
        }

        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        int position = viewPager.getCurrentItem();
        if (position == STEP_CONFIRMATION) {
            navigateToPosition(STEP_FORM);
        } else if (position == STEP_CARD) {
            navigateToPosition(STEP_CONFIRMATION);
        } else {
            finish();
        }
    }
}
