package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link PersonalDetailsVerificationActivity}: the component that injects it implements this interface. */
public interface VerificationCallback {
    void injectPersonalDetailsVerificationActivity(PersonalDetailsVerificationActivity personalDetailsVerificationActivity);
}
