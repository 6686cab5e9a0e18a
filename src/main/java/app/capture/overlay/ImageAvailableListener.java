/*
 * Gates frames from the capture reader: the first frame sets ScreenCapture.imageInFlight and
 * schedules an ImageProcessTask with this listener and the reader on the capture's handler.
 */
package app.capture.overlay;

import android.media.ImageReader;
import android.os.Bundle;

/**
 * ImageReader 帧可用监听器
 * 仅处理首帧，通过 handler 延迟 200ms 后交给 ImageProcessTask 处理。
 */
public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final ScreenCapture screenCapture;
    public final Bundle bundle;

    public ImageAvailableListener(ScreenCapture capture, Bundle b) {
        screenCapture = capture;
        bundle = b;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // requestCapture clears this flag for each new capture, so only one task is scheduled per
        // request.
        if (screenCapture.imageInFlight) return;
        screenCapture.imageInFlight = true;
        screenCapture.handler.postDelayed(new ImageProcessTask(this, reader), 200L);
    }
}
