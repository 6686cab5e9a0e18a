/*
 * Fills ProcessListActivity's static labelCache with the display label of each app in a given
 * list. Labels are keyed by package name and loaded through the activity's PackageManager. The
 * useful work is that side effect; the value returned by call carries no data.
 */
package app.boost.ui;

import com.briviren.torderia.boost.model.RunningApp;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.briviren.torderia.boost.ProcessListActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class AppLabelLoader implements Callable<Object> {

    public final ProcessListActivity activity;

    public final List<RunningApp> appList;

    public AppLabelLoader(final ProcessListActivity activity, final List<RunningApp> appList) {
        super();
        this.activity = activity;
        this.appList = appList;
    }

    @Override
    public Object call() {
        System.currentTimeMillis();
        if (this.appList != null) {
            ApplicationInfo info;
            String packageName;
            final PackageManager pm = activity.getPackageManager();
            for (int i = 0, size = this.appList.size(); i < size; i++) {
                info = this.appList.get(i).appInfo;
                packageName = info.packageName;
                // A null list does nothing, and entries with a null package name are skipped. A
                // repeated package name overwrites the earlier label. Every entry must have a
                // non-null appInfo.
                if (packageName != null && ProcessListActivity.labelCache != null) {
                    ProcessListActivity.labelCache.put(packageName, info.loadLabel(pm).toString());
                }
            }
        }
        System.currentTimeMillis();
        return "";
    }
}
