/*
 * Opens a video by its id, first with the vnd.youtube scheme and then, if IntentUtils.startIntent
 * returns false, with the web watch address built from the same id.
 */
package app.settings.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.display.IntentUtils;
import com.briviren.torderia.ui.GestureSettingsActivity;

public class YoutubeLinkClickListener implements View.OnClickListener {

    private final GestureSettingsActivity activity;
    private final String videoId;

    public YoutubeLinkClickListener(GestureSettingsActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        // The app scheme is tried first, so a handler for it is preferred; the web address is used
        // only when that first startIntent call returns false.
        if (!IntentUtils.startIntent(activity,
                new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId)))) {
            IntentUtils.startIntent(activity,
                    new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + videoId)));
        }
    }
}
