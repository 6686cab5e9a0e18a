/*
 * Completion listener that first puts a BeyondPlayerLayout into its finished state and only then
 * notifies the layout's callback.
 */
package app.media.util;

import android.media.MediaPlayer;

import com.briviren.lib.cap.player.BeyondPlayerLayout;

/**
 * At the end of the video, stops the progress updates, brings the controls back with the play icon
 * and tells the layout's callback.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final BeyondPlayerLayout layout;

    public PlaybackCompletionListener(BeyondPlayerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 100 is the layout's progress-update message.
        layout.handler.removeMessages(100);
        layout.updateProgress(true);
        BeyondPlayerLayout.refreshPlayIcon(layout);
        // Cancelling the auto-hide keeps the controls on screen after playback ends instead of
        // letting them hide again.
        layout.cancelAutoHide();
        layout.showControls();
        // The callback is last because it may close the screen, as BasePlayerActivity does when
        // finishOnCompletion is set.
        if (layout.callback != null) {
            layout.callback.onPlaybackCompleted();
        }
    }
}
