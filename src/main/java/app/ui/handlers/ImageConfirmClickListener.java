/*
 * Dialog button handler for the image page. It posts an ImagePagerSlideAnimation on the activity's
 * pager, so the slide runs later on the UI thread, not inside the click.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.briviren.torderia.gallery.ImagePageActivity;

public class ImageConfirmClickListener implements DialogInterface.OnClickListener {
    public final ImagePageActivity activity;

    public ImageConfirmClickListener(ImagePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts the slide, 50 ms after the dialog closes.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.mPager.postDelayed(new ImagePagerSlideAnimation(activity), 50L);
        }
    }
}
