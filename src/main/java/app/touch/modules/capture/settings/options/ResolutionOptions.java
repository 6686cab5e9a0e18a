/*
 * Builds the list of selectable resolutions, and their "NNNP" labels, from fixed presets capped by
 * the device's smaller screen dimension. Both arrays are filled together on the first buildLabels
 * call and cached in static fields afterwards.
 */
package app.touch.modules.capture.settings.options;

import android.content.Context;

import app.ui.display.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ResolutionOptions {
    public static final int[] presets = {240, 360, 480, 540, 720, 1080};
    public static Integer[] resolutions;
    public static String[] labels;

    /**
     * Computed only while labels is null, so later calls return the cached arrays without
     * re-reading the screen size; resolutions is filled in the same pass.
     */
    public static String[] buildLabels(Context context) {
        if (labels == null) {
            int maxSize = ScreenUtils.getMinScreenSize(context.getApplicationContext());
            List<Integer> lst = new ArrayList<Integer>(presets.length + 1);
            for (int v : presets) {
                // This relies on presets being in ascending order: the loop stops at the first
                // preset that is not below the screen size.
                if (v < maxSize) {
                    lst.add(v);
                } else {
                    break;
                }
            }
            // The screen size itself is always appended last. For example, with a smaller screen
            // side of 800, the list becomes 240, 360, 480, 540, 720, 800. With 720, it becomes
            // 240, 360, 480, 540, 720.
            lst.add(maxSize);
            resolutions = lst.toArray(new Integer[lst.size()]);
            labels = new String[resolutions.length];
            int i = 0;
            for (int size : resolutions) {
                labels[i] = formatResolution(size);
                i++;
            }
        }
        return labels;
    }

    public static String formatResolution(int size) {
        return size + "P";
    }
}
