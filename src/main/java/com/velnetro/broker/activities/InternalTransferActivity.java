/*
 * Hosts the internal transfer flow: it reads optional prefill values from the launching intent,
 * builds the first-step fragment with them and passes it to initMainFragment. A payment history
 * model supplies the source and target accounts, the currency and the amount. A separate account
 * id, when non-empty, overrides only the source account. On destruction it resets the static
 * transfer state in StorageUtils, and the back key also finishes the activity when the success
 * fragment is showing.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.fragments.InternalTransferStep1Fragment;
import com.velnetro.broker.fragments.InternalTransferSuccessFragment;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;

public class InternalTransferActivity extends RalsaLia {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_transfer);


        // With no extras, all four defaults stay null and the step fragment receives them as null.
        Bundle getDataIntent = getIntent().getExtras();
        String defaultFromAccountId = null;
        String defaultToAccountId = null;
        String defaultCurrency = null;
        String defaultAmount = null;
        if (getDataIntent != null) {
            PaymentHistoryModel paymentHistoryModel = (PaymentHistoryModel) getDataIntent.getSerializable("payment_history_model");
            String internalTransferAccountId = getDataIntent.getString("account_id", "");

            if (paymentHistoryModel != null) {
                defaultFromAccountId = paymentHistoryModel.getSourceAccount();
                defaultToAccountId = paymentHistoryModel.getTargetAccount();
                defaultCurrency = paymentHistoryModel.getCurrency();
                defaultAmount = paymentHistoryModel.getAmount();
            }

            // Example: a history model with source A plus an account id B gives source B, while
            // the target, currency and amount still come from the model.
            if (!TextUtils.isEmpty(internalTransferAccountId)) {
                defaultFromAccountId = internalTransferAccountId; // set Default From Account
            }
        }

        Fragment fragment = InternalTransferStep1Fragment.newInstance(defaultFromAccountId, defaultToAccountId, defaultCurrency, defaultAmount);
        initMainFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static fields outlive this activity, so they are reset here to -1 positions and a
        // zero amount; a later transfer then does not pick up this one's values.
        StorageUtils.INTERNAL_TRANSFER_FROM_POSITION = -1;
        StorageUtils.INTERNAL_TRANSFER_TO_POSITION = -1;
        StorageUtils.INTERNAL_TRANSFER_AMOUNT = 0;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        // Only when the visible fragment in the main container is the success screen is finish
        // called; super.onBackPressed still runs afterwards in every case.
        if (fragment != null && (fragment.isVisible() && fragment instanceof InternalTransferSuccessFragment)) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.internal_transfer;
    }
}
