/*
 * Runs a surface-based screen recording on one handler thread: setup creates encoders, microphone,
 * muxer and virtual display, a self-reposting drain message moves PCM into the audio encoder and
 * encoded output into the muxer, and a stop message or any exception tears everything down once
 * and reports to the callback. The muxer starts only after every encoder in use has reported its
 * output format; samples produced before that are released unwritten. Written timestamps are
 * shifted back by the total paused time and forced to rise strictly per track. stop() may be
 * called from another thread; the volatile quit flag halts the drain loop before finish runs.
 */
package media.encoder.surface;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import app.screenrecord.config.AudioConfig;
import app.screenrecord.config.VideoConfig;

/**
 * Records the screen through MediaCodec: the projection's virtual display draws into the video
 * encoder's input surface, the microphone (when an audio config is given) feeds an AAC encoder,
 * and both tracks are muxed into one MP4 at savedPath. RecordControllerImpl starts the handler
 * thread and drives pause and resume; samples that arrive while paused are dropped and the paused
 * time is taken out of the timestamps.
 */
public class ScreenRecorder {
    /**
     * Supplies the mime type, optional codec name, size, bit rate, frame rate and key-frame
     * interval used by prepare.
     */
    public final VideoConfig videoConfig;
    /**
     * When null, no microphone or audio encoder is created and the muxer starts with the video
     * track alone.
     */
    public final AudioConfig audioConfig;
    public final int dpi;
    public final MediaProjection mediaProjection;
    /**
     * Output MP4 path; the muxer creates it in prepare, and it is playable only if the muxer
     * started.
     */
    public final String savedPath;
    /**
     * Set by the owner before message 0 is sent; stop() skips the shutdown handshake while this is
     * null.
     */
    public HandlerThread handlerThread;
    public Handler handler;
    public Callback callback;
    public final Object lock = new Object();
    /**
     * While true, every encoded sample is released without being written.
     */
    public boolean paused;
    /**
     * Total paused time in nanoseconds, subtracted (as microseconds) from every written timestamp.
     */
    public final AtomicLong pausedNanos = new AtomicLong();
    public final AtomicLong pauseStartNanos = new AtomicLong();

    public MediaCodec videoEncoder;
    public MediaCodec audioEncoder;
    public AudioRecord audioRecord;
    /**
     * Minimum AudioRecord buffer size in bytes; it also caps how much each feedAudio call reads.
     */
    public int audioBufferSize;
    public MediaMuxer muxer;
    public VirtualDisplay virtualDisplay;
    /**
     * -1 until the matching encoder reports its output format and its track is added to the muxer.
     */
    public int videoTrack = -1;
    public int audioTrack = -1;
    public boolean muxerStarted;
    /**
     * False until the first video key frame is written; video frames before it are dropped.
     */
    public boolean keyFrameWritten;
    /**
     * Makes finish run only once, whether reached through message 2 or an exception.
     */
    public boolean finished;
    /**
     * Last presentation time written on each track, in microseconds; the next sample on that track
     * must be later.
     */
    public long lastVideoUs;
    public long lastAudioUs;
    /**
     * Volatile because stop() writes it from another thread while the drain loop reads it.
     */
    public volatile boolean quit;

    public ScreenRecorder(VideoConfig videoConfig, AudioConfig audioConfig, int dpi,
                          MediaProjection mediaProjection, String savedPath) {
        this.videoConfig = videoConfig;
        this.audioConfig = audioConfig;
        this.dpi = dpi;
        this.mediaProjection = mediaProjection;
        this.savedPath = savedPath;
    }

    /**
     * Ends the recording and waits up to 3 s for the recording thread to finish the file, so the
     * MP4 is complete when this returns.
     */
    public void stop() {
        // Set first so a message 1 already queued returns without draining again.
        quit = true;
        if (handlerThread != null) {
            // Message 2 runs finish on the recording thread, the thread that uses the codecs and
            // muxer.
            handler.sendEmptyMessage(2);
            // quitSafely still delivers messages already due, so message 2 runs before the looper
            // stops.
            handlerThread.quitSafely();
            try {
                // If 3 s pass or the wait is interrupted, stop returns anyway and finish may still
                // be running.
                handlerThread.join(3000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Sets up in order: video encoder and its input surface, optional microphone and audio
     * encoder, muxer, then the virtual display that starts drawing into the surface. An exception
     * escapes to RecordHandler, which calls finish to release whatever was already created.
     */
    public final void prepare() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(videoConfig.mimeType, videoConfig.width, videoConfig.height);
        // Input comes from a Surface, so COLOR_FormatSurface is the colour format instead of a YUV
        // layout.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfig.iFrameInterval);
        videoEncoder = createCodec(videoConfig.codecName, videoConfig.mimeType);
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        Surface surface = videoEncoder.createInputSurface();
        videoEncoder.start();
        if (audioConfig != null) {
            // Any microphone or audio encoder failure is reported as EncoderSurfaceException, which
            // the app answers with the microphone dialog.
            try {
                // channelCount 2 selects stereo input; every other value records mono.
                int channelConfig = audioConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
                audioBufferSize = AudioRecord.getMinBufferSize(audioConfig.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
                // The record buffer is twice the minimum, e.g. a 3,840-byte minimum gives 7,680
                // bytes, while each read takes at most one minimum.
                audioRecord = new AudioRecord(audioConfig.audioSource, audioConfig.sampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT, audioBufferSize * 2);
                MediaFormat audioFormat = MediaFormat.createAudioFormat(audioConfig.mimeType, audioConfig.sampleRate, audioConfig.channelCount);
                audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, audioConfig.profile);
                audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioConfig.bitRate);
                audioEncoder = createCodec(audioConfig.codecName, audioConfig.mimeType);
                audioEncoder.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
                audioRecord.startRecording();
                // startRecording can leave the recorder stopped without throwing, so the state is
                // checked and turned into an exception.
                if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    throw new IllegalStateException("microphone not recording");
                }
            } catch (Exception e) {
                throw new EncoderSurfaceException(e);
            }
        }
        // Created here but started only in drainEncoder, once every track's format is known.
        muxer = new MediaMuxer(savedPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Sized like the video format, the display draws the projected screen into the encoder's
        // input surface; creating it last means frames arrive only after encoders and muxer exist.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display", videoConfig.width,
                videoConfig.height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC, surface, null, null);
    }

    /**
     * A non-null codecName picks that exact codec; otherwise the platform's default encoder for
     * mimeType is used.
     */
    public static MediaCodec createCodec(String codecName, String mimeType) throws Exception {
        return codecName != null ? MediaCodec.createByCodecName(codecName) : MediaCodec.createEncoderByType(mimeType);
    }

    public final void feedAudio() {
        // Timeout 0: when every input buffer is busy the call returns at once and the next message
        // 1 tries again.
        int index = audioEncoder.dequeueInputBuffer(0);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = audioEncoder.getInputBuffer(index);
        buffer.clear();
        // Reads at most one minimum buffer (about 20 ms) so the video output is drained often.
        int read = audioRecord.read(buffer, Math.min(buffer.remaining(), audioBufferSize));
        // A failed read (negative result) queues an empty buffer; the timestamp is monotonic time
        // in microseconds, e.g. 5,000,000,000 ns becomes 5,000,000 µs.
        audioEncoder.queueInputBuffer(index, 0, Math.max(read, 0), System.nanoTime() / 1000, 0);
    }

    /**
     * Takes every ready output buffer from one encoder until it reports nothing more, adding a
     * track on a format change and writing data samples. Video waits up to 10 ms (10000 µs) for
     * output and audio not at all, so each drain pass is paced by the video encoder.
     */
    public final void drainEncoder(MediaCodec encoder, boolean video) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, video ? 10000 : 0);
            // Arrives once per encoder before its first data buffer; the format carries the
            // codec-specific data the muxer needs.
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                int track = muxer.addTrack(encoder.getOutputFormat());
                if (video) {
                    videoTrack = track;
                } else {
                    audioTrack = track;
                }
                // The muxer starts once every track it will carry is known.
                if (videoTrack >= 0 && (audioEncoder == null || audioTrack >= 0)) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                writeSample(encoder, index, info, video);
            } else if (index != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                return;
            }
        }
    }

    /**
     * Writes one encoded buffer when allowed and always releases it, so the encoder never runs out
     * of output buffers.
     */
    public final void writeSample(MediaCodec encoder, int index, MediaCodec.BufferInfo info, boolean video) {
        // Codec-config buffers are skipped because that data already reached the muxer in the
        // track format; empty buffers and anything before the muxer starts are dropped too.
        boolean write = muxerStarted && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0;
        synchronized (lock) {
            if (paused) {
                write = false;
            }
        }
        // The video track must begin with a key frame to be playable.
        if (write && video && !keyFrameWritten) {
            // Audio is never held back here, and once a key frame is written later non-key frames
            // pass.
            keyFrameWritten = (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
            write = keyFrameWritten;
        }
        if (write) {
            // Paused time is removed: a sample at 12,000,000 µs after 2,000,000,000 ns of pause is
            // written at 10,000,000 µs.
            long pts = info.presentationTimeUs - pausedNanos.get() / 1000;
            long last = video ? lastVideoUs : lastAudioUs;
            // Timestamps must rise strictly per track: with lastVideoUs 10,000,000 a computed
            // 9,990,000 becomes 10,000,001; since last starts at 0, a first pts of 0 or below
            // becomes 1.
            if (pts <= last) {
                pts = last + 1;
            }
            info.presentationTimeUs = pts;
            ByteBuffer data = encoder.getOutputBuffer(index);
            data.position(info.offset);
            data.limit(info.offset + info.size);
            muxer.writeSampleData(video ? videoTrack : audioTrack, data, info);
            if (video) {
                lastVideoUs = pts;
            } else {
                lastAudioUs = pts;
            }
        }
        // Released with render false because the output goes to the muxer, never to a surface.
        encoder.releaseOutputBuffer(index, false);
    }

    /**
     * Releases everything once and reports to the callback. A muxer that never started leaves no
     * playable file.
     */
    public final void finish(Throwable error) {
        if (finished) {
            return;
        }
        finished = true;
        // Also set quit so a message 1 still queued after an error stops the loop.
        quit = true;
        // The display goes first so no new frames are drawn into the encoder surface while it
        // stops.
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (audioRecord != null) {
            try {
                // stop can throw when recording never started; that is ignored so release still
                // runs.
                audioRecord.stop();
            } catch (Exception ignored) {
            }
            audioRecord.release();
        }
        // Each codec is stopped then released; a failing stop, e.g. after a codec error, does not
        // skip release.
        for (MediaCodec codec : new MediaCodec[]{videoEncoder, audioEncoder}) {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
        }
        if (muxer != null) {
            try {
                // Stopping a muxer that never started would throw, so only a started one is
                // stopped.
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                // A muxer stop failure is reported only when there is no earlier error, so the
                // first cause reaches the callback.
                if (error == null) {
                    error = e;
                }
            }
            muxer.release();
        }
        // Quits the looper here too, for the exception path where stop was never called.
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
        if (callback != null) {
            // error is null after a normal stop.
            callback.onStop(error);
        }
    }

    public interface Callback {
        void onStop(Throwable error);
    }

    /**
     * Message 0 prepares and starts, 1 drains the encoders and repeats until stopped, 2 finishes.
     */
    public class RecordHandler extends Handler {
        public RecordHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message 1 re-posts itself instead of looping, so message 2 queued by stop can run
         * between passes.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    prepare();
                    sendEmptyMessage(1);
                } else if (msg.what == 1) {
                    if (quit || finished) {
                        return;
                    }
                    // Audio is fed and drained before video on each pass; with no audio config
                    // only video is drained.
                    if (audioEncoder != null) {
                        feedAudio();
                        drainEncoder(audioEncoder, false);
                    }
                    drainEncoder(videoEncoder, true);
                    sendEmptyMessage(1);
                } else if (msg.what == 2) {
                    finish(null);
                }
            } catch (Exception e) {
                finish(e);
            }
        }
    }
}
