package com.velnetro.broker.ui.fragments.support;

import dagger.hilt.internal.UnsafeCasts;

import support.CustomerSupportFragmentNewInjector;

import app.di.InjectingFragment;

/** Hilt base of {@link CustomerSupportFragmentNew}: injects it from the fragment component when it is attached. */
public abstract class SupportHiltFragment extends InjectingFragment {
    SupportHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectMembers() {
        CustomerSupportFragmentNewInjector access = (CustomerSupportFragmentNewInjector) generatedComponent();
        access.injectCustomerSupportFragmentNew((CustomerSupportFragmentNew) UnsafeCasts.unsafeCast(this));
    }
}
