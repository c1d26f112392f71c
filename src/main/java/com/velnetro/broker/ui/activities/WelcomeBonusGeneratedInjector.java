package com.velnetro.broker.ui.activities;

/** Members injector entry of {@link WelcomeBonusActivity}: the component that injects it implements this interface. */
public interface WelcomeBonusGeneratedInjector {
    /**
     * The component passes in the activity whose injected fields it fills.
     */
    void injectWelcomeBonusActivity(WelcomeBonusActivity welcomeBonusActivity);
}
