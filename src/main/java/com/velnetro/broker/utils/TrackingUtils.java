package com.velnetro.broker.utils;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/** Analytics of the sign-up funnel. */
public abstract class TrackingUtils {

    /** The first sign-up step (the registration form) was sent successfully. */
    public static void trackRegistrationStep() {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, "email");
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().getApplicationContext())
                .logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }
}
