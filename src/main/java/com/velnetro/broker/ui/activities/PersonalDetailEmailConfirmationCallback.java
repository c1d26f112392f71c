/*
 * Declares one method that takes a PersonalDetailEmailConfirmationActivity instance.
 */
package com.velnetro.broker.ui.activities;

public interface PersonalDetailEmailConfirmationCallback {
    void injectPersonalDetailEmailConfirmationActivity(PersonalDetailEmailConfirmationActivity activity);
}
