/*
 * Declares the injection entry point for the second account-opening step activity.
 */
package com.velnetro.broker.ui.activities;

public interface OpenAccountStep2Injector {
    void injectOpenAccountStep2(OpenAccountStep2Activity activity);
}
