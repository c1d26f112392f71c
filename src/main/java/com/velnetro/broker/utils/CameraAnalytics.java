/*
 * Sends identity-camera events to Firebase Analytics, turning each character of the event name
 * other than ASCII letters, digits and underscore into an underscore, e.g. "no-camera" becomes
 * "no_camera".
 */
package com.velnetro.broker.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Analytics events of the identity camera (errors, unsupported cameras). */
public class CameraAnalytics {

    public static final CameraAnalytics logger = new CameraAnalytics();

    public static void logEvent(Context context, String event, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(event.replaceAll("[^A-Za-z0-9_]", "_"), params);
    }
}
