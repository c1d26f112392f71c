package com.velnetro.broker.utils;

import android.content.Context;

import com.velnetro.broker.models.UserModel;

/** The app's saved settings and user under the names the splash screen uses (see PreferenceHelper). */
public abstract class PreferenceUtils extends PreferenceHelper {

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBooleanPref(context, key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getStringPref(context, key, defaultValue);
    }

    public static UserModel getUser(Context context) {
        return getSavedUser(context);
    }
}
