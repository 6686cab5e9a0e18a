/*
 * Bitrate choices in Mbps and their display text; bitrates is the same array as values, and 0
 * means automatic.
 */
package app.touch.modules.capture.settings.options;

import android.content.Context;

import app.imagecapture.StringIds;

public class BitrateOptions {
    public static float[] values = new float[]{0, 1, 1.5f, 2, 3, 4, 5, 8, 12};
    public static float[] bitrates = values;
    public static String[] labels;

    public static String formatBitrate(Context context, float bitrate) {
        // A non-zero value gains " Mbps" and loses ".0", so 2 becomes "2 Mbps" while 1.5 stays
        // "1.5 Mbps".
        return bitrate == 0 ? context.getResources().getString(StringIds.video_params_auto) :
                (bitrate + " Mbps").replace(".0", "");
    }
}
