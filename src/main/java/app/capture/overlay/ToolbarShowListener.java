/*
 * Runs when the toolbar show animation ends. It darkens the root background, reveals both bars,
 * enables the crop overlay and makes the crop button the selected tool.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.briviren.torderia.screenshot.CapEditActivity;

public class ToolbarShowListener extends AnimatorListenerAdapter {
    public final CapEditActivity activity;

    public ToolbarShowListener(CapEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // As an ARGB colour, -1879048192 is 0x90000000, which is black at alpha 0x90, about 56%
        // opaque.
        activity.rootView.setBackgroundColor(-1879048192);
        activity.bottomBarContainer.setVisibility(View.VISIBLE);
        activity.topBar.setVisibility(View.VISIBLE);
        activity.cropImageView.setOverLayShow(true);
        activity.cropImageView.setOverLayEnabled(true);
        activity.bottomCropButton.setSelected(true);
        // The crop button is both marked selected and stored as selectedTool, so its look and the
        // activity's record agree.
        activity.selectedTool = activity.bottomCropButton;
    }
}
