/*
 * Sends error messages with their throwable to Android's error log, tagged DorlaTix.
 */
package app.dorlatix;

import android.content.Context;
import android.util.Log;

public class ErrorLogger {

    public static void error(Context context, String msg, Throwable ex) {
        Log.e("DorlaTix", msg, ex);
    }
}
