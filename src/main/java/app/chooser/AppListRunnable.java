/*
 * Holds an activity and a list and, when run, replaces the items of the activity's adapter with
 * that list.
 */
package app.chooser;

import com.briviren.torderia.hover.AppChooseActivity;

import java.util.List;

public class AppListRunnable implements Runnable {
    public final AppChooseActivity activity;
    public final List apps;

    public AppListRunnable(AppChooseActivity activity, List apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void run() {
        activity.adapter.setItems(apps);
    }
}
