package com.velnetro.broker.ui.activities;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link OpenAccountActivity}: injects it from the activity component once its context is available. */
abstract class OpenAccountBaseActivity extends InjectingActivity {
    @Override
    protected void injectMembers() {
        OpenAccountCallback injector =
                (OpenAccountCallback) generatedComponent();
        injector.injectOpenAccountActivity((OpenAccountActivity) UnsafeCasts.unsafeCast(this));
    }
}
