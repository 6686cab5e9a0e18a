/*
 * Turns a count of seconds into text using a resource format string, short under one hour and long
 * otherwise, reusing shared static buffers on each call.
 */
package app.library;

import android.content.Context;

import com.briviren.torderia.cn.R;

import java.util.Formatter;
import java.util.Locale;

public class DurationFormatter {
    public static StringBuilder builder = new StringBuilder();
    public static Formatter formatter = new Formatter(builder, Locale.US);
    public static final Object[] formatArgs = new Object[5];

    public static String formatDuration(final Context context, final long secs) {
        final int resourceId = secs < 3600 ? R.string.durationformatshort : R.string.durationformatlong;
        final String durationFormat = context.getString(resourceId);
        builder.setLength(0);
        // Example 3725 s: 1 hour, 62 total minutes, 2 minutes past the hour, 3725 total seconds
        // and 5 leftover seconds; the format string chooses which to print.
        formatArgs[0] = secs / 3600;
        formatArgs[1] = secs / 60;
        formatArgs[2] = secs / 60 % 60;
        formatArgs[3] = secs;
        formatArgs[4] = secs % 60;
        return formatter.format(durationFormat, formatArgs).toString();
    }
}
