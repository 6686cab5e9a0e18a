/*
 * Both methods hand the intent to AppUtils.startIntentSafely and return its result; launch is an
 * alias of start with no extra behaviour.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import app.util.system.AppUtils;

/**
 * Starts an activity from any context, also from the background (through a PendingIntent when
 * the context is not an activity).
 */
public class ActivityLauncher {
    public static boolean start(Context context, Intent intent) {
        return AppUtils.startIntentSafely(context, intent);
    }

    public static boolean launch(Context context, Intent intent) {
        return start(context, intent);
    }
}
