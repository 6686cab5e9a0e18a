/*
 * Runnable that loads a bitmap into the edit activity's crop view, selects the whole image and
 * applies the system UI. It then zooms the view down over 500 ms to fit between the top and bottom
 * bars and plays the shutter sound. ToolbarShowListener runs at the end of the zoom.
 */
package app.capture.overlay;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.view.View;

import com.briviren.torderia.screenshot.CapEditActivity;

import app.ui.display.DensityUtils;

public class CropImageInitTask implements Runnable {
    public final Bitmap bitmap;
    public final CapEditActivity activity;

    public CropImageInitTask(CapEditActivity capEditActivity, Bitmap bitmap2) {
        activity = capEditActivity;
        bitmap = bitmap2;
    }

    @Override
    public void run() {
        activity.cropImageView.setImageBitmap(bitmap);
        // The selection starts as the full bitmap, e.g. 0,0 to 1080,2340.
        activity.selectionRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        activity.cropImageView.setCropRect(activity.selectionRect);
        activity.applySystemUi();
        //把cropImageView调小一些
        int height = (activity.
                screenHeight - activity.topBar.getHeight() - activity
                .bottomBar.getHeight() - DensityUtils.dpToPxInt(16.0f));
        int screenHeight = activity.screenHeight;
        // Scale is the height left between the bars, minus 16 dp, divided by the screen height.
        // For a 2000 px screen with bars of 150 and 200 px, and 16 dp = 48 px at density 3, the
        // result is 1602 / 2000 ≈ 0.80. The bars must already be laid out when this runs.
        float scale = ((float) height) / ((float) screenHeight);
        PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0f, scale});
        PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0f, scale});
        ObjectAnimator editZoomOutAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.cropImageView, xHolder, yHolder);
        editZoomOutAnimator.setInterpolator(CapEditActivity.animInterpolator);
        editZoomOutAnimator.setDuration(500);
        editZoomOutAnimator.addListener(new ToolbarShowListener(activity));
        editZoomOutAnimator.start();
        activity.soundPlayer.playShutter();
    }
}
