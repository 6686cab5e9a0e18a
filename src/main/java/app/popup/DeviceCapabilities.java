/*
 * Static yes/no answers about the device, built from RomUtils ROM checks, the API level and the
 * shared application context. Several methods are aliases that return exactly the same answer as
 * another, so callers may use either name; nothing is cached, each call asks again.
 */
package app.popup;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.lifecycle.AppContextProvider;
import app.util.system.RomUtils;

/**
 * Device and ROM capability checks.
 */
public class DeviceCapabilities {
    public static boolean isVivo() {
        return RomUtils.isVivo();
    }

    /**
     * Same answer as isVivo.
     */
    public static boolean isVivoDevice() {
        return RomUtils.isVivo();
    }

    public static boolean isOppo() {
        return RomUtils.isOppo();
    }

    /**
     * OPPO devices run ColorOS.
     */
    public static boolean isColorOs() {
        return RomUtils.isOppo();
    }

    public static boolean isHuawei() {
        return RomUtils.isHuawei();
    }

    /**
     * Only vivo sends the FLOAT_WINDOW_CHANGE_TO_HIDE broadcast when the user hides floating
     * windows.
     */
    public static boolean supportsFloatHide() {
        return RomUtils.isVivo();
    }

    /**
     * Delegates to supportsFloatHide, so both names always agree.
     */
    public static boolean supportsFloatWindowHide() {
        return supportsFloatHide();
    }

    /**
     * MIUI, whose Lollipop builds differ from stock in the volume and device items.
     */
    public static boolean isCustomRom() {
        return RomUtils.isMiui();
    }

    /**
     * Same RomUtils.isMiui check as isCustomRom.
     */
    public static boolean isSpecialRom() {
        return RomUtils.isMiui();
    }

    /**
     * ROMs with their own overlay-permission manager (vivo, OPPO, MIUI).
     */
    public static boolean isRestrictedRom() {
        return RomUtils.isVivo() || RomUtils.isOppo() || RomUtils.isMiui();
    }

    /**
     * ROMs that start an activity right after unlock only with a short delay (vivo, OPPO).
     */
    public static boolean needsDelay() {
        return RomUtils.isVivo() || RomUtils.isOppo();
    }

    /**
     * Below API 23 a shown capture-request page gives no reliable start signal, so the delayed
     * save/reset tasks are used there.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < 23;
    }

    public static boolean canDrawOverlays() {
        // Uses the context published in AppContextProvider, so the result depends on that context
        // being assigned before the call.
        return WindowTypes.canDrawOverlays(AppContextProvider.getContext());
    }

    public static boolean hasTelephony() {
        // Returns false when no context has been published yet, rather than failing.
        Context context = AppContextProvider.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * BluetoothAdapter.enable/disable do nothing for apps from API 33.
     */
    public static boolean canToggleBluetooth() {
        return Build.VERSION.SDK_INT < 33;
    }

    /**
     * Below API 23 writing system settings needs no grant, so a write always succeeds there.
     */
    public static boolean isSupported() {
        // Same API test as isLegacyDevice; the two names answer different questions with one
        // check.
        return Build.VERSION.SDK_INT < 23;
    }

    /**
     * Samsung's music stream has fewer steps than a seek bar suggests, so up/down buttons are
     * used there.
     */
    public static boolean useStepVolumeButtons() {
        return RomUtils.isSamsung();
    }

    /**
     * The system volume bar is shown except on MIUI, which draws its own.
     */
    public static boolean shouldShowVolumeUi() {
        // Always the inverse of isCustomRom and isSpecialRom.
        return !RomUtils.isMiui();
    }
}
