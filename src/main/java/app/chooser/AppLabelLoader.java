/*
 * Loads display labels for a list of ResolveInfo entries into the shared
 * AppChooseActivity.labelCache, keyed by package and activity name joined with a slash. It skips
 * entries that are null, already cached, or lack a package or activity name. It returns "" in
 * every case, and returns early as soon as it meets a non-null entry while the cache is null.
 */
package app.chooser;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.briviren.torderia.hover.AppChooseActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class AppLabelLoader implements Callable<Object> {
    public final AppChooseActivity activity;
    /**
     * Each element is cast to ResolveInfo; a null list does nothing.
     */
    public final List apps;

    public AppLabelLoader(AppChooseActivity activity, List apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public Object call() throws Exception {
        if (apps != null) {
            for (Object obj : apps) {
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                if (resolveInfo != null) {
                    if (AppChooseActivity.labelCache == null) {
                        return "";
                    }
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo != null && activityInfo.packageName != null) {
                        if (activityInfo.name != null) {
                            // For package com.example.app and activity com.example.app.Main the
                            // key is "com.example.app/com.example.app.Main".
                            String key = activityInfo.packageName + "/" + activityInfo.name;
                            if (AppChooseActivity.labelCache.get(key) != null) {
                                continue;
                            } else {
                                // Only uncached entries load their label through the
                                // PackageManager; a null label leaves the key uncached, so a later
                                // run tries it again.
                                CharSequence label = resolveInfo.loadLabel(this.activity.getPackageManager());
                                if (label != null) {
                                    AppChooseActivity.labelCache.put(key, label.toString());
                                }
                            }
                        }
                    }
                }
            }
            return "";
        }
        return "";
    }
}
