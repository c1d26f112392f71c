package com.velnetro.broker.ui.partnership;

import dagger.hilt.internal.UnsafeCasts;

import app.partnership.injection.PromoToolFragInjector;

import app.di.InjectingFragment;

/** Hilt base of {@link PromoToolFrag}: injects it from the fragment component when it is attached. */
public abstract class HiltPromoToolFragment extends InjectingFragment {
    HiltPromoToolFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectMembers() {
        PromoToolFragInjector access = (PromoToolFragInjector) generatedComponent();
        access.inject((PromoToolFrag) UnsafeCasts.unsafeCast(this));
    }
}
