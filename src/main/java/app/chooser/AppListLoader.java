/*
 * A Callable that returns the raw list of ResolveInfo entries for every launcher activity,
 * unsorted and without labels.
 */
package app.chooser;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.briviren.torderia.hover.AppChooseActivity;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the launcher activities of the installed apps for AppChooseActivity. Labels are resolved
 * afterwards by AppLabelLoader.
 */
public class AppListLoader implements Callable<List<ResolveInfo>> {
    public final AppChooseActivity activity;

    public AppListLoader(AppChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<ResolveInfo> call() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 adds no extra filtering. An app with several launcher activities gives several
        // entries, and the list is empty when nothing matches.
        return activity.getPackageManager().queryIntentActivities(intent, 0);
    }
}
