package com.velnetro.broker.ui.activities;

public interface PersonalDetailEmailConfirmationCallback {
    void onEmailConfirmationCompleted(PersonalDetailEmailConfirmationActivity activity);
}
