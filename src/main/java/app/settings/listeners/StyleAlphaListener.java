/*
 * On completion, sets the menu background alpha from the slider, inverted: progress 0 gives 255
 * (opaque) and progress 55 gives 200.
 */
package app.settings.listeners;

import com.briviren.torderia.ui.StyleSettingsActivity;

import app.image2.Callback;

public class StyleAlphaListener implements Callback {

    private final StyleSettingsActivity activity;

    public StyleAlphaListener(StyleSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.menuContainer.getBackground().setAlpha(255 - activity.alphaBar.getProgress());
    }
}
