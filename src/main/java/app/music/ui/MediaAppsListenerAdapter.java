package app.music.ui;

import com.briviren.torderia.music.MediaAppsActivity;

/**
 * Answers each row with the selection held by the list adapter's activity.
 */
public class MediaAppsListenerAdapter implements MediaAppsActivity.AppSelectListener {
    public final MediaAppsActivity.AppListAdapter listener;

    public MediaAppsListenerAdapter(MediaAppsActivity.AppListAdapter listener) {
        this.listener = listener;
    }

    @Override
    public String getSelectedApp() {
        return listener.getSelectedApp();
    }
}
