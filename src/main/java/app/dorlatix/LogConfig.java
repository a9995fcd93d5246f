package app.dorlatix;

import android.util.Log;

/**
 * Log switch of the photo engines: a message is written when its level is at least the set level.
 */
public class LogConfig {
    public static int level = 2;

    public static void log(int msgLevel, String msg) {
        if (msgLevel >= level || DorlaTixSdk.debugEnabled) {
            Log.d("DorlaTix", msg);
        }
    }
}
