/*
 * Thin wrappers over Toast.makeText for text or a string resource. The returned toast is not shown
 * until the caller calls show().
 */
package app.ui.display;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast factory.
 */
public class AppToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
