/*
 * Prepared listener for a BeyondPlayerLayout's MediaPlayer that copies the video's width, height
 * and length into the layout's fields, refreshes the play icon and starts the progress loop.
 */
package app.media.util;

import android.media.MediaPlayer;

import com.briviren.lib.cap.player.BeyondPlayerLayout;

import app.ui.display.MediaUtils;

/**
 * Once the video is prepared, stores its size and length in the layout, shows the length and
 * starts the once-per-second progress updates.
 */
public class PlaybackListener implements MediaPlayer.OnPreparedListener {
    public final BeyondPlayerLayout layout;

    public PlaybackListener(BeyondPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        layout.mediaWidth = mp.getVideoWidth();
        layout.mediaHeight = mp.getVideoHeight();
        layout.mediaDuration = mp.getDuration();
        layout.durationView.setText(MediaUtils.formatTime(layout.mediaDuration));
        BeyondPlayerLayout.refreshPlayIcon(layout);
        // 100 is the layout's progress-update message.
        layout.handler.removeMessages(100);
        layout.handler.sendEmptyMessage(100);
    }
}
