/*
 * Ends the color picker's exit animation by making the picker INVISIBLE, so the hidden picker
 * stops drawing once it has faded and slid away.
 */
package app.toolkit.lib.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ColorPickerHideListener extends AnimatorListenerAdapter {

    public final DoodlePenPopup popup;

    public ColorPickerHideListener(DoodlePenPopup doodlePenPopup) {
        popup = doodlePenPopup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        popup.colorPickerLayout.setVisibility(View.INVISIBLE);
    }
}
