/*
 * Click listener that flips the layout's showRemainingTime flag and redraws the time text at once
 * in the new mode.
 */
package app.media.util;

import android.view.View;

import com.briviren.lib.cap.player.BeyondPlayerLayout;

/**
 * A tap on the time switches between elapsed and remaining time.
 */
public class TimeClickListener implements View.OnClickListener {
    public final BeyondPlayerLayout layout;

    public TimeClickListener(BeyondPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.showRemainingTime = !layout.showRemainingTime;
        layout.updateProgress(true);
    }
}
