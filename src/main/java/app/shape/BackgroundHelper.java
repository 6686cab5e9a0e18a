/*
 * Below API level 22, gives an ImageView a selectable-item background clipped to a circle by
 * CircleMaskDrawable; on newer levels the view is left unchanged.
 */
package app.shape;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import app.ui.display.MediaUtils;

public class BackgroundHelper {

    @SuppressWarnings({"SameParameterValue", "deprecation"})
    public static void applyBackground(final ImageView view) {
        if (Build.VERSION.SDK_INT < 22) {
            final Context ctx = view.getContext();
            view.setBackgroundDrawable(new CircleMaskDrawable(
                    ctx.getTheme().getDrawable(MediaUtils.getSelectableItemBackground(ctx)), 0));
        }
    }
}
