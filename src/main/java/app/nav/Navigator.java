/*
 * Static entry points that open a screen from the menu panel by handing a Runnable opener to the
 * panel's animated dismissal. hasSilentPermission is a separate check for do-not-disturb access.
 */
package app.nav;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.chooser.FloatDotManager;
import app.chooser.MenuItem2;
import app.chooser.MenuView;
import app.tortemex.menu.CapListOpener;
import app.tortemex.menu.LayoutSettingsOpener;
import app.tortemex.menu.MenuPanel;
import app.tortemex.menu.SrListOpener;

/**
 * Screens opened from the menu panel. The panel is closed first and the screen opens when its
 * dismiss animation ends.
 */
public class Navigator {

    /**
     * Changing the ringer mode or stream mutes needs do-not-disturb access from API 23 on.
     */
    public static boolean hasSilentPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Without a NotificationManager the access counts as not granted.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.isNotificationPolicyAccessGranted();
    }

    /**
     * Opens the menu layout editor at page (0 main menu, 1 device grid).
     */
    public static void openItemEditor(Context context, MenuItem2 item, int page) {
        dismissPanelAndRun(new LayoutSettingsOpener(context, page));
    }

    public static void openDirectItemOne(Context context, int source) {
        dismissPanelAndRun(new CapListOpener(context));
    }

    public static void openDirectItemTwo(Context context, int source) {
        dismissPanelAndRun(new SrListOpener(context));
    }

    public static void dismissPanelAndRun(Runnable action) {
        // The panel comes from the FloatDotManager singleton; when it is null nothing is dismissed
        // and the action never runs, so the screen does not open.
        MenuView panel = FloatDotManager.Holder.INSTANCE.panel;
        if (panel != null) {
            ((MenuPanel) panel).dismissAnimated(action);
        }
    }
}
