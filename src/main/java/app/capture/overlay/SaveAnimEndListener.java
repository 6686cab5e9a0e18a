/*
 * When the activity's animation ends, measures the on-screen bounds of its image view and passes
 * them, with the saved path, to the CapSaveLauncher singleton's show. The two callbacks given to
 * show hide the image view and finish the activity; when they run is left to show.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;

import com.briviren.torderia.screenshot.CapSaveActivity;

public class SaveAnimEndListener extends AnimatorListenerAdapter {
    public final CapSaveActivity activity;

    public SaveAnimEndListener(CapSaveActivity saveActivity) {
        activity = saveActivity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        Rect imgRect = new Rect();
        activity.imageView.getGlobalVisibleRect(imgRect);
        CapSaveLauncher.Holder.INSTANCE.show(imgRect, new Runnable() {
            @Override
            public void run() {
                activity.imageView.setVisibility(View.INVISIBLE);
            }
        }, new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, activity.savedPath);
    }
}
