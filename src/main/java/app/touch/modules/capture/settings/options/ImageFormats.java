/*
 * Maps an image format name to a Bitmap.CompressFormat; formats and values are one shared array.
 */
package app.touch.modules.capture.settings.options;

import android.graphics.Bitmap;

public class ImageFormats {
    public static final String[] formats = {"WEBP", "PNG", "JPEG"};
    public static final String[] values = formats;

    /**
     * Matching is exact and case-sensitive, so null or any other name, such as "jpeg", yields
     * WEBP.
     */
    public static Bitmap.CompressFormat parseFormat(String format) {
        Bitmap.CompressFormat cf = Bitmap.CompressFormat.WEBP;
        if ("JPEG".equals(format)) {
            cf = Bitmap.CompressFormat.JPEG;
        } else if ("PNG".equals(format)) {
            cf = Bitmap.CompressFormat.PNG;
        }
        return cf;
    }
}
