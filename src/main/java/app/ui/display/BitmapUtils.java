/*
 * Recolors bitmaps and writes them to storage. tint draws the source through an SRC_IN color
 * filter, so every non-transparent pixel takes the given color. saveBitmap compresses into a
 * sibling ".tmp" file opened by StorageUtils.openOutputStream2, then moves it into place with
 * StorageUtils.renameFile, so SD card paths use the same storage fallbacks.
 */
package app.ui.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.lifecycle.AppContextProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;

public final class BitmapUtils {
    private static final Rect rect = new Rect();
    private static final RectF rectF1 = new RectF();
    private static final RectF rectF2 = new RectF();

    /**
     * 图片着色
     */
    public static Bitmap tint(final Bitmap bitmap, final int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap b = bitmap;
        // An immutable bitmap can't back a Canvas, so a blank ARGB_8888 bitmap of the same size
        // becomes the target; a mutable one is painted over in place.
        if (!b.isMutable()) {
            int w = b.getWidth();
            int h = b.getHeight();
            // Zero-sized bitmaps are returned unchanged, because createBitmap rejects zero
            // dimensions.
            if (w == 0 || h == 0) {
                return bitmap;
            }
            b = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return b;
    }


    /**
     * save bitmap with png format
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, String savePath) {
        // PNG is lossless, so compress ignores the quality value 100.
        return saveBitmap(bitmap, savePath, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * 用指定的质量保存图片
     */
    public static boolean saveBitmap(Bitmap bitmap, String savePath, Bitmap.CompressFormat format, int quality) {
        boolean success = false;
        BufferedOutputStream bos = null;
        try {
            // Writing to a temporary sibling first means savePath is only replaced once
            // compression and flush have succeeded; any failure or exception returns false.
            File tmpFile = new File(savePath + ".tmp");
            OutputStream os = StorageUtils.openOutputStream2(AppContextProvider.getContext(), tmpFile);
            if (os == null) {
                return false;
            }
            bos = new BufferedOutputStream(os, 1024);
            if (!bitmap.compress(format, quality, bos)) {
                return false;
            }
            bos.flush();
            File realFile = new File(savePath);
            success = StorageUtils.renameFile(AppContextProvider.getContext(), tmpFile, realFile);
        } catch (Throwable ignored) {
        } finally {
            CloseUtils.closeQuietly(bos);
        }
        return success;
    }

}
