/*
 * Hides the play button once the animation that opens the share panel has ended.
 */
package app.screenrecord.recorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ShareAnimationListener extends AnimatorListenerAdapter {
    public final ResultPopup rp;

    public ShareAnimationListener(ResultPopup rp){
        this.rp = rp;
    }

    /**
     * Hiding it only at the end lets the fade-out stay visible while it runs.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        rp.playView.setVisibility(View.INVISIBLE);
    }

}
