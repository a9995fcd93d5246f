/*
 * Process-wide holder for a single Context that other utilities read through static calls.
 * setContext must run before any getter is used, since nothing fills it otherwise.
 */
package app.util;

import android.content.Context;

public class ContextHolder {

    /**
     * Null until setContext is called; later calls overwrite it.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }

    /**
     * Throws NullPointerException when no context has been set yet.
     */
    public static Context getAppContext() {
        return getContext().getApplicationContext();
    }
}
