/*
 * Orders resolved media apps for display. The running app's own package goes first. The others are
 * ordered by label, and labels are cached per package in a static map on MediaAppsActivity, so
 * later comparisons skip PackageManager lookups.
 */
package app.music.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.briviren.torderia.music.MediaAppsActivity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Puts this app first, then orders the rest by their (cached) labels.
 */
public class MediaAppComparator implements Comparator {
    public final PackageManager packageManager;
    public final MediaAppsLoader owner;

    public MediaAppComparator(MediaAppsLoader loader, PackageManager packageManager) {
        this.owner = loader;
        this.packageManager = packageManager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ResolveInfo info1 = (ResolveInfo) o1;
        ResolveInfo info2 = (ResolveInfo) o2;
        ActivityInfo activityInfo1 = info1.activityInfo;
        String packageName1 = activityInfo1 == null ? null : activityInfo1.packageName;
        ActivityInfo activityInfo2 = info2.activityInfo;
        String packageName2 = activityInfo2 == null ? null : activityInfo2.packageName;
        // The running app's own package is checked before labels, so it is placed ahead of every
        // other entry.
        if (owner.activity.getPackageName().equals(packageName1)) {
            return -1;
        }
        if (owner.activity.getPackageName().equals(packageName2)) {
            return 1;
        }
        CharSequence appName1;
        // The shared cache is created lazily on first use.
        if (MediaAppsActivity.appLabelCache == null) {
            MediaAppsActivity.appLabelCache = new HashMap<>();
        }
        if (packageName1 == null) {
            appName1 = null;
        } else {
            appName1 = MediaAppsActivity.appLabelCache.get(packageName1);
        }
        // On a cache miss the label is loaded from PackageManager. It is stored only when both the
        // label and the package name are non-null, because the package name is the key.
        if (appName1 == null) {
            appName1 = info1.loadLabel(packageManager);
            if (appName1 != null && packageName1 != null) {
                MediaAppsActivity.appLabelCache.put(packageName1, appName1.toString());
            }
        }
        CharSequence appName2 = null;
        if (packageName2 != null) {
            appName2 = MediaAppsActivity.appLabelCache.get(packageName2);
        }
        if (appName2 == null) {
            appName2 = info2.loadLabel(packageManager);
            if (appName2 != null && packageName2 != null) {
                MediaAppsActivity.appLabelCache.put(packageName2, appName2.toString());
            }
        }
        // A null label sorts last. Otherwise String.compareTo decides, which is case-sensitive:
        // "Beta" sorts before "alpha" because 'B' is 66 and 'a' is 97.
        return appName1 != null ? appName2 == null ? -1 : String.valueOf(appName1).compareTo(String.valueOf(appName2)) : 1;
    }
}
