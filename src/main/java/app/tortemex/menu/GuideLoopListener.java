package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Loops the guide's finger sweep. When a sweep ends, it posts animateFinger on the owner's handler
 * 200 ms later, so clearing that handler stops the loop.
 */
public class GuideLoopListener extends AnimatorListenerAdapter {

    public final ScrollGuideWindow owner;

    public GuideLoopListener(ScrollGuideWindow owner) {

        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScrollGuideWindow.animateFinger(owner);
            }
        }, 200);
    }
}
