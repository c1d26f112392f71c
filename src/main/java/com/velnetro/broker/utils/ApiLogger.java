package com.velnetro.broker.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Log of the server requests and device events: written to logcat and kept in the crash reports. */
public abstract class ApiLogger {

    private static final String TAG = "FC_.Api";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    public static void e(String message) {
        logE(TAG, message);
    }

    public static void logE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        FirebaseCrashlytics.getInstance().log("E/" + tag + ": " + message);
    }

    /** A failed request or device call: logged and recorded as a non-fatal error. */
    public static void logError(Throwable throwable) {
        Log.e(TAG, "error", throwable);
        if (throwable != null) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }
}
