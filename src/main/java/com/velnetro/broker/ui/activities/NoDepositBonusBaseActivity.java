package com.velnetro.broker.ui.activities;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link NoDepositBonusActivity2}: injects it from the activity component once its context is available. */
public abstract class NoDepositBonusBaseActivity extends InjectingActivity {
    @Override
    protected void injectMembers() {
        NoDepositBonusGeneratedInjector injector =
                (NoDepositBonusGeneratedInjector) generatedComponent();
        injector.inject((NoDepositBonusActivity2) UnsafeCasts.unsafeCast(this));
    }
}
