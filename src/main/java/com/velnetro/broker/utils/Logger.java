/*
 * Writes debug, info and error messages to logcat under one tag; String.valueOf turns a null
 * message into "null", so a null message never reaches Log itself.
 */
package com.velnetro.broker.utils;

import android.util.Log;

/** The app's logcat log (tag "FC_"). */
public abstract class Logger {

    private static final String TAG = "FC_";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
