/*
 * Runs on the capture handler after the first-frame delay and turns that frame into a bitmap job.
 * If the screen rotation changed since the request, it releases the capture and resets the
 * floating state. Otherwise it takes the latest image, reduces the height by the status and
 * navigation bar heights chosen by the auto-crop bits, and starts an ImageCaptureThread stored on
 * the ScreenCapture, which later calls back onBitmapReady. A missing image or any thrown error
 * resets the floating state and reports a step.
 */
package app.capture.overlay;

import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;

import app.action.ActionHelper;
import app.chooser.FloatDotManager;
import app.imagecapture.ImageCaptureThread;
import app.ui.display.ScreenUtils;
import app.util.AppUtils;

import com.briviren.torderia.app.TouchApp;

public class ImageProcessTask implements Runnable {
    public final ImageAvailableListener listener;
    public final ImageReader reader;

    public ImageProcessTask(ImageAvailableListener listener, ImageReader reader) {
        this.listener = listener;
        this.reader = reader;
    }

    @Override
    public void run() {
        ScreenCapture capture = listener.screenCapture;
        ImageReader imageReader = reader;
        Bundle bundle = listener.bundle;
        // A rotation different from the one requestCapture stored discards this frame before any
        // image is acquired.
        if (ScreenUtils.getScreenRotation(TouchApp.instance) != capture.rotation) {
            capture.releaseResources();
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
            ActionHelper.reportStep(4);
            return;
        }
        try {
            Image image = imageReader.acquireLatestImage();
            if (image != null) {
                int w = capture.getWidth();
                int h = capture.getHeight();
                int autoCrop = CapSettings.getAutoCropMode();
                int stHeight = 0;
                int navHeight = 0;
                // Bit 2 of the auto-crop mode removes the status bar unless it is reported hidden;
                // stHeight is also passed to the capture thread alongside the reduced height.
                if ((autoCrop & 2) != 0 && !FloatDotManager.SharedHolder.mainTabsHolder.statusBarHidden) {
                    stHeight = ScreenUtils.getStatusBarHeight(TouchApp.instance);
                    AppUtils.logWithCaller("captureBitmap stHeight=" + stHeight);
                    h -= stHeight;
                }
                if ((autoCrop & 4) != 0 && !FloatDotManager.SharedHolder.mainTabsHolder.navBarHidden) {
                    int st = ScreenUtils.getStatusBarHeight(TouchApp.instance);
                    int sc = ScreenUtils.getRealScreenSize(TouchApp.instance).y;
                    int ac = ScreenUtils.getScreenHeight(TouchApp.instance);
                    navHeight = ScreenUtils.getNavigationBarHeight(TouchApp.instance);
                    // If the status bar plus app height already fills the real height, e.g. 80 +
                    // 2320 = 2400, no navigation bar space is counted and nothing is cropped for
                    // it.
                    if (st + ac == sc) {
                        navHeight = 0;
                    }
                    AppUtils.logWithCaller("captureBitmap ,navHeight=" + navHeight + ",screenHeight=" + sc + ",appHeight=" + ac);
                    h -= navHeight;
                }
                // Width stays full and only the height shrinks, e.g. 2400 - 80 - 120 = 2200 when
                // both bits apply.
                capture.captureThread = new ImageCaptureThread(image, w, h, 0, stHeight, capture, bundle);
                capture.captureThread.start();
            } else {
                FloatDotManager.SharedHolder.mainTabsHolder.reset();
                ActionHelper.reportStep(5);
            }
        } catch (Throwable t) {
            AppUtils.logWithCaller("onImageAvailable error");
            FloatDotManager.SharedHolder.mainTabsHolder.reset();
            ActionHelper.reportStep(6);
        }
    }
}
