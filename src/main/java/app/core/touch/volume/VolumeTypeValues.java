/*
 * Turns volume stream choices into labels: 1 gives the media string, and any other value, 2
 * included, gives the auto string.
 */
package app.core.touch.volume;

import android.content.Context;

import com.briviren.torderia.cn.R;

/**
 * Streams the volume keys adjust: 1 media volume, 2 auto (the stream the system picks).
 * Kept in ascending order, callers binary-search it.
 */
public class VolumeTypeValues {
    public static final int[] TYPES = {1, 2};

    public static String label(Context context, int type) {
        return context.getString(type == 1 ? R.string.volume_music : R.string.video_params_auto);
    }
}
