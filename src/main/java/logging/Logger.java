package logging;

import android.util.Log;

/**
 * Logs through android.util.Log. With two or more arguments and a String first, the first is the
 * tag and the rest make up the message; otherwise everything is the message under the default
 * tag. Throwables are written with their stack trace.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Security";

    public static void debug(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void d(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void debugWithTag(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void log(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logWithTag(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void logMessage(Object... args) {
        print(Log.DEBUG, args);
    }

    public static void info(Object... args) {
        print(Log.INFO, args);
    }

    public static void i(Object... args) {
        print(Log.INFO, args);
    }

    public static void warn(Object... args) {
        print(Log.WARN, args);
    }

    public static void error(Object... args) {
        print(Log.ERROR, args);
    }

    public static void e(Object... args) {
        print(Log.ERROR, args);
    }

    private static void print(int priority, Object... args) {
        if (args == null || args.length == 0) {
            return;
        }
        String tag = DEFAULT_TAG;
        int start = 0;
        if (args.length > 1 && args[0] instanceof String) {
            tag = (String) args[0];
            start = 1;
        }
        StringBuilder message = new StringBuilder();
        for (int i = start; i < args.length; i++) {
            if (i > start) {
                message.append(' ');
            }
            Object arg = args[i];
            message.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
        }
        Log.println(priority, tag, message.toString());
    }
}
