package com.velnetro.broker.ui.activities;

import android.os.Bundle;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.fragments.support.CustomerSupportFragmentNew;

/**
 * The customer support screen on its own (outside the main screen's drawer): hosts
 * {@link CustomerSupportFragmentNew} (create / manage tickets, the support's messengers and e-mail addresses).
 */
public class CustomerSupportAct extends CustomerSupportInjectingActivity {

    @Override
    public int getTitleResId() {
        return R.string.customer_support;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            replaceFragment(new CustomerSupportFragmentNew());
        }
    }
}
