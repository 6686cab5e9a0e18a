/*
 * Runs after the color picker's entry animation and sets the pen panel INVISIBLE, keeping it out
 * of drawing once it has faded to transparent.
 */
package app.toolkit.lib.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class MainPanelHideListener extends AnimatorListenerAdapter {

    public final DoodlePenPopup popup;

    public MainPanelHideListener(DoodlePenPopup doodlePenPopup) {
        popup = doodlePenPopup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.mainPanel.setVisibility(View.INVISIBLE);
    }
}
