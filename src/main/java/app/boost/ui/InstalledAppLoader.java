/*
 * Builds the list of user apps for ProcessListActivity when called. It reads every installed
 * application, drops the ones filtered out below, and marks as kept those whose package is in
 * BoostNoticeConfig.chatPackages. Labels for the first ten entries go into the shared labelCache
 * right away, and the rest are handed to ProcessListActivity.loadRunningApps. Each entry that is
 * not kept is also registered in the activity's runningApps map. The returned list is sorted so
 * kept apps come last.
 */
package app.boost.ui;

import com.briviren.torderia.boost.model.RunningApp;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.briviren.torderia.boost.ProcessListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.system.AppUtils;

public class InstalledAppLoader implements Callable<List<RunningApp>> {

    public final ProcessListActivity activity;

    /**
     * Instantiate a new instance.
     *
     * @param activity The value for activity.
     */
    public InstalledAppLoader(final ProcessListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public List<RunningApp> call() throws Exception {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        final Context context = this.activity.getApplicationContext();
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> infos = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        final List<RunningApp> allList = new ArrayList<>();
        if (infos != null && !infos.isEmpty()) {
            final PackageManager pm2 = context.getPackageManager();
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // The package of the default home screen app is looked up so it can be excluded. When
            // none resolves, launcherName stays null and no package is skipped on its account.
            final ResolveInfo home = pm2.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String launcherName = null;
            if (home != null && home.activityInfo != null) {
                launcherName = home.activityInfo.packageName;
            }
            RunningApp item;
            for (final ApplicationInfo info : infos) {
                // Skip system, stopped, updated-system and suspended apps, this app and the launcher
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (info.flags & ApplicationInfo.FLAG_STOPPED) != 0
                        || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                        || (info.flags & 0x40000000) != 0
                        || context.getPackageName().equals(info.packageName)
                        || launcherName != null && launcherName.equals(info.packageName)) {
                    continue;
                }
                item = new RunningApp();
                item.appInfo = info;
                String packageName = info.packageName;
                boolean ischat=false;
                for(String str:BoostNoticeConfig.chatPackages){
                    if (str.equals(packageName)){
                        ischat=true;
                        break;
                    }
                }
                item.keep=ischat;
                allList.add(item);
            }
        }
        final int size = AppUtils.sizeOf(allList);
        // Up to ten labels are loaded here. With 25 apps, entries 0 to 9 get labels now and the 15
        // entries from index 10 go to loadRunningApps.
        final int labelLoadSize = Math.min(10, size);
        PackageManager pm3 = this.activity.getPackageManager();
        System.currentTimeMillis();
        List<RunningApp> appList;
        if (size == 0) {
            // When nothing is left after filtering, an immutable empty list is returned and no
            // sorting or hand-off happens.
            appList = Collections.emptyList();
        } else {
            appList = allList;
            ApplicationInfo info;
            RunningApp item;
            String packageName;
            for (int i = 0; i < size; i++) {
                item = allList.get(i);
                info = item.appInfo;
                packageName = info.packageName;
                if (i < labelLoadSize && packageName != null && ProcessListActivity.labelCache != null) {
                    ProcessListActivity.labelCache.put(packageName, info.loadLabel(pm3).toString());
                }
                // Kept apps stay in the returned list but are not placed in runningApps.
                if (packageName != null&&item.keep==false) {
                    this.activity.runningApps.put(packageName, item);
                }
            }
            System.currentTimeMillis();
            if (labelLoadSize < size) {
                // The tail is copied into its own list, so the sort that follows on allList does
                // not touch what was handed off.
                final List<RunningApp> newList = new ArrayList<>(allList.subList(labelLoadSize, size));
                ProcessListActivity.loadRunningApps(this.activity, newList);
            }
            // Collections.sort is stable, so non-kept apps keep the order in which the package
            // manager listed them.
            Collections.sort(appList, new AppPriorityComparator(this));
        }
        return appList;
    }

}
