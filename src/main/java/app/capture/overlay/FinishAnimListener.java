/*
 * Animator listener that finishes the given CapSaveActivity when the animation it is attached to
 * ends, whether it ran out or was cancelled.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.briviren.torderia.screenshot.CapSaveActivity;

public class FinishAnimListener extends AnimatorListenerAdapter {
    public final CapSaveActivity activity;

    public FinishAnimListener(CapSaveActivity saveActivity) {
        activity = saveActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
