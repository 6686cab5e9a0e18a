/*
 * Adapts a ScreenRecorder to RecordController by setting the recorder's fields directly and
 * keeping wall-clock elapsed time alongside. start creates the recorder's handler thread and posts
 * message 0 to it; it must come before the other calls and throws if the thread already exists.
 * Pause and resume switch the recorder's paused flag under its lock and add up paused nanoseconds.
 * Elapsed time is a millisecond base plus the time since the last resume.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;
import android.os.HandlerThread;

import media.encoder.surface.ScreenRecorder;

public class RecordControllerImpl implements RecordController {

    private ScreenRecorder recorder;
    private boolean paused;
    private long resumedAt;
    private long elapsedBase;

    public RecordControllerImpl(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void start() {
        if (recorder.handlerThread != null) {
            throw new IllegalStateException();
        }
        (recorder.handlerThread = new HandlerThread("ScreenRecorder")).start();
        (recorder.handler = recorder.new RecordHandler(recorder.handlerThread.getLooper())).sendEmptyMessage(0);
        // Paused time restarts at zero with each start.
        recorder.pausedNanos.set(0L);
        resumedAt = System.currentTimeMillis();
    }

    @Override
    public void pause() {
        synchronized (recorder.lock) {
            recorder.paused = true;
            recorder.pauseStartNanos.set(System.nanoTime());
        }
        // The base is taken before paused is set, so it still includes the running span. For
        // example, base 0 and a resume 5000 ms ago give a new base of 5000.
        elapsedBase = getElapsedTime();
        paused = true;
    }

    @Override
    public void resume() {
        resumedAt = System.currentTimeMillis();
        paused = false;
        synchronized (recorder.lock) {
            recorder.paused = false;
            // Accumulate the time spent paused
            recorder.pausedNanos.addAndGet(System.nanoTime() - recorder.pauseStartNanos.get());
        }
    }

    @Override
    public void stop() {
        recorder.stop();
    }

    @Override
    public void release() {
    }

    @Override
    public String getOutputPath() {
        return recorder.savedPath;
    }

    @Override
    public boolean isPaused() {
        return recorder.paused;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public MediaProjection getMediaProjection() {
        return recorder.mediaProjection;
    }

    @Override
    public void setCallback(final RecordCallback callback) {
        recorder.callback = new ScreenRecorder.Callback() {
            @Override
            public void onStop(Throwable error) {
                callback.onStop(error);
            }
        };
    }

    @Override
    public long getElapsedTime() {
        // While running, a base of 5000 with a resume 2000 ms ago gives 7000; while paused the
        // frozen base is returned.
        return paused ? elapsedBase : elapsedBase + System.currentTimeMillis() - resumedAt;
    }

}
