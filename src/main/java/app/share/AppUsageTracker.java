/*
 * Counts launches of share targets in the share_cfg preferences, one integer per package/activity
 * key.
 */
package app.share;

import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import app.lifecycle.App;

/**
 * prefs is created when the class loads, so App.instance must already be set by then.
 */
public class AppUsageTracker {

    /**
     * 记录各分享目标的使用次数
     */
    public static SharedPreferences prefs = App.instance.getSharedPreferences("share_cfg", 0);

    public static void recordLaunch(ResolveInfo appInfo) {
        // Entries without activity info or names are not counted.
        if (appInfo.activityInfo != null
                && appInfo.activityInfo.packageName != null && appInfo.activityInfo.name != null) {
            //记录使用次数，只要启动了就算一次
            final String recordKey = appInfo.activityInfo.packageName + '/' +
                    appInfo.activityInfo.name;
            int recordCount = prefs.getInt(recordKey, 0);
            prefs.edit()
                    .putInt(recordKey, recordCount + 1)
                    .apply();
        }
    }
}
