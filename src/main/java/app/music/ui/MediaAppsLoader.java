/*
 * Collects the apps that can handle media, merges two sources and returns them sorted for display.
 * Its call method queries broadcast receivers for MEDIA_BUTTON and adds the music player apps
 * found by MediaAppsActivity. It keeps one entry per package, drops packages on the known list and
 * sorts the rest with MediaAppComparator.
 */
package app.music.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.util.system.AppUtils;

import com.briviren.torderia.music.MediaAppsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MediaAppsLoader implements Callable {
    public final MediaAppsActivity activity;

    public MediaAppsLoader(MediaAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        PackageManager packageManager = activity.getPackageManager();
        // Every app that registers a MEDIA_BUTTON receiver, with its meta-data loaded.
        List<ResolveInfo> infos = packageManager.queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"), PackageManager.GET_META_DATA);
        // Music player entries are appended after the receivers.
        List<ResolveInfo> musics = MediaAppsActivity.findMusicPlayerApps(activity);
        if (musics != null && !musics.isEmpty()) {
            infos.addAll(musics);
        }
        int size = AppUtils.sizeOf(infos);
        List mediaApps;
        if (size > 0) {
            mediaApps = new ArrayList(size);
            // one entry per package, skipping the ignored ones
            Map<String, ResolveInfo> validApps = new HashMap<>(size);
            for (ResolveInfo resolveInfo : infos) {
                if (resolveInfo.activityInfo != null && !TextUtils.isEmpty(resolveInfo.activityInfo.packageName)) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    boolean ignored = false;
                    for (String ignoredPackage : MediaAppsActivity.knownApps) {
                        if (ignoredPackage.equals(packageName)) {
                            ignored = true;
                            break;
                        }
                    }
                    if (ignored) {
                        continue;
                    }
                    // A later entry for the same package overwrites an earlier one. Music player
                    // entries come last, so they win over that package's receiver entry.
                    validApps.put(resolveInfo.activityInfo.packageName, resolveInfo);
                }
                else {
                    // Entries with no activity info or an empty package name skip both the
                    // duplicate check and the ignore list.
                    mediaApps.add(resolveInfo);
                }
            }
            mediaApps.addAll(validApps.values());
            // HashMap values come in no set order; this sort fixes the final order.
            Collections.sort(mediaApps, new MediaAppComparator(this, packageManager));
            Iterator iterator = mediaApps.iterator();
            while (iterator.hasNext()) {
                String packageName = ((ResolveInfo) iterator.next()).activityInfo.packageName;
            }
        } else {
            // With no entries at all, an immutable empty list is returned.
            mediaApps = Collections.emptyList();
        }
        return mediaApps;
    }

}
