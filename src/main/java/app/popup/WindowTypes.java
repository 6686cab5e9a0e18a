/*
 * Picks the window type for overlay views and checks or requests the permission to draw them. The
 * extra type getters and permission names are aliases of getWindowType, canDrawOverlays and
 * requestOverlayPermission, so all give the same result. A request starts a settings screen and
 * falls back to the app details screen if that cannot start.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Overlay window type and the overlay ("draw over other apps") permission.
 */
public class WindowTypes {
    /**
     * TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE below.
     */
    public static int getWindowType() {
        // From API 26 the platform refuses TYPE_PHONE for app overlays, so the newer type is
        // required there.
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getOverlayType() {
        return getWindowType();
    }

    public static int getType() {
        return getWindowType();
    }

    public static int getOverlayWindowType() {
        return getWindowType();
    }

    public static int overlayType() {
        return getWindowType();
    }

    /**
     * Below API 23 the permission is granted at install time.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        return canDrawOverlays(context);
    }

    /**
     * Opens the overlay permission screen of this app; below API 23 its app details screen.
     */
    public static void requestOverlayPermission(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= 23) {
            // The package: URI opens the screen for this app alone rather than the list of all
            // apps.
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets a non-Activity context, such as a service or the application context,
        // start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start the first screen, such as no activity handling its action,
            // falls back to the app details screen.
            openPackageSettings(context, context.getPackageName());
        }
    }

    public static void requestPermission(Context context) {
        requestOverlayPermission(context);
    }

    /**
     * Opens the system app details screen of packageName.
     */
    public static void openPackageSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Failures here are swallowed, so on a device with no such screen the request ends
            // silently.
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
