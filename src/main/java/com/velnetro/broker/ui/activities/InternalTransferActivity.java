/*
 * Hosts the internal transfer form, prefilled from an optional payment history record in the
 * intent extras, where a non-empty account id overrides the record's source account. Back from the
 * success screen closes the activity, and destroying it resets shared static values in
 * PreferenceHelper.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.ui.fragments.InternalTransferFragment;
import com.velnetro.broker.ui.fragments.TransferSuccessFragment;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;

public class InternalTransferActivity extends InternalTransferBaseActivity {
    @Override
    public int getTitleResId() {
        return R.string.label_internal_transfer;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null && fragment.isVisible()) {
            // When the success fragment is showing, finish() runs before super.onBackPressed(), so
            // back leaves the whole screen from that step.
            if (fragment instanceof TransferSuccessFragment) {
                finish();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Bundle bundle = getIntent().getExtras();
        String account = null;
        String targetAccount = null;
        String currency = null;
        String amount = null;
        if (bundle != null) {
            PaymentHistoryModel paymentHistoryModel = (PaymentHistoryModel) bundle.getSerializable("payment_history_model");
            String id = bundle.getString("account_id", "");

            if(null != paymentHistoryModel) {
                account = paymentHistoryModel.getSourceAccount();
                targetAccount = paymentHistoryModel.getTargetAccount();
                currency = paymentHistoryModel.getCurrency();
                amount = paymentHistoryModel.getAmount();
            }
            // A missing key yields "", which keeps the record's source account; with source "A1"
            // and id "B2", the form opens on "B2".
            if (!StringUtils.isEmpty(id)) {
                account = id;
            }
        }

        // Open Fragment
        showFragment(InternalTransferFragment.newInstance(account, targetAccount, currency, amount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static fields outlive the activity, so they are reset to -1 and 0.0 for the next
        // transfer screen.
        PreferenceHelper.unsetIndex=-1;
        PreferenceHelper.unsetCount=-1;
        PreferenceHelper.zeroAmount =0.0;

    }
}
