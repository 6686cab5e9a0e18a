/*
 * Builds intents for settings screens, store pages, app launches and activity starts, and sends
 * them through startIntentWithFallback. That method picks the start path from the context. An
 * Activity starts the intent directly. Any other context gets FLAG_ACTIVITY_NEW_TASK and, when
 * allowed, first tries a one-shot PendingIntent before a direct start. Each path catches and logs
 * failures and reports success as a boolean; several public methods are thin aliases of these.
 */
package app.ui.display;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;

import java.util.List;

/**
 * 界面跳转/启动工具
 */
public class IntentUtils {

    /**
     * Incremented before each PendingIntent so every one gets a fresh request code; otherwise an
     * intent that compares equal under Intent.filterEquals would match an earlier PendingIntent.
     */
    public static int requestCodeCounter = 0;

    /**
     * 打开指定包名的系统设置页
     */
    public static void openAppSettings(Context context, String pkgName) {
        final Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.fromParts("package", pkgName, null));
        startIntent(context, intent);
    }

    /**
     * 打开指定包名的市场页
     */
    public static void openMarketPage(Context context, String pkgName) {
        final Intent intent = (new Intent(Intent.ACTION_VIEW))
                .setData(Uri.parse("market://details?id=" + pkgName));
        if (AppUtils.canLaunchApp(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        startIntent(context, intent);
    }

    public static void openMarketPageInStore(Context context, String pkgName, String storePackage) {
        final Intent intent = (new Intent(Intent.ACTION_VIEW))
                .setData(Uri.parse("market://details?id=" + pkgName));
        if (!TextUtils.isEmpty(storePackage) && AppUtils.canLaunchApp(context, storePackage)) {
            intent.setPackage(storePackage);
        }
        startIntent(context, intent);
    }

    /**
     * 启动app使用权限设置
     */
    public static void openUsageAccessSettings(Context context) {
        final Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS")
                .setData(Uri.parse("package:" + context.getPackageName()));
        // When no exported activity accepts the package-specific URI, the data is dropped so the
        // general usage-access screen opens instead.
        if (!canResolveIntent(context, intent)) {
            intent.setData(null);
        }
        startIntent(context, intent);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean success = false;
        if (intent != null) {
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            if (resolveInfoList != null) {
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    // Only exported matches count; a null or empty query result gives false.
                    if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.exported) {
                        success = true;
                        break;
                    }
                }
            }
        }
        return success;
    }

    /**
     * 开启一个Intent
     */
    public static boolean startIntent(Context context, Intent intent) {
        return startIntentWithFallback(context, intent, true);
    }

    /**
     * 开启一个Intent
     *
     * @param useProxy 是否可以使用代理延时启动Intent
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean startIntentWithFallback(Context context, Intent intent, boolean useProxy) {
        // An Activity context needs no new-task flag and gets no proxy or second attempt: one
        // failure returns false.
        if (context instanceof Activity) {
            try {
                context.startActivity(intent);
                return true;
            } catch (Throwable e) {
                AppUtils.logErrorWithCaller("", e);
            }
            return false;
        }
        // Starting an activity from a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (useProxy) {
            try {
                // FLAG_ONE_SHOT lets the PendingIntent be sent once, and FLAG_IMMUTABLE stops the
                // sender from filling in the intent. If creation or send throws, the direct start
                // below is tried.
                PendingIntent pi = PendingIntent.getActivity(context, ++requestCodeCounter, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                pi.send();
                return true;
            } catch (Throwable e) {
                AppUtils.logErrorWithCaller("", e);
            }
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            AppUtils.logErrorWithCaller("", e);
        }
        return false;
    }

    /**
     * 基于context，尝试启动Activity
     */
    public static boolean launchActivity(Context context, Class<? extends Activity> activityClass) {
        return launchActivityIfActive(context, activityClass, true);
    }

    public static boolean launchActivityIfActive(Context context, Class<? extends Activity> activityClass, boolean useProxy) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            // A finishing Activity is refused outright rather than falling back to another
            // context.
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return startIntentWithFallback(context, new Intent(context, activityClass), useProxy);
    }

    /**
     * 尝试启动一个App
     */
    public static boolean launchPackage(Context context, String pkg) {
        // A package with no launcher entry yields a null intent, and the method returns false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            return startIntent(context, intent);
        }
        return false;
    }

    /**
     * 跳转至系统设置
     */
    public static boolean openSettings(Context context) {
        return startIntent(context, new Intent(Settings.ACTION_SETTINGS));
    }

    public static boolean canResolve(Context context, Intent intent) {
        return canResolveIntent(context, intent);
    }

    public static boolean startActivity(Context context, Class<? extends Activity> activityClass) {
        return launchActivity(context, activityClass);
    }

    public static boolean startActivity(Context context, Intent intent, boolean useProxy) {
        return startIntentWithFallback(context, intent, useProxy);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return startIntent(context, intent);
    }

    /**
     * When a settings screen can't be opened, the general settings open instead.
     */
    public static void handleStartFailure(Context context) {
        openSettings(context);
    }

    public static boolean launchApp(Context context, String pkg) {
        return launchPackage(context, pkg);
    }

    public static void openAppStore(Context context, String pkgName) {
        openMarketPage(context, pkgName);
    }

    public static void openAppDetails(Context context, String pkgName) {
        openAppSettings(context, pkgName);
    }

    /**
     * The update itself comes from the store, so this opens the app's store page.
     */
    public static void showUpgrade(Context context, FragmentManager fragmentManager, String source) {
        openMarketPage(context, context.getPackageName());
    }
}
