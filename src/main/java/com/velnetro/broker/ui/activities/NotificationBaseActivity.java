package com.velnetro.broker.ui.activities;

import dagger.hilt.internal.UnsafeCasts;

/** Hilt base of {@link NotificationActivity}: injects it from the activity component once its context is available. */
abstract class NotificationBaseActivity extends InjectingActivity {
    @Override
    protected void injectMembers() {
        NotificationGeneratedInjector injector =
                (NotificationGeneratedInjector) generatedComponent();
        injector.injectNotificationActivity((NotificationActivity) UnsafeCasts.unsafeCast(this));
    }
}
