package app.util2;

import android.content.Context;

/**
 * Called as each screen is destroyed: asks the runtime to free the memory the screen left behind.
 * It touches no other process and no files.
 */
public class ProcessCleaner {

    public static void clean(Context context) {
        if (context == null) {
            return;
        }
        Runtime.getRuntime().gc();
    }
}
