/*
 * Static forwarders: each method passes its arguments unchanged to a matching AppUtils method and
 * returns its result.
 */
package app.util;

import android.content.Context;

import java.util.Collection;

/**
 * Short names for common AppUtils helpers.
 */
public class CommonUtils {
    /**
     * Runs a shortcut action through the action hub AppUtils.handleAction_PlusCoverage.
     */
    public static boolean handleAction(int action, int source, Object cachedApp) {
        return AppUtils.handleAction_PlusCoverage(action, source, cachedApp);
    }

    public static void logWithCaller(String message) {
        AppUtils.logWithCaller(message);
    }

    public static String toStringSafe(Object value) {
        return AppUtils.toStringSafe(value);
    }

    public static boolean hasPermission(Context context, String permission) {
        return AppUtils.hasPermission(context, permission);
    }

    public static int sizeOf(Collection collection) {
        return AppUtils.sizeOf(collection);
    }

    public static int getScreenHeight(Context context) {
        // Unlike the other methods, this one forwards to app.util.system.AppUtils, not to AppUtils
        // in this package.
        return app.util.system.AppUtils.getScreenHeight(context);
    }
}
