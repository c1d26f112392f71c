package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link NotificationActivity}: the component that injects it implements this interface. */
public interface NotificationGeneratedInjector {
    void injectNotificationActivity(NotificationActivity notificationActivity);
}
