/*
 * Static permission checks that treat any API level below 23 as granted, since runtime grants
 * start there.
 */
package app.permission;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Permission checks.
 */
public class PermissionUtils {
    /**
     * Below API 23 every permission counts as granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; a denial gives a negative value.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == 0;
    }

    /**
     * Do-not-disturb (notification policy) access, needed to change the ringer mode to silent.
     * Below API 23 there is no such access to ask for.
     */
    public static boolean isSilentPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as not granted.
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }
}
