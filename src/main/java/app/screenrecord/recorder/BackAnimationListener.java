/*
 * Hides the share panel once the animation that slides it back down has ended.
 */
package app.screenrecord.recorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class BackAnimationListener extends AnimatorListenerAdapter{

    public final ResultPopup rp;

    public  BackAnimationListener(ResultPopup rp){
        this.rp = rp;
    }

    /**
     * Hiding it only at the end lets the slide stay visible while it runs.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        rp.shareLayout.setVisibility(View.INVISIBLE);
    }

}
