/*
 * Loads an image from a Uri off the main thread for a CropImageView, then hands the bitmap back on
 * the main thread. The constructor captures the view's context and a target size derived from the
 * display. doInBackground decodes a sampled bitmap, reads the EXIF orientation to pick a rotation,
 * and wraps everything in a LoadResult, or in an error result if any step throws. onPostExecute
 * applies the result only when the task was not cancelled and the view is still alive. It clears
 * the view's bitmapLoadingTask and notifies the view's completion listener. The view is held
 * through a WeakReference, so a pending load does not keep it reachable.
 */
package app.ui.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.briviren.lib.cap.image.crop.CropImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class CropLoadTask extends AsyncTask<Void, Void, CropLoadTask.LoadResult> {
    public final Uri uri;
    /**
     * Held weakly; onPostExecute does nothing once the view has been collected.
     */
    public final WeakReference<CropImageView> viewRef;
    public final Context context;
    public final int viewWidth;
    public final int viewHeight;

    public CropLoadTask(CropImageView cropImageView, Uri uri) {
        this.uri = uri;
        this.viewRef = new WeakReference<>(cropImageView);
        this.context = cropImageView.getContext();
        DisplayMetrics metrics = cropImageView.getResources().getDisplayMetrics();
        // On screens with a density above 1, the pixel size is divided by the density: 1080x1920
        // at density 3 gives a 360x640 request. At density 1 or less, the pixel size is used
        // unchanged.
        double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
        // The int cast truncates, so fractional results round down.
        viewWidth = (int) (metrics.widthPixels * densityAdj);
        viewHeight = (int) (metrics.heightPixels * densityAdj);
    }

    @Override
    public CropLoadTask.LoadResult doInBackground(Void... params) {
        try {
            if (!isCancelled()) {
                BitmapUtils.BitmapSampled decodeResult = BitmapUtils.decodeSampledBitmap(context, uri, viewWidth, viewHeight);
                // A second check after the slow decode, so a cancellation during decoding drops
                // the bitmap instead of building a result.
                if (isCancelled()) {
                    return null;
                }
                Bitmap bitmap = decodeResult.bitmap;
                // get Exif information to normalize the orientation of the image
                BitmapUtils.RotateBitmapResult orientedBitmapResult;
                ExifInterface ei = getExifInfo(context, uri);
                if (ei != null) {
                    // The tag defaults to 1 when it is missing, which falls into the default case
                    // and gives no rotation.
                    int orientation = ei.getAttributeInt("Orientation", 1);
                    int rotate = 0;
                    // EXIF orientation values 6, 3 and 8 map to 90, 180 and 270 degrees; any other
                    // value gives 0.
                    switch (orientation) {
                        case 6:
                            rotate = 90;
                            break;
                        case 3:
                            rotate = 180;
                            break;
                        case 8:
                            rotate = 270;
                            break;
                        default:
                            rotate = 0;
                            break;
                    }
                    orientedBitmapResult = new BitmapUtils.RotateBitmapResult(bitmap, rotate);
                } else {
                    // Without readable EXIF data the image is treated as unrotated.
                    orientedBitmapResult = new BitmapUtils.RotateBitmapResult(bitmap, 0);
                }
                return new LoadResult(uri, orientedBitmapResult.bitmap, decodeResult.sampleSize, orientedBitmapResult.degrees);
            } else {
                return null;
            }
        } catch (Exception e) {
            return new LoadResult(uri, e);
        }
    }

    /**
     * Returns null when the stream cannot be opened or parsed, so the caller falls back to no
     * rotation.
     */
    private ExifInterface getExifInfo(Context ctx, Uri fileUri) {
        ExifInterface ei;
        InputStream is;
        try {
            is = ctx.getContentResolver().openInputStream(fileUri);
            if (is == null) {
                return null;
            }
            ei = new ExifInterface(is);
        } catch (Exception e) {
            // ignore, no rotation info will be retrieved
            return null;
        }
        // A failure to close is swallowed, because the parsed ExifInterface is returned either
        // way.
        try {
            is.close();
        } catch (Exception e) {
            // ignore
        }
        return ei;
    }

    @Override
    public void onPostExecute(LoadResult result) {
        if (result != null && !isCancelled()) {
            CropImageView cropImageView = viewRef.get();
            if (cropImageView != null) {
                // Cleared for both success and error results once the view is reached.
                cropImageView.bitmapLoadingTask = null;
                // On error the view keeps its current bitmap, but the listener below is still
                // told, with the exception as the error.
                if (result.error == null) {
                    cropImageView.degreesRotated = result.rotation;
                    cropImageView.setBitmap(result.bitmap, 0, result.uri, result.sampleSize, result.rotation);
                }
                // The listener receives a null error on success.
                CropImageView.OnSetImageUriCompleteListener listener = cropImageView.setImageUriCompleteListener;
                if (listener != null) {
                    listener.onSetImageUriComplete(cropImageView, result.uri, result.error);
                }
            }
        }
    }

    /**
     * Holds either success data or an error; the error constructor sets bitmap to null and
     * sampleSize and rotation to 0.
     */
    public static final class LoadResult {
        public final Uri uri;
        public final Bitmap bitmap;
        public final int sampleSize;
        public final int rotation;
        public final Exception error;

        public LoadResult(Uri uri, Bitmap bitmap, int sampleSize, int degreesRotated) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.rotation = degreesRotated;
            this.error = null;
        }

        public LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.error = error;
        }
    }
}
