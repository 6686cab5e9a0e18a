/*
 * Reacts to app-op changes reported for this app's own package. When the usage-stats op changes
 * and that permission is now held, it opens the host panel on page 0 and, 300 ms later, moves the
 * pager to the item with id 1 if the panel has it. For other ops, and only with app switching
 * enabled, it may clear a stored vivo flag and then refresh the dot's visibility, gated by the SDK
 * level or overlay permission.
 */
package app.chooser;

import android.app.Activity;
import android.app.AppOpsManager;
import android.os.Build;
import android.os.Handler;

import app.tortemex.menu.MenuPanel;
import app.lifecycle.ActivityTracker;
import app.popup.DeviceCapabilities;
import app.popup.WindowTypes;
import app.settings.AppSettings;
import app.util.AppUtils;

import java.lang.ref.WeakReference;

public class OpChangeListener implements AppOpsManager.OnOpChangedListener {

    public final FloatDotManager host;

    public OpChangeListener(FloatDotManager host) {
        this.host = host;
    }

    @Override
    public void onOpChanged(String op, String packageName) {
        // Changes for any other package are ignored.
        if (!host.getAppContext().getPackageName().equals(packageName)) {
            return;
        }
        if ("android:get_usage_stats".equals(op) && host.getAppContext().getPackageName().equals(packageName)) {
            if (AppUtils.hasUsageStatsPermission(host.getAppContext())) {
                host.getAppContext();
                // Nothing happens without an existing panel and handler; the work is posted so it
                // runs on the handler's thread.
                if (host.panel != null) {
                    Handler handler = host.handler;
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                host.showPanel(0);
                                // The pager is moved 300 ms after showPanel; if indexOfItem
                                // returns -1, the pager stays on the page showPanel chose.
                                host.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MenuPanel panel = (MenuPanel) host.panel;
                                        int index = panel.indexOfItem(1);
                                        if (index != -1) {
                                            panel.pager.setCurrentItem(index);
                                        }
                                    }
                                }, 300L);
                            }
                        });
                    }
                }
            }
            // Usage-stats changes end here whether or not the permission was granted.
            return;
        }
        if (!TouchSettings.isAppSwitchEnabled()) {
            return;
        }
        if (DeviceCapabilities.isVivoDevice()) {
            WeakReference<Activity> activityRef = ActivityTracker.Holder.INSTANCE.activityRef;
            Activity ctx = activityRef != null ? activityRef.get() : null;
            // Only when no tracked activity is alive is the overlay op checked; if it is allowed,
            // "vivo_float_hide" is set to false, and any exception from checkOp is swallowed.
            if (ctx == null) {
                try {
                    int mode = host.appOpsManager.checkOp("android:system_alert_window", android.os.Process.myUid(), host.getAppContext().getPackageName());
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        AppSettings.putBooleanSetting("vivo_float_hide", false);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        // From API 26 visibility is refreshed directly; older releases first require overlay
        // permission.
        if (Build.VERSION.SDK_INT >= 26) {
            host.updateVisibility();
            FloatDotManager.postRefresh(host);
        } else if (WindowTypes.hasOverlayPermission(host.getAppContext())) {
            host.updateVisibility();
            FloatDotManager.postRefresh(host);
        }
    }
}
