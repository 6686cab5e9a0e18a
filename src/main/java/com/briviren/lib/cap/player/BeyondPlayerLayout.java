/*
 * A frame layout that inflates a video player UI and drives playback controls around the VideoView
 * of its PlayerView. Two messages on the view's own Handler do its timing: MSG_PROGRESS_UPDATE
 * refreshes the position bar and time text and then reschedules itself at the next whole-second
 * boundary, and MSG_CONTROLS_HIDE fades the play button, bottom bar and volume panel out. Taps,
 * double taps, the play button, seek bar drags and volume keys cancel or re-arm those messages.
 * Attaching to the window restarts the progress loop when video is playing, and detaching stops it
 * and the orientation sensor. Host code supplies media through setData and is notified through
 * PlayerCallback.
 */
package com.briviren.lib.cap.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.imagecapture.LayoutIds;
import app.imagecapture.ViewIds;
import app.media.util.OrientationSensor;
import app.media.util.PlaybackCompletionListener;
import app.media.util.PlaybackListener;
import app.media.util.TimeClickListener;
import app.media.util.VideoPreparedListener;
import app.popup.DeviceCapabilities;
import app.shape.BackgroundHelper;
import app.shape.VariantShape;
import app.ui.display.MediaUtils;
import app.ui.display.ScreenUtils;
import app.util2.ViewStringUtils;

/**
 * Acts as its own Handler callback, play-button click listener and PlayerView gesture receiver, so
 * all three event sources feed the same methods and the same message queue.
 */
public class BeyondPlayerLayout extends FrameLayout
        implements Handler.Callback, View.OnClickListener, PlayerView.PlayerGestureCallback {

    private static final int MSG_PROGRESS_UPDATE = 100;
    private static final int MSG_CONTROLS_HIDE = 101;
    /**
     * Delay before the controls fade after being shown or after playback starts; releasing a
     * slider uses a shorter 1500 ms instead.
     */
    private static final int DEFAULT_CONTROLS_HIDE_DELAY_MILLIS = 3000;

    /**
     * Serves both the position bar (seekBar2) and the volume bar (seekBar1), which it tells apart
     * by identity; the same instance is also given to playerView as its seekListener.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user changes act, so the setProgress calls made by updateProgress do not seek
            // the video. Progress maps linearly onto duration using long arithmetic: with duration
            // 120000 ms, max 1080 and progress 270, the target is 30000 ms.
            if (seekBar == seekBar2 && fromUser) {
                long duration = videoView.getDuration();
                long newPosition = (duration * progress) / seekBar2.getMax();
                videoView.seekTo((int) newPosition);
                timeView.setText(MediaUtils.formatTime((int) newPosition));
            } else if (seekBar == seekBar1 && fromUser) {
                // Volume bar progress is the raw stream volume index, because the constructor sets
                // the bar's max to the stream's maximum; flag 0 asks for no system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                updateVolumeIcon();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the periodic update and sets seekingProgress, so neither the timer nor
            // updateProgress moves the thumb under the finger, and keeps the bottom bar visible
            // while dragging.
            if (seekBar == seekBar2) {
                seekingProgress = true;
                cancelAutoHide();
                bottomBar.setVisibility(View.VISIBLE);
                handler.removeMessages(MSG_PROGRESS_UPDATE);
            } else if (seekBar == seekBar1) {
                cancelAutoHide();
                volumeBarContainer.setVisibility(View.VISIBLE);
                volumeBarContainer.setAlpha(1f);
                updateVolumeIcon();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A forced text update shows the final position; the hide timer is then re-armed at
            // 1.5 s and the progress loop restarted.
            if (seekBar == seekBar2) {
                seekingProgress = false;
                updateProgress(true);
                updatePlayButtonIcon();
                handler.sendEmptyMessageDelayed(MSG_CONTROLS_HIDE, 1500);
                handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
            } else if (seekBar == seekBar1) {
                handler.sendEmptyMessageDelayed(MSG_CONTROLS_HIDE, 1500);
            }
        }

    };
    /**
     * Records whether the window last had focus, so that regaining focus after a loss can be
     * detected.
     */
    public boolean windowFocused = true;
    public int pendingState;
    public PlayerCallback callback;
    public TextView durationView;
    public View bottomBar;
    public ImageView playButton;
    public SeekBar seekBar2;
    public TextView timeView;
    public Drawable volumeOnIcon;
    public Drawable volumeOffIcon;
    public ViewGroup volumeBarContainer;
    public ImageView volumeIcon;
    public Uri dataUri;
    public int orientation;
    public Handler handler;
    public AudioManager audioManager;
    public PlayerView playerView;
    public VolumeBar seekBar1;
    public VideoView videoView;
    public Animator controlsAnimator;
    /**
     * True while the user drags the position bar; updateProgress then leaves the thumb and the
     * time text alone.
     */
    public boolean seekingProgress;
    public int mediaHeight;
    /**
     * When true, the time text shows the remaining time with a leading minus sign.
     */
    public boolean showRemainingTime;
    public int mediaWidth;
    public OrientationSensor orientationListener;
    /**
     * Cached by updateProgress, and 0 until the first update runs.
     */
    public int mediaDuration;

    /**
     * Each findViewById here relies on the inflated player layout containing that id; a missing id
     * leaves a null field, and later dereferences throw NullPointerException.
     */
    public BeyondPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), LayoutIds.player, this);
        bottomBar = findViewById(ViewIds.bottom_bar);
        volumeBarContainer = findViewById(ViewIds.volume_bar);
        volumeIcon = volumeBarContainer.findViewById(ViewIds.vol_icon);

        // Read once here and used by the sensor mapping in setScreenOrientation; this class does
        // not update it afterwards.
        orientation = getResources().getConfiguration().orientation;
        handler = new Handler(this);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        seekBar1 = volumeBarContainer.findViewById(ViewIds.volume);
        seekBar1.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar1.setProgress(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC));

        playButton = findViewById(ViewIds.play);
        playButton.setOnClickListener(this);
        BackgroundHelper.applyBackground(playButton);

        seekBar2 = findViewById(ViewIds.seek);
        // Positions are scaled against this max from ScreenUtils.getMaxScreenSize, not against
        // milliseconds.
        seekBar2.setMax(ScreenUtils.getMaxScreenSize(getContext()));
        seekBar2.setProgress(0);
        seekBar2.setOnSeekBarChangeListener(seekBarListener);

        float res = getResources().getDisplayMetrics().density;
        durationView = findViewById(ViewIds.duration);
        durationView.setTextColor(0xccffffff);
        // The shadow radius and offset scale with density: at density 2, the radius is 1 px and
        // the offset 0.5 px. The text color is white at alpha 204.
        durationView.setShadowLayer(res / 2, res / 4, res / 4, 0xff000000);
        timeView = findViewById(ViewIds.time);
        timeView.setTextColor(0xccffffff);
        timeView.setShadowLayer(res / 2, res / 4, res / 4, 0xff000000);
        timeView.setOnClickListener(new TimeClickListener(this));

        playerView = findViewById(ViewIds.player);
        playerView.edgeFlags = 1;
        if (playerView.verticalSeekBar != null) {
            playerView.verticalSeekBar.setEnabled(false);
        }
        playerView.gestureCallback = this;
        playerView.horizontalSeekBar = seekBar2;
        playerView.verticalSeekBar = seekBar1;
        playerView.seekListener = seekBarListener;
        PlaybackListener playbackListener = new PlaybackListener(this);
        playerView.videoView.setOnPreparedListener(new VideoPreparedListener(
                playerView, playbackListener
        ));
        videoView = playerView.videoView;
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        // Draws the initial icon from the current playing state.
        updatePlayButtonIcon();
    }

    /**
     * Static helper that lets callers holding a layout reference refresh its play icon.
     */
    public static void refreshPlayIcon(BeyondPlayerLayout playerView) {
        playerView.updatePlayButtonIcon();
    }

    /**
     * A double tap toggles play and pause, then reports the tap to the callback if one is set.
     */
    @Override
    public void onDoubleTap2() {
        togglePlayback();
        if (callback != null) {
            callback.onPlayerTapped();
        }
    }

    /**
     * Drops any pending hide message, so a following schedule replaces the pending hide rather
     * than adding a second one.
     */
    public void cancelAutoHide() {
        handler.removeMessages(MSG_CONTROLS_HIDE);
    }

    public final void scheduleAutoHide(int delayMillis) {
        handler.sendEmptyMessageDelayed(MSG_CONTROLS_HIDE, delayMillis);
    }

    /**
     * Clears the stored Uri and stops playback; any Throwable thrown by stopPlayback is swallowed.
     */
    public void release() {
        dataUri = null;
        if (playerView != null) {
            try {
                if (playerView.videoView != null) {
                    playerView.videoView.stopPlayback();
                }
            } catch (Throwable e) {
                //ignore
            }

        }
    }

    /**
     * Notifies the callback first, then fades the play button, the bottom bar and, only if it is
     * visible, the volume panel to transparent over 300 ms.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void hideControls() {

        if (callback != null) {
            callback.onControlsHidden();
        }
        ObjectAnimator an1 = ObjectAnimator.ofFloat(
                playButton, View.ALPHA, 0f);
        ObjectAnimator an21 = ObjectAnimator.ofFloat(
                bottomBar, View.ALPHA, 0f);
        ObjectAnimator objectAnimator = null;
        if (volumeBarContainer.getVisibility() == View.VISIBLE) {
            objectAnimator = ObjectAnimator.ofFloat(volumeBarContainer, View.ALPHA, 0f);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once faded, the views become INVISIBLE; the bottom bar and volume panel get
                // alpha 1 back, and the play button gets image alpha 255.
                playButton.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.INVISIBLE);
                volumeBarContainer.setVisibility(View.INVISIBLE);
                playButton.setImageAlpha(255);
                bottomBar.setAlpha(1f);
                volumeBarContainer.setAlpha(1f);
            }
        });
        // Kept so that onSingleTap can ignore taps while this fade is running.
        controlsAnimator = animatorSet;
        animatorSet.setDuration(300);
        if (objectAnimator == null) {
            animatorSet.playTogether(an1, an21);
        } else {
            animatorSet.playTogether(an1, an21, objectAnimator);
        }
        animatorSet.start();
    }

    @Override
    public void onSingleTap() {
        // Taps are ignored while a show or hide animation runs, which keeps animators from
        // overlapping; the play button's visibility decides whether the tap hides or shows the
        // controls.
        if (controlsAnimator == null || !controlsAnimator.isRunning()) {
            if (playButton.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                cancelAutoHide();
                showControls();
                if (playerView.isPlaying()) {
                    scheduleAutoHide(DEFAULT_CONTROLS_HIDE_DELAY_MILLIS);
                }
            }
        }
    }

    public Uri getData() {
        return dataUri;
    }

    public int getDuration() {
        return mediaDuration;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    /**
     * Returns the Uri's path component, or null before setData or after release.
     */
    public String getMediaPath() {
        return dataUri == null ? null : dataUri.getPath();
    }

    public int getMediaWidth() {
        return mediaWidth;
    }

    public View getPlayButton() {
        return playButton;
    }

    /**
     * Makes the play button and bottom bar visible and then animates their alpha to 1 over 300 ms;
     * the play button starts from whatever view alpha the last hide left it at.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void showControls() {

        if (callback != null) {
            callback.onControlsShown();
        }
        playButton.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);

        ObjectAnimator an1 = ObjectAnimator.ofFloat(
                playButton, View.ALPHA, 1f);
        ObjectAnimator an21 = ObjectAnimator.ofFloat(
                bottomBar, View.ALPHA, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        controlsAnimator = animatorSet;
        animatorSet.setDuration(300);
        animatorSet.playTogether(an1, an21);
        animatorSet.start();
    }

    /**
     * Returns true for every message, marking it as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS_UPDATE: {
                // The time text is refreshed only while the bottom bar is visible; the bar's thumb
                // is updated either way unless the user is dragging.
                int position = updateProgress(bottomBar.getVisibility() == View.VISIBLE);
                // Schedules the next tick at the next whole-second boundary of the returned time:
                // position 2350 gives a delay of 650, landing at 3000. When remaining time is
                // shown and the text is updated, the value is the remaining time instead, so
                // duration 10000 and position 2350 give 7650 and a delay of 350.
                final int delay = 1000 - (position % 1000);
                handler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, delay);
                break;
            }
            case MSG_CONTROLS_HIDE: {
                hideControls();
                break;
            }
        }
        return true;
    }

    /**
     * Pausing stops the progress loop and the hide timer and brings the controls back if they are
     * hidden; starting kicks the loop off at once and arms the 3 s hide.
     */
    public final void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeMessages(MSG_PROGRESS_UPDATE);
            cancelAutoHide();
            if (playButton.getVisibility() != View.VISIBLE) {
                playButton.setVisibility(View.VISIBLE);
                cancelAutoHide();
                showControls();
                if (playerView.isPlaying()) {
                    scheduleAutoHide(DEFAULT_CONTROLS_HIDE_DELAY_MILLIS);
                }
            }
        } else {
            videoView.start();
            handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
            scheduleAutoHide(DEFAULT_CONTROLS_HIDE_DELAY_MILLIS);
        }
        updatePlayButtonIcon();
    }

    public final void updatePlayButtonIcon() {
        // Uses shape variant 1 while playing and 0 otherwise, tinted white at alpha 204.
        MediaUtils.setShapeImage(playButton, new VariantShape(videoView.isPlaying() ? 1 : 0), 0xccffffff);
    }

    /**
     * Updates the seek bar and, if asked, the time text.
     *
     * @return the time that is shown (remaining time when counting down)
     */
    public final int updateProgress(boolean updateText) {
        int duration = videoView.getDuration();
        if (mediaDuration != duration) {
            mediaDuration = duration;
        }
        // Widening max to long keeps max * position from overflowing int; 1080 * 3600000 ms
        // already exceeds 2^31.
        long max = seekBar2.getMax();
        int position = videoView.getCurrentPosition();

        // A zero or negative duration, as reported before the media is ready, skips the thumb
        // update and so avoids dividing by zero.
        if (duration > 0 && !seekingProgress) {
            seekBar2.setProgress((int) ((max * position) / duration));
        }
        int bufferPercentage = videoView.getBufferPercentage();
        // Buffer percentage maps onto the same scale: 50% of max 1080 gives secondary progress
        // 540.
        seekBar2.setSecondaryProgress((int) (max * bufferPercentage / 100));
        if (updateText && !seekingProgress) {
            String prefix = "";
            // Remaining time replaces the position only when the text is updated; otherwise the
            // raw position is returned.
            if (showRemainingTime && duration > 0) {
                prefix = "-";
                position = duration - position;
            }
            timeView.setText(ViewStringUtils.newBuilderWith(prefix).append(MediaUtils.formatTime(position)).toString());
        }
        return position;
    }

    public final void updateVolumeIcon() {
        // Chooses the on or off icon from the bar's position. A host-set icon is used as is;
        // otherwise the framework drawable is looked up by name once and cached in the same field.
        boolean volumeOn = seekBar1.getProgress() > 0;
        Drawable icon = volumeOn ? volumeOnIcon : volumeOffIcon;
        if (icon == null) {
            Resources res = getResources();
            Drawable drawable = null;
            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable then throws; that
                // or any other Throwable falls through to a transparent ColorDrawable(0).
                drawable = res.getDrawable(res.getIdentifier(
                        volumeOn ? "ic_volume_small" : "ic_volume_off_small",
                        "drawable", "android"));
            } catch (Throwable r) {
                //ignore
            }
            if (drawable == null) {
                drawable = new ColorDrawable(0);
            }
            if (volumeOn) {
                volumeOnIcon = drawable;
            } else {
                volumeOffIcon = drawable;
            }
            icon = drawable;
        }
        // Skips setImageDrawable when the icon is unchanged.
        if (icon != volumeIcon.getDrawable()) {
            volumeIcon.setImageDrawable(icon);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        cancelAutoHide();
        if (orientationListener != null) {
            orientationListener.register();
        }
        if (videoView.isPlaying()) {
            // Removing before sending leaves a single progress chain rather than two interleaved
            // ones.
            handler.removeMessages(MSG_PROGRESS_UPDATE);
            handler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
        }
        // The controls start hidden on each attach.
        playButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.play) {
            togglePlayback();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both message types so no handler callback touches the view after detach, and
        // pauses the orientation sensor without discarding it, so the next attach can register it
        // again.
        playButton.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.INVISIBLE);
        cancelAutoHide();
        handler.removeMessages(MSG_PROGRESS_UPDATE);
        if (orientationListener != null) {
            orientationListener.unregister();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the volume keys: the music stream moves one step, the in-view volume panel
        // fades in if hidden, and it is scheduled to hide after 1.5 s.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Multiplying by 0 or 1 selects either FLAG_SHOW_UI or no flags at all.
            int flags = AudioManager.FLAG_SHOW_UI * (DeviceCapabilities.shouldShowVolumeUi() ? 1 : 0);
            int d = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -1 : 1;
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, d, flags);
            cancelAutoHide();
            if (volumeBarContainer.getVisibility() != View.VISIBLE) {
                volumeBarContainer.setVisibility(View.VISIBLE);
                volumeBarContainer.setAlpha(1f);
                Animation anim = new AlphaAnimation(0, 1);
                anim.setDuration(300);
                volumeBarContainer.startAnimation(anim);
            }
            // Resyncs the bar from the stream, because the key changed the volume without going
            // through the bar.
            seekBar1.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            updateVolumeIcon();
            scheduleAutoHide(1500);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Resumes playback only when focus returns after a loss; the initial value true means the
        // first focus gain does nothing.
        if (!windowFocused && hasWindowFocus) {
            playerView.resumePlayback();
        }
        windowFocused = hasWindowFocus;
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * A null Uri is ignored, leaving the current media in place. Otherwise the Uri is passed to
     * playerView.playFromIntent inside an Intent, and the controls are scheduled to hide 500 ms
     * later.
     */
    public void setData(Uri uri) {
        if (uri == null) {
            return;
        }
        dataUri = uri;
        Intent intent = new Intent();
        intent.setData(uri);
        playerView.playFromIntent(intent, 0);
        scheduleAutoHide(500);
    }

    public void setScreenOrientation(int screenOrientation) {
        // follow the device sensor only when the system auto-rotation is switched off
        boolean register = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR
                && Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        // Creates and registers the sensor at most once; a later request that does not qualify
        // unregisters it and drops it.
        if (register && orientationListener == null) {
            orientationListener = new OrientationSensor(getContext()) {
                @Override
                @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                public void onOrientationChanged(int rotation) {
                    // In a landscape configuration the sensor's rotation index is shifted up by
                    // one, wrapping 3 to 0, so index 1 becomes 2 and maps to reverse portrait.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (++rotation > 3) {
                            rotation = 0;
                        }
                    }
                    // Indices 0 to 3 map to the four fixed orientations, and any other value falls
                    // back to SCREEN_ORIENTATION_SENSOR.
                    switch (rotation) {
                        case 0: {
                            rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            break;
                        }
                        case 1: {
                            rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            break;
                        }
                        case 2: {
                            rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                            break;
                        }
                        case 3: {
                            rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            break;
                        }
                        default: {
                            rotation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                            break;
                        }
                    }
                    PlayerCallback playerCallback = BeyondPlayerLayout.this.callback;
                    if (playerCallback != null) {
                        playerCallback.onOrientationChanged(rotation);
                    }
                }
            };
            orientationListener.register();
        } else if (!register) {
            if (orientationListener != null) {
                orientationListener.unregister();
                orientationListener = null;
            }
        }
        // The callback receives the requested orientation whether or not a sensor was set up.
        if (callback != null) {
            callback.onOrientationChanged(screenOrientation);
        }
    }

    @Override
    public void onTouchUp() {

    }

    /**
     * Hooks for the host; each call this class makes on it first checks that the callback is not
     * null.
     */
    public interface PlayerCallback {

        void onControlsHidden();

        void onControlsShown();

        /**
         * Receives ActivityInfo.SCREEN_ORIENTATION_* values, both from setScreenOrientation and
         * from the sensor mapping.
         */
        void onOrientationChanged(int screenOrientation);

        void onPlaybackCompleted();

        void onPlayerTapped();

    }
}
