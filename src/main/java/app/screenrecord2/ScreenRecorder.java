/*
 * Records the screen into an MPEG-4 file by mirroring a MediaProjection onto a virtual display
 * that draws into a MediaRecorder's input surface. The constructor configures the recorder. start
 * creates a HandlerThread and posts message 1, whose handling prepares the recorder, creates the
 * display and starts capture off the caller's thread. pause, resume and stop drive the recorder,
 * keep any failure in error and pass it to the callback's onStop. release frees the recorder,
 * thread, projection and display, and elapsed time is recordedTime plus the running segment's
 * length.
 */
package app.screenrecord2;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.lifecycle.AppContextProvider;
import app.lifecycle.WeakCallbackHandler;
import app.screenrecord.RecordCallback;
import app.screenrecord.RecordController;
import app.screenrecord.config.AudioConfig;
import app.screenrecord.config.VideoConfig;
import app.ui.display.CloseUtils;
import app.ui.display.StorageUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ScreenRecorder implements RecordController, Handler.Callback {

    public int videoWidth;
    public int videoHeight;
    public MediaRecorder mediaRecorder;
    public String outputPath;
    public HandlerThread handlerThread;
    public Handler handler;
    public Throwable error;
    public MediaProjection mediaProjection;
    public volatile boolean started;
    public VirtualDisplay virtualDisplay;
    public RecordCallback listener;
    public int densityDpi;
    public volatile boolean recording;
    public OutputStream outputStream;
    public volatile boolean paused;
    /**
     * Wall-clock start of the current unpaused segment; recordedTime holds the total up to the
     * last pause.
     */
    public volatile long segmentStartTime;
    public long recordedTime;

    public ScreenRecorder(VideoConfig videoConfig, AudioConfig audioConfig,
                          String outputPath, int densityDpi, MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
        this.densityDpi = densityDpi;
        this.outputPath = outputPath;
        videoWidth = videoConfig.width;
        videoHeight = videoConfig.height;
        mediaRecorder = new MediaRecorder();
        // Sources must be set before setOutputFormat, and size, rate and encoders after it;
        // MediaRecorder throws IllegalStateException if this order changes.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        if (audioConfig != null) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        OutputStream fout = null;
        try {
            // A failure to open the stream is ignored, and the recorder falls back to writing by
            // path below.
            fout = StorageUtils.openOutputStream2(AppContextProvider.getAppContext(), new File(outputPath));
        } catch (Exception e) {
        }
        // A null stream, or one of another type, also takes the path branch.
        if (fout instanceof FileOutputStream) {
            outputStream = fout;
             try {
                 mediaRecorder.setOutputFile(((FileOutputStream)fout).getFD());
             }catch (Exception e){
                 mediaRecorder.setOutputFile(outputPath);
             }
        } else {
            mediaRecorder.setOutputFile(outputPath);
        }
        mediaRecorder.setVideoSize(videoConfig.width, videoConfig.height);
        mediaRecorder.setVideoEncodingBitRate(videoConfig.bitRate);
        mediaRecorder.setVideoFrameRate(videoConfig.frameRate);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //audioConfig 为空的时候表示不录制音频
        if (audioConfig != null) {
            // Mono audio. The mic source was set earlier under the same null check, so the audio
            // settings and the source stay paired.
            mediaRecorder.setAudioChannels(1);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setAudioEncodingBitRate(audioConfig.bitRate);
            mediaRecorder.setAudioSamplingRate(audioConfig.sampleRate);
        }
        RecorderLogListener logListener = new RecorderLogListener();
        mediaRecorder.setOnErrorListener(logListener);
        mediaRecorder.setOnInfoListener(logListener);
    }

    @Override
    public void pause() {
        // Pausing needs API 24 (N); older versions ignore the call, matching isAvailable and
        // isPaused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            mediaRecorder.pause();
            // getElapsedTime runs while paused is still false, so it returns the full total. For
            // example, a segment from 1000 to 6000 with nothing recorded before stores 5000.
            recordedTime = getElapsedTime();
            paused = true;
        } catch (Throwable e) {
            error = e;
            stop();
        }
    }

    @Override
    public void release() {
        mediaRecorder.release();
        if (handlerThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            handlerThread.quitSafely();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public void resume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            // The new start is stored before paused is cleared, so a reader never pairs the old
            // start with paused false. For example, resuming at 9000 after 5000 recorded gives
            // 12000 + 5000 - 9000 = 8000 at time 12000.
            segmentStartTime = System.currentTimeMillis();
            paused = false;
            mediaRecorder.resume();
        } catch (Throwable e) {
            error = e;
            stop();
        }
    }

    @Override
    public boolean isPaused() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? false : paused;
    }

    @Override
    public long getElapsedTime() {
        // Zero until message 1 has started the recorder.
        if (!recording) {
            return 0;
        }
        if (paused) {
            return recordedTime;
        }
        return System.currentTimeMillis() + recordedTime - segmentStartTime;
    }

    @Override
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 is acted on, yet every message is reported as handled.
        if (msg.what == 1) {
            try {
                mediaRecorder.prepare();
                // The recorder's surface exists only after prepare, so prepare must come first;
                // the display then renders the projected screen into that surface.
                virtualDisplay = mediaProjection.createVirtualDisplay("SystemScreenRecorder-display",
                        videoWidth,
                        videoHeight, densityDpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, mediaRecorder.getSurface(), null,
                        null);
                mediaRecorder.start();
                recording = true;
                segmentStartTime = System.currentTimeMillis();
                CloseUtils.closeQuietly(outputStream);
            } catch (Throwable throwable) {
                error = throwable;
                stop();
            }
        }
        return true;
    }

    @Override
    public boolean isAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    @Override
    public void setCallback(RecordCallback callback) {
        this.listener = callback;
    }

    @Override
    public void start() {
        // started is never cleared, so an instance records at most once.
        if (started) {
            return;
        }
        recording = false;
        error = null;
        started = true;
        handlerThread = new HandlerThread("sys-sr-record");
        handlerThread.start();
        handler = new WeakCallbackHandler<>(this, handlerThread.getLooper());
        handler.sendEmptyMessage(1);
    }

    @Override
    public void stop() {
        // MediaRecorder.stop throws when the recorder is not recording or captured no valid data.
        // The error is kept and handed to onStop, which also receives any earlier failure, because
        // error is cleared only in start.
        try {
            mediaRecorder.stop();
        } catch (Throwable e) {
            error = e;
        }
        if (listener != null) {
            listener.onStop(error);
        }
    }

    /**
     * Only logs: errors reported here neither stop the recording nor reach the callback.
     */
    public class RecorderLogListener implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            AppUtils.logWithCaller("onError,what=" + what + ",extra=" + extra);
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            AppUtils.logWithCaller("onInfo,what=" + what + ",extra=" + extra);
        }
    }
}
