/*
 * Plays the capture sound for the save popup. prepare decides once whether to load the sound,
 * playShutter plays it after capping the stream volume, and restoreVolume puts the saved level
 * back and releases the player. The popup calls these methods in that order.
 */
package app.capture.overlay;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.briviren.torderia.cn.R;

import app.lifecycle.PrefsStore;
import app.util.AppUtils;

public class ShutterSoundPlayer {
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    /**
     * -1 means playShutter never read the volume, so restoreVolume leaves the stream alone.
     */
    public int savedVolume = -1;

    public ShutterSoundPlayer() {
    }

    public void restoreVolume() {
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            int volume = this.savedVolume;
            if (volume != -1) {
                // Writes back the level read in playShutter, even when that level was never
                // lowered.
                audioManager.setStreamVolume(3, volume, 0);
            }
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            try {
                // The field still points at the released player after this call.
                mediaPlayer.release();
            } catch (Throwable ignored) {
            }
        }
    }

    public void prepare(Context context) {
        boolean headsetOn;
        boolean playSound = false;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager audioManager = this.audioManager;
        // Without an AudioManager, only the preference decides. With one, ringer modes 0 and 1, or
        // music already playing, mean no sound; otherwise a wired headset also means no sound.
        if (audioManager != null) {
            int ringerMode = audioManager.getRingerMode();
            if (!(ringerMode == 0 || ringerMode == 1 || this.audioManager.isMusicActive())) {
                try {
                    Context application = context.getApplicationContext();
                    AudioManager audioManager2 = null;
                    if (application != null) {
                        audioManager2 = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
                    }
                    if (audioManager2 == null) {
                        headsetOn = false;
                    } else if (Build.VERSION.SDK_INT < 23) {
                        headsetOn = audioManager2.isWiredHeadsetOn();
                    } else {
                        AudioDeviceInfo[] devices = audioManager2.getDevices(2);
                        int length = devices != null ? devices.length : 0;
                        int index = 0;
                        while (true) {
                            if (index >= length) {
                                headsetOn = false;
                                break;
                            }
                            AudioDeviceInfo audioDeviceInfo = devices[index];
                            if (audioDeviceInfo != null && 3 == audioDeviceInfo.getType()) {
                                headsetOn = true;
                                break;
                            }
                            index++;
                        }
                    }
                } catch (Throwable ignored) {
                    headsetOn = false;
                }
                // 插着有线耳机时不播放拍照音
                if (!headsetOn) {
                    // The preference defaults to false, so the sound stays off until it is
                    // enabled.
                    playSound = PrefsStore.getBooleanPref("capture_sound", false);
                }
            }
        } else {
            playSound = PrefsStore.getBooleanPref("capture_sound", false);
        }
        if (playSound) {
            try {
                // The player is loaded at 0.1 volume on each channel. If creation fails, the error
                // is swallowed and the player stays null, so playShutter does nothing.
                this.mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.capture);
                this.mediaPlayer.setVolume(0.1f, 0.1f);
            } catch (Throwable ignored) {
            }
        }
    }

    public void playShutter() {
        if (this.mediaPlayer != null) {
            if (this.audioManager != null) {
                try {
                    // Caps stream 3 at 80% of its maximum before playing. A maximum of 15 gives
                    // round(12.0) = 12, so a level of 14 drops to 12 while a level of 10 stays.
                    // Volume errors are logged, and the sound still plays.
                    this.savedVolume = this.audioManager.getStreamVolume(3);
                    int streamMaxVolume = this.audioManager.getStreamMaxVolume(3);
                    int streamVolume = this.audioManager.getStreamVolume(3);
                    int round = Math.round(((float) streamMaxVolume) * 0.8f);
                    if (round < streamVolume) {
                        this.audioManager.setStreamVolume(3, round, 0);
                    }
                } catch (Throwable e) {
                    AppUtils.logErrorWithCaller("", e);
                }
            }
            try {
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
