/*
 * Countdown choices in seconds and their display text; counters is the same array as values.
 */
package app.touch.modules.capture.settings.options;

import android.content.Context;

import app.imagecapture.StringIds;

public class DurationOptions {
    public static final int[] values = new int[]{0, 3, 5, 10};
    public static final int[] counters = values;
    public static String[] labels;

    public static String formatDuration(Context context, int duration) {
        // A duration of 0 maps to a localized string resource; 5 becomes "5s".
        return duration == 0 ? context.getString(StringIds.no_record_counter) : duration + "s";
    }
}
