package errors;

import android.util.Log;

/**
 * Logs a caught error with its stack trace.
 */
public class ErrorLog {
    private static final String TAG = "ErrorLog";

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
