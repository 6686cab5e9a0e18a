/*
 * Maps smart launch mode numbers to display strings; getLabel gives the custom label for 2 and the
 * frequent label for every other value.
 */
package app.core.main.smartlaunch;

import android.content.Context;

import com.briviren.torderia.cn.R;

/**
 * Smart launch modes in ascending order (callers binary-search values): 1 most used apps, 2 apps
 * picked by the user.
 */
public class ModeNames {
    public static final int[] values = {1, 2};
    public static String[] labels;

    public static String getLabel(Context context, int mode) {
        return context.getString(mode == 2 ? R.string.smart_launch_mode_custom : R.string.smart_launch_mode_frequent);
    }
}
