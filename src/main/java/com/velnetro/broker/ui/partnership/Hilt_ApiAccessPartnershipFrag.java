package com.velnetro.broker.ui.partnership;

import dagger.hilt.internal.UnsafeCasts;

import app.partnership.injection.ApiAccessPartnershipFragInjector;

import app.di.InjectingFragment;

/** Hilt base of {@link ApiAccessPartnershipFrag}: injects it from the fragment component when it is attached. */
public abstract class Hilt_ApiAccessPartnershipFrag extends InjectingFragment {
    Hilt_ApiAccessPartnershipFrag(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectMembers() {
        ApiAccessPartnershipFragInjector access = (ApiAccessPartnershipFragInjector) generatedComponent();
        access.inject((ApiAccessPartnershipFrag) UnsafeCasts.unsafeCast(this));
    }
}
