/*
 * Operations on a screen recording session: start, pause, resume, stop, and queries for output
 * path, pause state, projection, elapsed time and a stop callback.
 */
package app.screenrecord;

import android.media.projection.MediaProjection;

public interface RecordController {

    public void start();

    public void pause();

    public void resume();

    public void stop();

    public void release();

    public String getOutputPath();

    public boolean isPaused();

    public boolean isAvailable();

    public MediaProjection getMediaProjection();

    public void setCallback(RecordCallback callback);

    public long getElapsedTime();
}
