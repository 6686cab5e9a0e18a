package app.music.ui;

import com.briviren.torderia.music.MediaAppsActivity;

/**
 * Declares no methods itself; it only keeps the given list adapter.
 */
public class MediaAppsListenerAdapter implements MediaAppsActivity.AppSelectListener {
    public final MediaAppsActivity.AppListAdapter listener;

    public MediaAppsListenerAdapter(MediaAppsActivity.AppListAdapter listener) {
        this.listener = listener;
    }
}
