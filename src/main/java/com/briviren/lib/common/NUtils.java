/*
 * Pixelates areas of an ARGB pixel array by replacing each block with its average colour, changing
 * the array in place.
 */
package com.briviren.lib.common;

/**
 * Pixel helpers run on plain ARGB arrays.
 */
public class NUtils {
    /**
     * Pixelates a row-major ARGB array in place: each step x step block takes the average colour
     * of its pixels. A step below 2 leaves the pixels as they are.
     */
    public static int[] pixelateBitmap(int[] pixels, int width, int height, int step) {
        if (step < 2) {
            return pixels;
        }
        for (int top = 0; top < height; top += step) {
            for (int left = 0; left < width; left += step) {
                int bottom = Math.min(top + step, height);
                int right = Math.min(left + step, width);
                // The sums are longs, so the channel totals of large blocks cannot overflow.
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = pixels[y * width + x];
                        // The unsigned shift keeps alpha in 0 to 255 even for colours whose top
                        // bit is set.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                    }
                }
                // Blocks at the edges are smaller: width 10 with step 4 gives blocks 4, 4 and 2
                // pixels wide, and n counts only the pixels that are really in the block.
                int n = (bottom - top) * (right - left);
                // Each channel average truncates: two pixels with alpha 255 and 0 give an alpha of
                // 127.
                int avg = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * width + x] = avg;
                    }
                }
            }
        }
        return pixels;
    }
}
