/*
 * Runs when the popup's quarter-size shrink ends. It reads where the shrunk image sits on screen
 * and asks CapSaveLauncher to place the floating window there. The two callbacks then hide that
 * image and dismiss the popup.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;

public class ViewHideEndListener extends AnimatorListenerAdapter{
    public final CapSavePopup popup;
    public ViewHideEndListener(CapSavePopup e) {
        popup =e;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Rect globalRect = new Rect();
        popup.imageView.getGlobalVisibleRect(globalRect);
        CapSaveLauncher.Holder.INSTANCE.show(globalRect, new Runnable() {
            public void run() {
                popup.imageView.setVisibility(View.INVISIBLE);
            }
        }, new Runnable() {
            public void run() {
                popup.dismiss();
            }
        },popup.savedPath);
    }
}
