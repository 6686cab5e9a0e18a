/*
 * Click listener that sends a tap on its view to the activity's onBackPressed, so the view runs
 * the same back handling as the back key.
 */
package app.ui.handlers;

import android.view.View;

import com.briviren.torderia.gallery.MediaBrowserActivity;

public class BackClickListener implements View.OnClickListener {
    public final MediaBrowserActivity activity;

    public BackClickListener(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
