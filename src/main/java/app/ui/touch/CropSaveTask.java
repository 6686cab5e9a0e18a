/*
 * Crops an image for a CropImageView off the main thread, optionally writes it to an output Uri,
 * and then acts on the outcome in the edit activity. A task is built from either an in-memory
 * bitmap or a source Uri. doInBackground crops from whichever source is set and resizes the
 * result. It then either returns the bitmap or writes it out and returns the Uri, and any
 * exception becomes an error SaveResult. onPostExecute runs only for a task that was not cancelled
 * and whose view is still alive. It clears the view's cropTaskReference, dismisses the activity's
 * progress popup, and then confirms a save or shares the file according to afterSave.action. The
 * view's crop listener must be a CapEditActivity, because it is cast to one.
 */
package app.ui.touch;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.briviren.lib.cap.image.crop.CropImageView;
import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapEditActivity;

import app.util.AppUtils;
import app.touch.modules.capture.events.ImageSavedEvent;
import app.share.ShareHelper;
import app.action.ActionHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.EventBus;

public final class CropSaveTask extends AsyncTask<Void, Void, CropSaveTask.SaveResult> {
    /**
     * Each constructor sets one of sourceBitmap and sourceUri to null; doInBackground checks
     * sourceUri first.
     */
    public final Bitmap sourceBitmap;
    public final Uri sourceUri;
    public final WeakReference<CropImageView> viewRef;
    public final Context context;
    /**
     * Crop points are passed unchanged to the BitmapUtils crop call.
     */
    public final float[] cropPoints;
    public final int sampleSize;
    public final int rotation;
    public final int offsetX;
    public final boolean mirror;
    public final int aspectWidth;
    public final int aspectHeight;
    public final boolean cropCircle;
    public final int outWidth;
    public final int outHeight;
    public final boolean keepAspect;
    public final CropImageView.OutputSizeMode shape;
    /**
     * When null, the cropped bitmap is returned in memory. Otherwise it is written to this Uri and
     * the result carries the Uri instead of the bitmap.
     */
    public final Uri outputUri;
    public final Bitmap.CompressFormat format;
    public final int quality;
    /**
     * Drives onPostExecute. Action 1 confirms a save of the written file, and action 2 shares it
     * to the ResolveInfo in target. With null or any other action, nothing follows the popup
     * dismissal.
     */
    public SaveTask afterSave;

    /**
     * In-memory variant: sourceUri is null and rotation and offsetX are fixed at 0, because the
     * bitmap crop call takes neither.
     */
    public CropSaveTask(CropImageView imageView, Bitmap bitmap, float[] points, int sampleSize, boolean mirror, int outWidth, int outHeight,
                 int aspectRatioX, int aspectRatioY, boolean keepAspectRatio, boolean cropCircle, CropImageView.OutputSizeMode shape,
                 Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality, SaveTask afterSave) {

        this.viewRef = new WeakReference<>(imageView);

        context = imageView.getContext();

        this.sourceBitmap = bitmap;
        this.sourceUri = null;
        this.cropPoints = points;
        this.sampleSize = sampleSize;
        this.rotation = 0;
        this.offsetX = 0;
        this.mirror = mirror;
        this.aspectWidth = outWidth;
        this.aspectHeight = outHeight;
        this.outWidth = aspectRatioX;
        this.outHeight = aspectRatioY;
        this.keepAspect = keepAspectRatio;
        this.cropCircle = cropCircle;
        this.shape = shape;
        this.outputUri = saveUri;
        this.format = saveCompressFormat;
        this.quality = saveCompressQuality;

        this.afterSave = afterSave;
    }

    /**
     * Uri variant: sourceBitmap is null, and the given rotation and x offset are passed on to the
     * crop-from-Uri decode.
     */
    public CropSaveTask(CropImageView imageView, Uri bitmapUri, float[] points, int sampleSize, int rotation, int xOffset, boolean mirror, int outWidth, int outHeight,
                 int aspectRatioX, int aspectRatioY, boolean keepAspectRatio, boolean cropCircle, CropImageView.OutputSizeMode shape,
                 Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality, SaveTask afterSave) {

        this.viewRef = new WeakReference<>(imageView);

        context = imageView.getContext();

        this.sourceBitmap = null;
        this.sourceUri = bitmapUri;
        this.cropPoints = points;
        this.sampleSize = sampleSize;
        this.rotation = rotation;
        this.offsetX = xOffset;
        this.mirror = mirror;
        this.aspectWidth = outWidth;
        this.aspectHeight = outHeight;
        this.outWidth = aspectRatioX;
        this.outHeight = aspectRatioY;
        this.keepAspect = keepAspectRatio;
        this.cropCircle = cropCircle;
        this.shape = shape;
        this.outputUri = saveUri;
        this.format = saveCompressFormat;
        this.quality = saveCompressQuality;

        this.afterSave = afterSave;
    }

    @Override
    public SaveResult doInBackground(Void... params) {
        try {
            if (!isCancelled()) {
                BitmapUtils.BitmapSampled decodeResult;

                // The Uri path is tried first. The bitmap path passes neither rotation, offsetX,
                // nor outWidth/outHeight to the crop call; those fields only reach the resize step
                // below.
                if (sourceUri != null) {
                    decodeResult = BitmapUtils.cropBitmapFromUri(context, sourceUri, cropPoints, sampleSize,
                            rotation, offsetX, mirror, aspectWidth, aspectHeight, outWidth, outHeight, keepAspect, cropCircle);
                } else if (sourceBitmap != null) {
                    decodeResult = BitmapUtils.cropBitmap(sourceBitmap, cropPoints, sampleSize,
                            mirror, aspectWidth, aspectHeight, keepAspect, cropCircle);
                } else {
                    // nothing to crop
                    return new SaveResult((Bitmap) null, 1);
                }

                // Both crop paths converge here, so outWidth, outHeight and shape govern the final
                // bitmap whichever source was used.
                Bitmap bitmap = BitmapUtils.resizeBitmap(decodeResult.bitmap, outWidth, outHeight, shape);

                if (outputUri == null) {
                    return new SaveResult(bitmap, decodeResult.sampleSize);
                } else {
                    // If the write throws, the catch below produces an error result with a null
                    // uri, which onPostExecute then treats as a failed save or a share with no
                    // file.
                    BitmapUtils.writeBitmapToUri(context, bitmap, outputUri, format, quality);

                    return new SaveResult(outputUri, decodeResult.sampleSize);
                }
            }
        } catch (Exception e) {
            // Error results carry no bitmap or uri, and their sampleSize is 1.
            return new SaveResult(e, outputUri != null);
        }

        return null;
    }

    @Override
    public void onPostExecute(SaveResult result) {
        // Nothing happens after cancellation or once the view is gone. In that case
        // cropTaskReference is not cleared here.
        if (result != null && !isCancelled()) {
            CropImageView cropImageView = viewRef.get();
            if (cropImageView != null) {
                // The after-save action is captured before the view's task reference is cleared;
                // its action value picks the branch below.
                SaveTask task = afterSave;
                cropImageView.cropTaskReference = null;
                // Without a listener nothing more happens: the popup stays up and no save or share
                // handling runs.
                CropImageView.OnCropImageCompleteListener listener = cropImageView.onCropImageCompleteListener;
                if (listener != null) {
                    Uri saveResultOriginalUri = result.uri;
                    cropImageView.getCropPoints();
                    cropImageView.getCropRect();
                    cropImageView.getWholeImageRect();
                    cropImageView.getRotatedDegrees();
                    // The listener is cast to the edit activity; a listener of any other type
                    // throws ClassCastException here.
                    final CapEditActivity ctx = (CapEditActivity) listener;
                    if (ctx.progressPopup != null) {
                        // Any failure while dismissing is swallowed so that the save or share
                        // handling below still runs.
                        try {
                            ctx.progressPopup.popup.dismiss();
                        } catch (Throwable t) {
                            //ignore
                        }
                    }
                    if (task != null) {
                        if (task.action == 1) {
                            // save cropped image
                            if (saveResultOriginalUri != null && saveResultOriginalUri.getPath() != null) {
                                File f = new File(saveResultOriginalUri.getPath());
                                // Success requires a file to exist at the Uri's path, not just a
                                // non-null Uri.
                                if (f.exists()) {
                                    ActionHelper.reportCapSuccess();
                                    AppUtils.showToastRes(ctx.getApplicationContext(), R.string.save_done, Toast.LENGTH_SHORT);
                                    AppUtils.scanMediaFile(ctx.getApplicationContext(), saveResultOriginalUri.getPath());
                                    // The posted event carries the activity's capturedBitmap, not
                                    // the cropped bitmap, together with the written path.
                                    EventBus.getDefault().post(new ImageSavedEvent(ctx.capturedBitmap, saveResultOriginalUri.getPath()));
                                    ctx.finish();
                                } else {
                                    AppUtils.showToastRes(ctx.getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                                    ctx.coverView.setDimEnabled(false);
                                    ctx.coverView.setBlockEnabled(false);
                                }
                            } else {
                                AppUtils.showToastRes(ctx.getApplicationContext(), R.string.save_failed, Toast.LENGTH_SHORT);
                                ctx.coverView.setDimEnabled(false);
                                ctx.coverView.setBlockEnabled(false);
                            }
                        } else if (task.action == 2) {
                            //share cropped image
                            if (saveResultOriginalUri != null) {
                                String path = saveResultOriginalUri.getPath();
                                if (path != null) {
                                    File file = new File(path);
                                    ResolveInfo info = (ResolveInfo) task.target;
                                    ShareHelper.shareToTarget(ctx, info, file.getAbsolutePath(), "image/*");
                                    ActionHelper.reportCapSuccess();
                                }
                                ctx.finish();
                            } else {
                                // With no uri there is no file to share, so the cover's dim and
                                // block are turned off and the activity stays open.
                                ctx.coverView.setDimEnabled(false);
                                ctx.coverView.setBlockEnabled(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each constructor fills one of bitmap, uri or error and leaves the other two null.
     */
    public static final class SaveResult {
        public final Bitmap bitmap;
        public final Uri uri;
        public final Exception error;
        public final int sampleSize;

        public SaveResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = null;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        public SaveResult(Uri uri, int sampleSize) {
            this.bitmap = null;
            this.uri = uri;
            this.error = null;
            this.sampleSize = sampleSize;
        }

        /**
         * Error form: bitmap and uri are null and sampleSize is fixed at 1.
         */
        public SaveResult(Exception error, boolean hasSaveUri) {
            this.bitmap = null;
            this.uri = null;
            this.error = error;
            this.sampleSize = 1;
        }
    }
}
