/*
 * Keeps one MediaPlayer, created lazily, along with the playback state, the last position and the
 * audio-focus level. It turns focus changes and player events into start, pause, seek and volume
 * changes. Every focus change and every finished prepare runs resumePlayback, which duck, starts,
 * seeks first or pauses according to audioFocusState and playOnFocusGain. A resume that must seek
 * passes through STATE_BUFFERING and is finished in onSeekComplete. Before preparing, the owner
 * must set callback, set playOnFocusGain and record focus as non-zero; otherwise nothing here
 * starts playback.
 */
package app.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.briviren.torderia.music.MediaPlaybackService;

/**
 * Plays local files for MediaPlaybackService over one MediaPlayer. It follows audio focus (state 2
 * = focus held, 1 = may duck, 0 = none) and reports back through callback. The service itself
 * requests focus, registers the noisy receiver and sets the data source.
 */
public class MediaPlayerController implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Implemented by the service that owns the player.
     */
    public interface Callback {
        void onCompletion();

        void updatePlaybackState(String error);

        void onPlaybackError(Exception e);
    }

    public final Context context;
    public final MediaLibrary library;
    public final AudioManager audioManager;
    public final WifiManager.WifiLock wifiLock;
    public MediaPlayer mediaPlayer;
    /**
     * Holds PlaybackState constants. Only PLAYING, PAUSED and BUFFERING are set here, and the
     * initial 0 is STATE_NONE.
     */
    public int state;
    public Callback callback;
    /**
     * Milliseconds, saved on pause and after each seek. resumePlayback compares it with the
     * player's position to decide whether it must seek before starting.
     */
    public int resumePosition;
    /**
     * True while a start waits for focus or for the player to be ready; resumePlayback clears it
     * once focus is non-zero.
     */
    public boolean playOnFocusGain;
    public int audioFocusState = 0;
    public String currentMediaId;
    /**
     * Only cleared here. pause unregisters the receiver only when this is true, so whoever
     * registers the receiver must set it, or the unregister is skipped.
     */
    public boolean receiverRegistered;
    public final IntentFilter receiverFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Headphones unplugged: asks the service to pause, as its CMD_PAUSE command.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unplugging while paused sends nothing, because isPlaying is false then.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {
                Intent pause = new Intent(context, MediaPlaybackService.class);
                pause.setAction("com.android.music.ACTION_CMD");
                pause.putExtra("EXTRA_CMD_NAME", "CMD_PAUSE");
                context.startService(pause);
            }
        }
    };

    public MediaPlayerController(Context context, MediaLibrary library) {
        this.context = context;
        this.library = library;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // relaxResources releases the lock only while it is held, so calling it repeatedly does
        // not throw.
        this.wifiLock = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "music_lock");
    }

    /**
     * A play request waiting for focus counts as playing.
     */
    public boolean isPlaying() {
        return playOnFocusGain || (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public void pause() {
        // Only the playing state pauses the player, stores its position and gives up focus. From
        // any other state the state is still set to PAUSED and the owner is notified.
        if (state == PlaybackState.STATE_PLAYING) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // The position is read after pausing, so a later resume restarts at exactly the
                // paused point.
                resumePosition = mediaPlayer.getCurrentPosition();
            }
            // false keeps the player prepared, so a resume needs no new data source.
            relaxResources(false);
            giveUpAudioFocus();
        }
        state = PlaybackState.STATE_PAUSED;
        if (callback != null) {
            callback.updatePlaybackState(null);
        }
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Continues a paused track from resumePosition, as far as audio focus allows.
     */
    public void resumePlayback() {
        // With no focus, a playing track is paused, while a waiting request stays pending in
        // playOnFocusGain for the next gain.
        if (audioFocusState == 0) {
            if (state == PlaybackState.STATE_PLAYING) {
                pause();
            }
        } else {
            // Ducking plays at a fifth of full volume: state 1 gives 0.2f and state 2 gives 1.0f.
            // The volume is set even when nothing starts, so regaining full focus also undoes a
            // duck.
            float volume = audioFocusState == 1 ? 0.2f : 1.0f;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
            if (playOnFocusGain) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    // If the player already stands at the saved position, it starts at once.
                    // Otherwise it seeks to resumePosition, waits in BUFFERING, and onSeekComplete
                    // starts it.
                    if (resumePosition == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();
                        state = PlaybackState.STATE_PLAYING;
                    } else {
                        mediaPlayer.seekTo(resumePosition);
                        state = PlaybackState.STATE_BUFFERING;
                    }
                }
                // Cleared even when the player is missing or already playing, so each request is
                // acted on at most once.
                playOnFocusGain = false;
            }
        }
        if (callback != null) {
            callback.updatePlaybackState(null);
        }
    }

    /**
     * Releases the wifi lock and, with releaseMediaPlayer, the player itself.
     */
    public void relaxResources(boolean releaseMediaPlayer) {
        // reset before release returns the player to idle. Setting the field to null makes
        // createMediaPlayerIfNeeded build a fresh player next time.
        if (releaseMediaPlayer && mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Creates the player on first use, otherwise resets it for a new data source.
     */
    public void createMediaPlayerIfNeeded() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // A partial wake lock keeps the CPU running during playback with the screen off;
            // setWakeMode needs the WAKE_LOCK permission.
            mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else {
            // reset puts an existing player back in the idle state, where setDataSource may be
            // called, and keeps the listeners attached.
            mediaPlayer.reset();
        }
    }

    public void giveUpAudioFocus() {
        // Focus is abandoned only when it is fully held, so the duck state 1 is left as it is. The
        // state drops to 0 only if the system grants the abandon.
        if (audioFocusState == 2 && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = 0;
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusState = 2;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            audioFocusState = 1;
        } else {
            audioFocusState = 0;
            // A short loss resumes on regain; a permanent loss does not.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Records whether the player was playing at the moment of loss. The resumePlayback
                // call below then pauses it, and a later GAIN finds the player at resumePosition
                // and starts it again.
                playOnFocusGain = mediaPlayer != null && mediaPlayer.isPlaying();
            }
        }
        resumePlayback();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepared player starts only when playOnFocusGain is set and focus is non-zero;
        // otherwise it stays prepared and the owner is only told the state.
        resumePlayback();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Stores where the seek ended, so the next resume compares against the player's real
        // position.
        resumePosition = mp.getCurrentPosition();
        // Only a seek started by resumePlayback, seen as BUFFERING, starts playback; any other
        // seek only updates the position.
        if (state == PlaybackState.STATE_BUFFERING) {
            mp.start();
            state = PlaybackState.STATE_PLAYING;
        }
        if (callback != null) {
            callback.updatePlaybackState(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            // Only the callback is told; state and resumePosition are left as they were.
            callback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onPlaybackError(new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
