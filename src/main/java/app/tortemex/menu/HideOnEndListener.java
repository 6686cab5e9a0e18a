package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.chooser.FloatDotManager;

/**
 * Finishes a dot hide animation. It makes the dot invisible, removes message 1 from the shared
 * manager's handler, then runs the optional end action, which sees the dot already invisible.
 */
public class HideOnEndListener extends AnimatorListenerAdapter {
    public final TouchDotWindow window;
    public final Runnable endAction;

    public HideOnEndListener(TouchDotWindow window, Runnable endAction) {
        this.window = window;
        this.endAction = endAction;
    }

    @Override public void onAnimationEnd(Animator animation) {
        window.dotView.setVisibility(View.INVISIBLE);
        FloatDotManager.Holder.INSTANCE.handler.removeMessages(1);
        if(endAction!=null){
            endAction.run();
        }
    }
}
