/*
 * When an animation ends, sets the menu root layout's layer type to the value given at
 * construction, with no paint.
 */
package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class LayerTypeResetListener extends AnimatorListenerAdapter {
    public final MenuPanel menu;
    public final int layerType;

    public LayerTypeResetListener(MenuPanel menu, int layerType) {

        this.menu = menu;
        this.layerType = layerType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.rootLayout.setLayerType(layerType, null);
    }
}
