/*
 * Singleton that attaches a CapFloatWindow over the screen area where the capture popup's shrunk
 * image sits, replacing any window already shown. After a 100 ms delay, the caller's runnables run
 * together with making the new window visible, so the popup can hide its own image and close in
 * the same step. If no window was attached, the runnables run at once instead.
 */
package app.capture.overlay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.briviren.torderia.app.TouchApp;

import java.io.File;

import app.action.ActionHelper;
import app.ui.display.DensityUtils;
import app.anim.Interpolators;
import app.ui.display.ScreenUtils;
import app.util.AppUtils;

public class CapSaveLauncher {
    /**
     * Read at object creation, so TouchApp.instance must be set before Holder is first touched.
     */
    public Context appContext = TouchApp.instance.getApplicationContext();
    public CapFloatWindow currentPopup;

    /**
     * Holder idiom: INSTANCE is built on the first access to Holder.
     */
    public static class Holder {
        public static final CapSaveLauncher INSTANCE = new CapSaveLauncher();
    }

    private CapSaveLauncher() {
    }

    public void show(Rect rect, final Runnable onStart, final Runnable onEnd, String path) {
        // The old window is removed at once with reason 5, without the slide animation.
        if (currentPopup != null) {
            currentPopup.removeWindow(5);
        }
        currentPopup = new CapFloatWindow(appContext, path);
        if (currentPopup.container.getParent() == null) {
            if (currentPopup.filePath != null) {
                File file = new File(currentPopup.filePath);
                // When the file already exists, the save is treated as done: no cover, a
                // full-strength toolbar and an armed auto-dismiss. Otherwise the cover stays until
                // ImageSavedEvent arrives.
                if (file.exists() && file.isFile()) {
                    currentPopup.cover.setVisibility(View.INVISIBLE);
                    currentPopup.toolbar.setEnabled(true);
                    currentPopup.toolbar.setAlpha(1.0f);
                    currentPopup.scheduleAutoDismiss();
                }
                // The image box takes the rect's exact size, so the thumbnail lines up with the
                // shrunk image.
                currentPopup.imageContainer.setLayoutParams(new LinearLayout.LayoutParams(rect.width(), rect.height()));
                LinearLayout.LayoutParams toolbarLp;
                // Landscape puts a 50 dp toolbar under the image at the image's width. Portrait
                // puts it to the right of the image at the image's height. In both cases there is
                // an 8 dp gap.
                if (ScreenUtils.isLandscape(currentPopup.context)) {
                    currentPopup.toolbar.setOrientation(LinearLayout.HORIZONTAL);
                    currentPopup.container.setOrientation(LinearLayout.VERTICAL);
                    toolbarLp = new LinearLayout.LayoutParams(rect.width(), DensityUtils.dpToPxInt(50.0f));
                    toolbarLp.topMargin = DensityUtils.dpToPxInt(8);
                } else {
                    currentPopup.toolbar.setOrientation(LinearLayout.VERTICAL);
                    currentPopup.container.setOrientation(LinearLayout.HORIZONTAL);
                    toolbarLp = new LinearLayout.LayoutParams(-2, rect.height());
                    toolbarLp.leftMargin = DensityUtils.dpToPxInt(8);
                }
                currentPopup.toolbar.setLayoutParams(toolbarLp);
                // Window y is rect.top minus the top padding, and the left padding becomes
                // rect.left, so with x = 0 the image starts at the rect's corner. For example,
                // rect.top 900 with a top padding of 20 gives y = 880.
                currentPopup.layoutParams.y = rect.top - currentPopup.container.getPaddingTop();
                currentPopup.container.setPadding(rect.left, currentPopup.container.getPaddingTop(), currentPopup.container.getPaddingRight(), currentPopup.container.getPaddingBottom());
                try {
                    // Added fully transparent; the posted runnable below makes it visible.
                    currentPopup.container.setAlpha(0.0f);
                    currentPopup.windowManager.addView(currentPopup.container, currentPopup.layoutParams);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(currentPopup.toolbar, View.SCALE_Y, new float[]{0.0f, 1.0f});
                    scaleYAnimator.setDuration(500);
                    scaleYAnimator.setInterpolator(Interpolators.INTERPOLATOR);
                    scaleYAnimator.start();
                } catch (Throwable e) {
                    AppUtils.logWithCaller("");
                }
            } else {
                ActionHelper.trackEvent("cap_null_dest_file", null);
            }
        }
        final CapFloatWindow save = currentPopup;
        // A null path or a failed addView leaves the container detached, and a runnable posted on
        // its views would not run.
        if (save.container.getParent() == null) {
            // Nothing was added, so a posted runnable would never run; end the capture popup now.
            if (onStart != null) {
                onStart.run();
            }
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        // After 100 ms the two callbacks run on either side of the alpha change, so hiding the
        // popup image and showing the window happen in the same step.
        save.imageView.postOnAnimationDelayed(new Runnable() {
            public void run() {
                if (onStart != null) {
                    onStart.run();
                }
                currentPopup.container.setAlpha(1.0f);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        }, 100);
    }
}
