/*
 * Hosts an SMSInformatorFragment as the main content of a RalsaLia screen whose toolbar title is
 * the sms_informator string.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.fragments.SMSInformatorFragment;

public class SMSInformatorActivity extends RalsaLia {

    private TextView tvDialCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_informator);

        initViews();
    }


    private void initViews() {
        // This runs from onCreate after setContentView, so the layout inflated there is already in
        // place when the fragment is passed to RalsaLia.
        initMainFragment(new SMSInformatorFragment());
    }


    @Override
    protected int getToolbarTitle() {
        return R.string.sms_informator;
    }

}
