/*
 * Floating volume bar shown as an overlay window at the top of the screen. The constructor picks a
 * single audio stream, music or ring, and sizes the seek bar to that stream's range. show attaches
 * the window and starts a 1200 ms hide timer on the main-thread handler. User drags write the
 * stream volume, while a content observer pushes outside volume changes back into the bar.
 * hideRunnable removes the window, stops the observer and clears the static instance.
 */
package app.tortemex.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.core.touch.volume.VolumeSettings;
import app.popup.WindowTypes;

import com.briviren.torderia.cn.R;

public class VolumePanel {
    public Context context;
    public WindowManager windowManager;
    public LayoutParams layoutParams;
    public View view;
    public ImageView iconView;
    public SeekBar seekBar;
    public VolumeObserver settingsObserver;
    public AudioManager audioManager;
    public int streamType;
    /**
     * Shared by the seek bar callback, the content observer and a runnable posted to the seek bar,
     * hence volatile.
     */
    public volatile int volume;
    public int maxLevel;
    public Handler handler;
    public int lastIndex;
    /**
     * Cleared whenever the window is removed or cannot be added.
     */
    public static VolumePanel instance;
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancelHide();
            // Runs only while attached, so a second run after removal does nothing; a failed
            // removal is ignored and the observer is still unregistered.
            if (view.getParent() != null) {
                try {
                    windowManager.removeViewImmediate(view);
                } catch (Throwable ignored) {
                }
                unregisterObserver();
                instance = null;
            }
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public VolumePanel(Context c) {
        // A main-looper handler runs the hide timers on the UI thread, whichever thread builds the
        // panel.
        handler = new Handler(Looper.getMainLooper());
        context = c.getApplicationContext();
        windowManager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        layoutParams = new LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        context.getApplicationContext();
        layoutParams.type = WindowTypes.getOverlayType();
        // Not focusable and not touch-modal, so touches outside the bar go to the windows behind
        // it while the bar still gets its own.
        layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL |
                LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | LayoutParams.FLAG_HARDWARE_ACCELERATED |
                LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = R.style.SHARE_POP_ANIM;

        view = LayoutInflater.from(context).inflate(R.layout.volume_win, null);
        iconView = (ImageView) view.findViewById(R.id.type);
        seekBar = (SeekBar) view.findViewById(R.id.seek);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // Volume type 1 forces music; otherwise music is used only if something is playing now,
        // else ring. The choice is fixed for this panel's life.
        if (VolumeSettings.getVolumeType() == 1) {
            streamType = AudioManager.STREAM_MUSIC;
        } else if (audioManager.isMusicActive()) {
            streamType = AudioManager.STREAM_MUSIC;
        } else {
            streamType = AudioManager.STREAM_RING;
        }
        switch (streamType) {
            case AudioManager.STREAM_RING:
                iconView.setImageResource(R.drawable.ic_ring_66);
                break;
            case AudioManager.STREAM_MUSIC:
                iconView.setImageResource(R.drawable.ic_music_66);
                break;
        }
        if (audioManager != null) {
            int streamMaxVolume = audioManager.getStreamMaxVolume(streamType);
            seekBar.setMax(streamMaxVolume);
            volume = audioManager.getStreamVolume(streamType);
            seekBar.setProgress(volume);
        }
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new VolumePanelTouchListener(this));
        view.setOnKeyListener(new EmptyKeyListener(this));
    }

    /**
     * Adds the bar if it is not attached, watches the system volume while it is up, shows the
     * current level and hides again 1200 ms later.
     */
    public void show() {
        // Cancelling first keeps at most one pending hide, so each show restarts the full 1200 ms.
        cancelHide();
        if (view.getParent() == null) {
            try {
                // If the overlay cannot be added, the panel is dropped: instance is cleared and no
                // observer or timer starts.
                windowManager.addView(view, layoutParams);
            } catch (Throwable e) {
                instance = null;
                return;
            }
            if (settingsObserver == null) {
                settingsObserver = new VolumeObserver(handler);
            }
            try {
                // Watches the whole Settings.System tree, so any change there re-reads the stream
                // volume.
                context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
            } catch (Throwable ig) {
            }
        }
        // Refreshed even when already attached, so a repeated show reflects the current level.
        volume = audioManager.getStreamVolume(streamType);
        seekBar.setProgress(volume);
        scheduleHide();
    }

    public final void unregisterObserver() {
        try {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Throwable ig) {

        }
    }

    public class VolumeObserver extends ContentObserver {
        public VolumeObserver(Handler handler) {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (view.getParent() == null) {
                return;
            }
            int newVolume = audioManager.getStreamVolume(streamType);
            setVolumeFromSystem(streamType, newVolume);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }
    }

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags write to the system; setProgress calls from show or
            // setVolumeFromSystem report fromUser false and are not echoed back.
            if (fromUser) {
                cancelHide();
                if (audioManager != null) {
                    int progress_ = seekBar.getProgress();
                    try {
                        // Vibrate on change; also play a sound while no music is playing.
                        int flag = (audioManager != null && !audioManager.isMusicActive()
                                ? AudioManager.FLAG_VIBRATE | AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_ALLOW_RINGER_MODES
                                : AudioManager.FLAG_VIBRATE | AudioManager.FLAG_ALLOW_RINGER_MODES)
                                & ~AudioManager.FLAG_ALLOW_RINGER_MODES;
                        // The mask strips FLAG_ALLOW_RINGER_MODES from both choices, leaving
                        // vibrate, plus play-sound while music is idle.
                        audioManager.setStreamVolume(streamType, progress_, flag);
                        // Storing the level here makes the observer's echo of this change compare
                        // equal and skip a redraw.
                        volume = progress_;
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the bar restarts the 1200 ms countdown that the drag cancelled.
            scheduleHide();
        }
    };

    public void setVolumeFromSystem(int type, int newVolume) {
        // Updates for a stream other than the one shown are dropped.
        if (type != streamType) {
            return;
        }
        if (newVolume != volume) {
            volume = newVolume;
            // Posted to the seek bar so the update runs on its UI thread and reads volume as it is
            // when the runnable runs.
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(volume);
                }
            });
        }
    }

    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public void scheduleHide() {
        handler.postDelayed(hideRunnable, 1200);
    }
}
