package com.velnetro.broker.ui.partnership;

import dagger.hilt.internal.UnsafeCasts;

import app.partnership.injection.LinkPartnerFragInjector;

import app.di.InjectingFragment;

/** Hilt base of {@link LinkPartnerFrag}: injects it from the fragment component when it is attached. */
public abstract class HiltLinkPartnerFragment extends InjectingFragment {
    HiltLinkPartnerFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectMembers() {
        LinkPartnerFragInjector access = (LinkPartnerFragInjector) generatedComponent();
        access.inject((LinkPartnerFrag) UnsafeCasts.unsafeCast(this));
    }
}
