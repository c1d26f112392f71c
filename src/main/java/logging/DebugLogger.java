package logging;

import android.util.Log;

/** Debug log of a step and its value. */
public abstract class DebugLogger {

    private static final String TAG = "FC_.Debug";

    public static void log(String message, String value) {
        Log.d(TAG, message + value);
    }
}
