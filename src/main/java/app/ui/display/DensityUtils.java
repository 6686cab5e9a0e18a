/*
 * Converts dp to pixels using the system Resources display metrics, not an app Context; dpToPxInt
 * truncates, so 1.5 dp at density 2.625 gives 3.9375 and then 3.
 */
package app.ui.display;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp转换为px的工具类
 */
public class DensityUtils {
    public static final Resources res = Resources.getSystem();

    /**
     * 将dp转换为px
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }

    /**
     * 将dp转换为px
     */
    public static int dpToPxInt(float dp) {
        return (int) dpToPx(dp);
    }

    static {
        dpToPxInt(6.0f);
        dpToPxInt(2.0f);
        dpToPxInt(10.0f);
        dpToPxInt(12.0f);
    }
}
