/*
 * A static logger gated by the enabled flag. The flag starts false, so info and warn output is
 * dropped until something sets it. logInfo and logError just pass on to info and error.
 */
package app.debug.log;

import android.util.Log;

/**
 * Debug logger. info and warn write only while enabled; errors are always written.
 */
public class DebugLog {
    public static boolean enabled;

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
