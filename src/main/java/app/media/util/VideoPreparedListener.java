/*
 * Wraps another prepared listener. Once the player is prepared, it copies the video size into the
 * PlayerView, picks the scale at the view's scale index from computeScales, requests a layout and
 * then forwards the call.
 */
package app.media.util;

import android.media.MediaPlayer;

import com.briviren.lib.cap.player.PlayerView;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final MediaPlayer.OnPreparedListener preparedListener;
    private final PlayerView playerView;

    public VideoPreparedListener(final PlayerView playerView, final MediaPlayer.OnPreparedListener preparedListener) {
        this.playerView = playerView;
        this.preparedListener = preparedListener;
    }

    @Override public void onPrepared(final MediaPlayer player) {
        playerView.videoWidth = player.getVideoWidth();
        playerView.videoHeight = player.getVideoHeight();
        playerView.scale = playerView.computeScales()[ playerView.scaleIndex ];
        playerView.requestLayout();

        preparedListener.onPrepared(player);
    }
}
