package com.velnetro.broker.ui.activities;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link SouvenirCartActivity}: injects it from the activity component once its context is available. */
abstract class InjectableActivity3 extends InjectingActivity {
    @Override
    protected void injectMembers() {
        SouvenirCartGeneratedInjector injector =
                (SouvenirCartGeneratedInjector) generatedComponent();
        injector.inject((SouvenirCartActivity) UnsafeCasts.unsafeCast(this));
    }
}
