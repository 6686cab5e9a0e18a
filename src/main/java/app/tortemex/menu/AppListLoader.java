/*
 * Builds the data for FavPage's app picker and is meant to run off the main thread. It queries
 * launcher activities, resolves a label for each one, sorts the list by those labels and returns
 * the labels and the list together. When the language setting is "auto", labels are the device
 * defaults. Otherwise they are read from each app's resources under a locale built from that
 * setting.
 */
package app.tortemex.menu;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class AppListLoader implements Callable<Object[]> {
    public final FavPage page;

    public AppListLoader(FavPage favPage) {
        this.page = favPage;
    }

    @Override
    public Object[] call() throws Exception {
        String str;
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> list = this.page.packageManager.queryIntentActivities(intent, 0);
        Map<ResolveInfo, String> labels = new HashMap<>(list.size());
        // "auto" keeps each app's own default label; any other value is passed to new Locale as a
        // language code.
        boolean equals = "auto".equals(this.page.language);
        for (ResolveInfo resolveInfo : list) {
            if (equals) {
                str = resolveInfo.loadLabel(this.page.packageManager).toString();
            } else {
                PackageManager packageManager = this.page.packageManager;
                // Load the label in the chosen language, falling back to the default label
                try {
                    Configuration configuration = new Configuration();
                    configuration.locale = new Locale(this.page.language);
                    Resources resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.packageName);
                    // The host app's own resources keep their configuration; only other packages
                    // are switched to the chosen locale.
                    if (!this.page.context.getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                        resources.updateConfiguration(configuration,
                                this.page.context.getResources().getDisplayMetrics());
                    }
                    // The label resource comes from the first non-zero of the ResolveInfo, its
                    // activity, then its application. If all three are zero, getString fails and
                    // the catch falls back to loadLabel.
                    int labelRes = resolveInfo.labelRes;
                    if (labelRes == 0) {
                        labelRes = resolveInfo.activityInfo.labelRes;
                    }
                    if (labelRes == 0) {
                        labelRes = resolveInfo.activityInfo.applicationInfo.labelRes;
                    }
                    str = resources.getString(labelRes);
                } catch (Exception e) {
                    str = resolveInfo.loadLabel(this.page.packageManager).toString();
                }
            }
            labels.put(resolveInfo, str);
        }
        FavPage favPage = this.page;
        Collections.sort(list, new AppLabelComparator(favPage, labels));
        // Index 0 holds the label map and index 1 the sorted list, the order AppListLoadedConsumer
        // casts them in.
        return new Object[]{labels, list};
    }
}
