package com.velnetro.broker.ui.activities;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link SettingsActivity}: injects it from the activity component once its context is available. */
abstract class BaseSettingsActivity extends InjectingActivity {
    @Override
    protected void injectMembers() {
        SettingsGeneratedInjector injector =
                (SettingsGeneratedInjector) generatedComponent();
        injector.inject((SettingsActivity) UnsafeCasts.unsafeCast(this));
    }
}
