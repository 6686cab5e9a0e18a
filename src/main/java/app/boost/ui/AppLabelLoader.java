package app.boost.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.briviren.torderia.boost.ProcessListActivity;

import java.util.List;
import java.util.concurrent.Callable;

public class AppLabelLoader implements Callable<Object> {

    public final ProcessListActivity activity;

    public final List<AppListLoader.AppInfoItem> appList;

    public AppLabelLoader(final ProcessListActivity activity, final List<AppListLoader.AppInfoItem> appList) {
        super();
        this.activity = activity;
        this.appList = appList;
    }

    @Override
    public Object call() {
        // The timestamp results are discarded.
        System.currentTimeMillis();
        // A null list or a null labelCache leaves the cache untouched. Items with no package name
        // are skipped.
        if (this.appList != null) {
            ApplicationInfo info;
            String packageName;
            final PackageManager pm = activity.getPackageManager();
            for (int i = 0, size = this.appList.size(); i < size; i++) {
                info = ((AppListLoader.AppInfoItem) this.appList.get(i)).info;
                packageName = info.packageName;
                if (packageName != null && ProcessListActivity.labelCache != null) {
                    ProcessListActivity.labelCache.put(packageName, info.loadLabel(pm).toString());
                }
            }
        }
        System.currentTimeMillis();
        // The returned value carries no data.
        return "";
    }
}
