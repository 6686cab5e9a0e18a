/*
 * Callback that, on completion, sets the alpha given to the constructor on the menuContainer
 * background, where 0 is fully transparent and 255 is opaque.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.StyleSettingsActivity;

import app.image2.Callback;

public class StyleAlphaFixedListener implements Callback {

    private final StyleSettingsActivity activity;
    private final int alpha;

    public StyleAlphaFixedListener(StyleSettingsActivity activity, int alpha) {
        this.activity = activity;
        this.alpha = alpha;
    }

    @Override
    public void onComplete() {
        activity.menuContainer.getBackground().setAlpha(alpha);
    }
}
