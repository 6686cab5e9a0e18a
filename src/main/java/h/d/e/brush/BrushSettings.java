/*
 * Pen size bounds are converted from 1, 6 and 20 dp to pixels when the class loads, and pen color
 * is written under "brush_pen_color", the key BrushPanel reads.
 */
package h.d.e.brush;

import app.ui.display.DensityUtils;
import app.settings.AppSettings;

public class BrushSettings {

    public static final int DEFAULT_SIZE = DensityUtils.dpToPxInt(6.0F);
    public static final int MAX_SIZE = DensityUtils.dpToPxInt(20.0F);

    public static final int MIN_SIZE = DensityUtils.dpToPxInt(1.0F);


    public static void savePenColor(int color) {
        AppSettings.putIntSetting("brush_pen_color", color);
    }
}
