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
        // -1 is DialogInterface.BUTTON_POSITIVE. Only that button starts the slide, 50 ms after
        // the dialog closes.
        if (which == -1) {
            activity.mPager.postDelayed(new ImagePagerSlideAnimation(activity), 50L);
        }
    }
}
