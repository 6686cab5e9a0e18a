/*
 * Touch listener whose result depends only on whether the activity's media set view is visible.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.briviren.torderia.gallery.MediaBrowserActivity;

public class MediaSetTouchListener implements View.OnTouchListener {
    public final MediaBrowserActivity activity;

    public MediaSetTouchListener(MediaBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the event; INVISIBLE and GONE both return false, so the touch
        // reaches the view's own handling.
        return activity.mMediaSetView.getVisibility() == View.VISIBLE;
    }
}
