/*
 * Reports device facts: the SIM country ISO code, the current memory usage percentage, and whether
 * the screen has a notch. The SIM country and notch results are kept in public static fields after
 * the first lookup and reused, so later calls skip the system services. The memory figure is
 * computed afresh on each call.
 */
package app.ui.display;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import app.popup.DeviceCapabilities;
import app.util.AppUtils;

import java.lang.reflect.Method;

public final class DeviceInfo {
    /**
     * -1 means not yet checked, 1 a notch, 0 none; hasNotch fills it once and then reuses it.
     */
    public static int notchState = -1;
    public static String simCountryCache;

    public static String getCountry(Context context) {
        return getSimCountry(context);
    }

    /**
     * Get sim card's country ISO code
     */
    public static String getSimCountry(Context context) {
        // Only a non-null code short-circuits; a null result or a missing telephony service leads
        // to another lookup on the next call.
        if (simCountryCache != null) {
            return simCountryCache;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                simCountryCache = telephonyManager.getSimCountryIso();
            } catch (Throwable ignored) {
                // A thrown lookup returns null and leaves the cache null.
                return null;
            }
        }
        return simCountryCache;
    }

    /**
     * 获取内存使用率的百分比
     * @return 如果返回负数，表示获取失败
     */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        if (memInfo.totalMem <= 0) {
            return -1;
        }
        // Example: totalMem 4,000 MB and availMem 1,000 MB give used 3,000 MB and 3,000*100/4,000
        // = 75; a used value of zero or less is reported as failure (-1).
        long used = memInfo.totalMem - memInfo.availMem;
        if (used <= 0) {
            return -1;
        }
        return Math.round(used * 100f / memInfo.totalMem);
    }

    /**
     * Check if phone has notch area in screen
     */
    public static boolean hasNotch(Context context) {
        // Each vendor branch is chosen by DeviceCapabilities and probes that vendor's own API; any
        // other device counts as having no notch.
        if (notchState == -1) {
            if (DeviceCapabilities.isOppo()) {
                Context appContext = context.getApplicationContext();
                PackageManager packageManager = appContext.getPackageManager();
                notchState = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism") ? 1 : 0;
            } else if (DeviceCapabilities.isVivo()) {
                // Set to 0 before the reflective probe, so a failed lookup is still cached as no
                // notch instead of being retried.
                notchState = 0;
                Context appContext = context.getApplicationContext();
                try {
                    ClassLoader loader = appContext.getClassLoader();
                    Class<?> ftFeature = loader.loadClass("android.util.FtFeature");
                    Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                    notchState = (Boolean) method.invoke(ftFeature, 0x00000020) ? 1 : 0;
                } catch (Exception e) {
                    AppUtils.logWithCaller("");
                }
            } else if (DeviceCapabilities.isHuawei()) {
                // As above, a failed reflective call leaves the cached answer at no notch.
                notchState = 0;
                Context appContext = context.getApplicationContext();
                try {
                    ClassLoader loader = appContext.getClassLoader();
                    Class<?> huawei = loader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method method = huawei.getMethod("hasNotchInScreen");
                    notchState = (Boolean) method.invoke(huawei) ? 1 : 0;
                } catch (Exception e) {
                    AppUtils.logWithCaller("");
                }
            } else {
                notchState = 0;
            }
        }
        return notchState == 1;
    }

}
