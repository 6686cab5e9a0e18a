/*
 * Frame-rate choices and their display text; frameRates is the same array as fpsValues.
 */
package app.touch.modules.capture.settings.options;

import android.content.Context;

import app.imagecapture.StringIds;

public class FrameRateOptions {
    public static int[] fpsValues = new int[]{0, 15, 20, 25, 30, 40, 50, 60};
    public static int[] frameRates = fpsValues;
    public static String[] labels;

    public static String formatFps(Context context, int fps) {
        // A value of 0 maps to the localized "auto" string; 30 becomes "30 FPS".
        return fps == 0 ? context.getString(StringIds.video_params_auto) : fps + " FPS";
    }
}
