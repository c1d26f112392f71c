/*
 * Contract for handing an OpenAccountActivity instance to an implementer.
 */
package com.velnetro.broker.ui.activities;

public interface OpenAccountCallback {
    void injectOpenAccountActivity(OpenAccountActivity accountActivity);
}
