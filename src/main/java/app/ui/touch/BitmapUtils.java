/*
 * Static image helpers for the crop view's load and save paths. decodeSampledBitmap and
 * cropBitmapFromUri pick a power-of-two sample size, decode through decode, and return the sample
 * size in BitmapSampled so callers can map coordinates back. cropBitmap turns the crop points into
 * a clamped rectangle via getRectFromPoints, enforces the aspect ratio, then rotates and flips
 * while copying. cropBitmapFromUri and resizeBitmap recycle a source bitmap they replace, so
 * callers must not reuse it.
 */
package app.ui.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import com.briviren.lib.cap.image.crop.CropImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap decoding, cropping, resizing and writing for the crop view's load and save tasks. Crop
 * points are the 8 corner coordinates (x, y pairs) of the crop window in image pixels.
 */
public final class BitmapUtils {

    /**
     * Decodes the image at uri, halving it until it fits twice the requested size.
     */
    public static BitmapSampled decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws Exception {
        // The first pass with inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels. The uri is then opened again for the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles while either side at the next size would stay at least twice the request.
            // Example 4000x3000 with request 1000x750: at 1, 2000 >= 2000, so it moves to 2; at 2,
            // 1000 < 2000 and 750 < 1500, so it stops at 2 and decodes about 2000x1500.
            while (options.outWidth / (sampleSize * 2) >= reqWidth * 2 || options.outHeight / (sampleSize * 2) >= reqHeight * 2) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        // BitmapFactory returns null for data it cannot decode; an exception is thrown instead, so
        // callers never get a null bitmap.
        if (bitmap == null) {
            throw new IllegalStateException("Failed to decode image: " + uri);
        }
        return new BitmapSampled(bitmap, sampleSize);
    }

    /**
     * Opens a fresh stream on each call and closes it even when decoding throws.
     */
    public static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Crops the image at uri. orgWidth/orgHeight are the full image size the points refer to; the
     * image is decoded down-sampled when a request size is given, and the points are scaled to
     * match.
     */
    public static BitmapSampled cropBitmapFromUri(Context context, Uri uri, float[] points, int degreesRotated,
                                                  int orgWidth, int orgHeight, boolean fixAspectRatio,
                                                  int aspectRatioX, int aspectRatioY, int reqWidth, int reqHeight,
                                                  boolean flipHorizontally, boolean flipVertically) throws Exception {
        Rect rect = getRectFromPoints(points, orgWidth, orgHeight);
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Unlike decodeSampledBitmap, both sides must stay at least the request size. Example
            // crop 2000x1000 with request 500x500: at 1, 1000 and 500 pass; at 2, 250 < 500 fails,
            // so sampleSize is 2.
            while (rect.width() / (sampleSize * 2) >= reqWidth && rect.height() / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap full = decode(context, uri, options);
        if (full == null) {
            throw new IllegalStateException("Failed to decode image: " + uri);
        }
        // Maps full-image points onto the decoded bitmap. An original width of 4000 decoded at
        // sample 2 to 2000 gives scale 0.5, so x = 1000 becomes 500. The width scale is also used
        // for y, and with orgWidth 0 or less the points are used unchanged.
        float scale = orgWidth > 0 ? full.getWidth() / (float) orgWidth : 1f;
        float[] scaled = new float[points.length];
        for (int i = 0; i < points.length; i++) {
            scaled[i] = points[i] * scale;
        }
        BitmapSampled result = cropBitmap(full, scaled, degreesRotated, fixAspectRatio, aspectRatioX,
                aspectRatioY, flipHorizontally, flipVertically);
        // createBitmap can return its source, so the decoded image is recycled only when a new
        // bitmap was made.
        if (result.bitmap != full) {
            full.recycle();
        }
        // cropBitmap reports sample 1, so the decode's sample size is put back here.
        return new BitmapSampled(result.bitmap, sampleSize);
    }

    /**
     * Cuts the points' bounding box out of the bitmap, then applies the rotation and flips.
     */
    public static BitmapSampled cropBitmap(Bitmap bitmap, float[] points, int degreesRotated, boolean fixAspectRatio,
                                           int aspectRatioX, int aspectRatioY, boolean flipHorizontally,
                                           boolean flipVertically) {
        Rect rect = getRectFromPoints(points, bitmap.getWidth(), bitmap.getHeight());
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // Trims the longer side so the result has the requested ratio.
            int height = Math.round(rect.width() * aspectRatioY / (float) aspectRatioX);
            // Keeps the top-left corner and cuts the bottom or right edge. Example 400x300 at
            // 16:9: height 225 fits, giving 400x225. At 1:1 the height would be 400, more than
            // 300, so the width becomes 300, giving 300x300.
            if (height <= rect.height()) {
                rect.bottom = rect.top + height;
            } else {
                rect.right = rect.left + Math.round(rect.height() * aspectRatioX / (float) aspectRatioY);
            }
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degreesRotated);
        // The flip is post-concatenated, so it applies after the rotation. createBitmap then
        // filters the transformed copy.
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        Bitmap result = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
        return new BitmapSampled(result, 1);
    }

    public static Rect getRectFromPoints(float[] points, int imageWidth, int imageHeight) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        // Steps through x,y pairs; an odd trailing value is ignored.
        for (int i = 0; i + 1 < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        Rect rect = new Rect(Math.max(0, Math.round(left)), Math.max(0, Math.round(top)),
                Math.min(imageWidth, Math.round(right)), Math.min(imageHeight, Math.round(bottom)));
        // An empty, inverted or fully outside box, including no points at all, falls back to the
        // whole image. Example corners (10.4,20) and (110.6,80) give left 10, top 20, right 111,
        // bottom 80.
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect.set(0, 0, imageWidth, imageHeight);
        }
        return rect;
    }

    /**
     * RESIZE_INSIDE only shrinks, RESIZE_FIT and RESIZE_EXACT also enlarge (EXACT ignores the
     * aspect ratio). NONE and SAMPLING return the bitmap as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int reqWidth, int reqHeight, CropImageView.OutputSizeMode options) {
        // A null bitmap or a non-positive request size is returned untouched.
        if (bitmap == null || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap resized = null;
        if (options == CropImageView.OutputSizeMode.RESIZE_EXACT) {
            resized = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        } else if (options == CropImageView.OutputSizeMode.RESIZE_FIT
                || (options == CropImageView.OutputSizeMode.RESIZE_INSIDE && (width > reqWidth || height > reqHeight))) {
            // One scale for both sides keeps the aspect ratio. Example 800x600 into 400x400:
            // min(0.5, 0.667) = 0.5, giving 400x300.
            float scale = Math.min(reqWidth / (float) width, reqHeight / (float) height);
            resized = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), false);
        }
        // The input is recycled only when a different bitmap was created; createScaledBitmap can
        // return the input when the size is unchanged.
        if (resized != null && resized != bitmap) {
            bitmap.recycle();
            return resized;
        }
        return bitmap;
    }

    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat compressFormat,
                                        int compressQuality) throws Exception {
        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
        try {
            // A false result from compress becomes an IOException, and the stream is closed either
            // way.
            if (!bitmap.compress(compressFormat, compressQuality, outputStream)) {
                throw new IOException("compress failed");
            }
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * sampleSize is the decode factor, where 1 means full size; decodeSampledBitmap always gives a
     * power of two.
     */
    public static final class BitmapSampled {
        public final Bitmap bitmap;
        public final int sampleSize;

        public BitmapSampled(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    public static final class RotateBitmapResult {
        public final Bitmap bitmap;
        public final int degrees;

        public RotateBitmapResult(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }
}
