/*
 * Retry action that asks the owner's activity to refresh the auth token again with the owner's
 * context, banner container, silent flag and listener.
 */
package com.velnetro.broker.ui.activities;

import listeners.ResultCallback;

class RegistrationRetryCallback implements ResultCallback {
    final RegistrationRequestCallback owner;

    RegistrationRetryCallback(RegistrationRequestCallback owner) {
        this.owner = owner;
    }

    // Repeats the token request with the original arguments.
    @Override
    public void onResult(String result) {
        RegistrationRequestCallback request = owner;
        request.activity.refreshAuthToken(request.context, request.bannerContainer, request.silent, request.listener);
    }
}
