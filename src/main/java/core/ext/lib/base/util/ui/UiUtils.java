/*
 * Small UI hooks: a flag read elsewhere for the ad SDK's permission request, and a toast helper
 * that forwards to AppUtils.showToastRes.
 */
package core.ext.lib.base.util.ui;

import android.content.Context;

import app.util.AppUtils;

public class UiUtils {

    /**
     * Whether the Pangle (TT) ad SDK is in use; nothing turns it on, so its permission request is
     * skipped.
     */
    public static boolean ttAdEnabled;

    public static void showToast(Context context, int resId, int duration) {
        AppUtils.showToastRes(context, resId, duration);
    }
}
