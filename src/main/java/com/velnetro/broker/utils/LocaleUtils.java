package com.velnetro.broker.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The app's language: the one chosen on the language screen (the app's default locale) or, for "System",
 * the device's.
 */
public abstract class LocaleUtils {

    public static final LocaleHelper instance = new LocaleHelper();

    /** The locale the app currently shows its texts in. */
    public static Locale current() {
        return Locale.getDefault();
    }

    /** The language code of the device's own locale (the "System" item of the language list). */
    public static String systemCode(Context context) {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? configuration.getLocales().get(0)
                : configuration.locale;
        return locale.getLanguage();
    }

    public static class LocaleHelper {

        public Locale getLocale() {
            return current();
        }

        /** Whether the language is the one of the app's default resources (English). */
        public boolean isDefaultLanguage(Context context, String language) {
            return Locale.ENGLISH.getLanguage().equals(language);
        }
    }
}
