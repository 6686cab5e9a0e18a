/*
 * Runs Pixelator.pixelate on a background thread for the first PixelateParams passed to execute.
 * It hands the result to a callback on the main thread. The callback is held only weakly, so it is
 * skipped if it has been collected or the task was cancelled. If pixelation runs out of memory,
 * the callback receives null.
 */
package app.image.pixelate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class PixelateTask extends AsyncTask<PixelateTask.PixelateParams, Void, Bitmap> {
    public Context context;
    public WeakReference<PixelateCallback> callbackRef;

    public interface PixelateCallback {
        void onPixelated(Bitmap bitmap);
    }

    public static class PixelateParams {
        public Bitmap bitmap;
        public int pixelSize;
    }

    public PixelateTask(Context context, PixelateCallback callback) {
        // Holds the application context rather than the one passed in, so the task does not keep
        // the caller's context alive.
        this.context = context.getApplicationContext();
        // Weak so the task alone does not keep the callback alive; get() may return null by the
        // time the result arrives.
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public Bitmap doInBackground(PixelateTask.PixelateParams... params) {
        if (!isCancelled()) {
            // Only the first element is used; calling execute with no arguments would throw here.
            PixelateParams pixelateParams = params[0];
            try {
                return Pixelator.pixelate(context, pixelateParams.bitmap, pixelateParams.pixelSize);
            } catch (OutOfMemoryError error) {
                // Requests a collection and falls through to return null, which onPostExecute
                // still delivers to the callback.
                System.gc();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        if (!isCancelled()) {
            if (callbackRef != null) {
                PixelateCallback callback = callbackRef.get();
                if (callback != null) {
                    callback.onPixelated(bitmap);
                }
            }
        }
    }
}
