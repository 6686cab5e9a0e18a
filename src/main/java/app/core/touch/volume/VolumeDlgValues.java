/*
 * Turns volume dialog choices into labels: 0 gives the system string, and any other value, 1
 * included, gives the app bar string.
 */
package app.core.touch.volume;

import android.content.Context;

import com.briviren.torderia.cn.R;

/**
 * Volume dialog styles: 0 the system volume dialog, 1 the app's own volume bar.
 * Kept in ascending order, callers binary-search it.
 */
public class VolumeDlgValues {
    public static final int[] TYPES = {0, 1};

    public static String label(Context context, int type) {
        return context.getString(type == 0 ? R.string.volume_dlg_system : R.string.volume_dlg_app);
    }
}
