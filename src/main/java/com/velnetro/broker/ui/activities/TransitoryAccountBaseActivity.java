package com.velnetro.broker.ui.activities;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link TransitoryAccountActivity}: injects it from the activity component once its context is available. */
abstract class TransitoryAccountBaseActivity extends InjectingActivity {
    @Override
    protected void injectMembers() {
        TransitoryAccountInjector injector =
                (TransitoryAccountInjector) generatedComponent();
        injector.injectTransitoryAccount((TransitoryAccountActivity) UnsafeCasts.unsafeCast(this));
    }
}
