/*
 * Pixelates a bitmap at a quarter of its resolution, then scales the result back up to the source
 * size. The native NUtils.pixelateBitmap call works on the packed ARGB int array of the small
 * copy, with a block step also divided by four. The source bitmap is only read. Elapsed time for
 * each stage is logged.
 */
package app.image.pixelate;

import android.content.Context;
import android.graphics.Bitmap;

import com.briviren.lib.common.NUtils;

import app.util.AppUtils;

public class Pixelator {

    public static Bitmap pixelate(Context context, Bitmap src, int pixelSize) {
        if (src == null) {
            return null;
        }
        long total = System.currentTimeMillis();
        // Pixelate a downscaled copy, then scale the result back to the source size
        int SCALE = 4;
        // Integer division, so a source narrower or shorter than 4 pixels gives 0 here, and
        // createScaledBitmap rejects a zero size.
        int w = src.getWidth() / SCALE;
        int h = src.getHeight() / SCALE;
        Bitmap copy = Bitmap.createScaledBitmap(src, w, h, true);
        // The block size is shrunk to match the copy, e.g. a 1000x800 source with pixelSize 20
        // gives a 250x200 copy and step 5.
        int step = pixelSize / SCALE;
        int width = copy.getWidth();
        int height = copy.getHeight();
        AppUtils.logWithCaller("pixelate: width=" + width + ",height=" + height);
        // Row-major, one int per pixel; the stride passed below equals width, so rows are packed
        // without gaps.
        int[] pixels = new int[width * height];
        long t0 = System.currentTimeMillis();
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        AppUtils.logWithCaller("pixelate: part1 cost +" + (System.currentTimeMillis() - t0) + "mills");
        t0 = System.currentTimeMillis();
        pixels = NUtils.pixelateBitmap(pixels, width, height, step);
        AppUtils.logWithCaller("pixelate part2 cost +" + (System.currentTimeMillis() - t0) + "mills");
        t0 = System.currentTimeMillis();
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        AppUtils.logWithCaller("pixelate part3 cost +" + (System.currentTimeMillis() - t0) + "mills");
        // Scaling back up by the same factor turns each step-sized block into roughly pixelSize
        // source pixels.
        Bitmap result = Bitmap.createScaledBitmap(copy, src.getWidth(), src.getHeight(), true);
        AppUtils.logWithCaller("pixelate:: w=" + src.getWidth() + ",h=" + src.getHeight() +
                ",size=" + pixelSize + ",SCALE=" + SCALE +
                "+,cost " + (System.currentTimeMillis() - total) + "mills");
        return result;
    }
}
