/*
 * Starts activities and opens store pages by passing every call, arguments unchanged, to
 * IntentUtils; the two start methods hand IntentUtils' boolean result straight back and add no
 * handling of their own.
 */
package core.main.lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.ui.display.IntentUtils;

/**
 * Activity start helpers; they go through IntentUtils.
 */
public class ActivityUtils {
    public static boolean startActivity(Context context, Class<? extends Activity> activityClass) {
        return IntentUtils.launchActivity(context, activityClass);
    }

    public static boolean startSafely(Context context, Intent intent) {
        return IntentUtils.startIntent(context, intent);
    }

    /**
     * Opens the store page of pkgName, in storePackage when it is installed.
     */
    public static void openMarket(Context context, String pkgName, String storePackage) {
        IntentUtils.openMarketPageInStore(context, pkgName, storePackage);
    }
}
