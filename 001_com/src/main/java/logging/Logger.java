package logging;

import android.util.Log;

/**
 * Debug logging under one tag. Messages with arguments are formatted with String.format.
 */
public class Logger {
    public static final String TAG = "Logger";

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void log(String message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
