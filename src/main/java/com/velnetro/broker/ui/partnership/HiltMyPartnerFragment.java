package com.velnetro.broker.ui.partnership;

import dagger.hilt.internal.UnsafeCasts;

import app.partnership.injection.MyPartnerInjector;

import app.di.InjectingFragment;

/** Hilt base of {@link MyPartner}: injects it from the fragment component when it is attached. */
public abstract class HiltMyPartnerFragment extends InjectingFragment {
    HiltMyPartnerFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectMembers() {
        MyPartnerInjector access = (MyPartnerInjector) generatedComponent();
        access.inject((MyPartner) UnsafeCasts.unsafeCast(this));
    }
}
