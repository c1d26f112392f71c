package logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** Log of the identity-verification flow: logcat, and the crash reports' log. */
public abstract class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
        FirebaseCrashlytics.getInstance().log("W/" + tag + ": " + message);
    }
}
