package app.music.ui;

import com.briviren.torderia.music.MediaAppsActivity;

/**
 * Answers each row with the selection held by the list adapter's activity.
 */
public class MediaAppsListenerAdapter implements MediaAppsActivity.AppSelectListener {
    public final MediaAppsActivity.AppListAdapter adapter;

    public MediaAppsListenerAdapter(MediaAppsActivity.AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public String getSelectedApp() {
        return adapter.getSelectedApp();
    }
}
