/*
 * Turns a captured Image into a cropped Bitmap on its own thread and passes the result, with the
 * caller's Bundle, to a weakly held callback. run calls imageToBitmap, closes the Image whatever
 * happened, then delivers the bitmap unless cancelled was set. The bitmap is null when conversion
 * or cropping failed. The cancelled flag can be set from another thread and is checked between the
 * costly steps, so a cancel ends the work early and suppresses delivery.
 */
package app.imagecapture;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;

import app.util.AppUtils;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ImageCaptureThread extends Thread {
    public Image image;
    public WeakReference<BitmapCallback> callbackRef;
    public int cropWidth;
    public int cropHeight;

    public int cropX;
    public int cropY;
    /**
     * Volatile so that a cancel written by another thread is seen at the next check.
     */
    public volatile boolean cancelled;
    public Bundle extras;

    public ImageCaptureThread(Image image, int width, int height, int cropX, int cropY,
                              BitmapCallback callback, Bundle extras) {
        this.image = image;
        // Held weakly so this thread does not keep the callback alive; if the callback is
        // collected first, the result is dropped.
        this.callbackRef = new WeakReference<>(callback);
        cropWidth = width;
        this.cropX = cropX;
        this.cropY = cropY;
        cropHeight = height;
        this.extras = extras;
    }

    @Override
    public void run() {
        Bitmap bmp = null;
        try {
            bmp = imageToBitmap(image);
        } catch (Throwable throwable) {
        } finally {
            // Early returns in imageToBitmap skip its close, so the Image is released here too.
            if (image != null) {
                image.close();
            }
        }
        if (cancelled) {
            return;
        }
        // onBitmapReady runs on this capture thread, not on the thread that started it.
        BitmapCallback cb = callbackRef.get();
        if (cb != null) {
            cb.onBitmapReady(bmp, extras);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final Bitmap imageToBitmap(Image image) {
        if (cancelled) {
            return null;
        }
        if (image == null) {
            return null;
        }

        // NOTE: This buffer will been unmapped when the Image has been released
        final int width = image.getWidth();
        final int height = image.getHeight();
        final Image.Plane[] planes;
        try {
            planes = image.getPlanes();
        } catch (Throwable throwable) {
            return null;
        }
        final ByteBuffer byteBuffer = planes[0].getBuffer();
        final int pixelStride = planes[0].getPixelStride();
        final int rowStride = planes[0].getRowStride();
        // Extra pixels per row beyond the image width. For example, width 1080, pixelStride 4 and
        // rowStride 4352 give (4352 - 4320) / 4 = 8, so the bitmap is 1088 wide and the buffer
        // copies in row by row.
        final int rowPaddingPixelCount = (rowStride - (pixelStride * width)) / pixelStride;

        if (cancelled) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width + rowPaddingPixelCount, height, Bitmap.Config.ARGB_8888);

        if (cancelled) {
            return null;
        }
        bitmap.copyPixelsFromBuffer(byteBuffer);

        if (cancelled) {
            return null;
        }
        Bitmap croppedBitmap = null;
        try {
            // The rectangle must fit inside the padded bitmap, or createBitmap throws; that
            // failure is logged and null is returned.
            croppedBitmap = Bitmap.createBitmap(bitmap, cropX, cropY, cropWidth, cropHeight);
        } catch (final Throwable throwable) {
            AppUtils.logErrorWithCaller("", throwable);
        } finally {
            System.gc();
            image.close();
        }
        return croppedBitmap;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap, Bundle extras);
    }
}
