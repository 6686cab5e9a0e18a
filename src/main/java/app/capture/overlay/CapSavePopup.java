/*
 * Full-screen popup shown right after a capture. It saves AppUtils.cachedBitmap on construction,
 * plays the shutter sound and animates the captured image away. With thumbnails enabled it shrinks
 * the image to a quarter of its size around a bottom-left pivot, and ViewHideEndListener hands
 * over to the floating thumbnail window. Otherwise it scales the image down and slides it off, and
 * ShrinkEndListener dismisses it. Show and dismiss each post a VisibilityEvent.
 */
package app.capture.overlay;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.screenshot.CapSaveService;

import app.touch.modules.capture.events.VisibilityEvent;
import app.popup.BasePopup;
import app.anim.Interpolators;
import app.ui.display.ScreenUtils;
import app.util.AppUtils;
import org.greenrobot.eventbus.EventBus;

public class CapSavePopup extends BasePopup {
    /**
     * Prepared in the constructor. dismiss restores the volume and releases the player.
     */
    public final ShutterSoundPlayer shutterSound = new ShutterSoundPlayer();
    /**
     * Result of saveCapture, passed on to the floating window so it can match ImageSavedEvent.
     */
    public String savedPath;
    public ImageView imageView;

    public CapSavePopup(Context context) {
        super(context);
        // The sound is prepared before the save call, so it is ready when show plays it.
        shutterSound.prepare(context);
        // Saved while the bitmap is still in AppUtils.cachedBitmap. The floating window clears
        // that static later, after createContentView has used it.
        savedPath = CapSaveService.saveCapture(
                context,
                AppUtils.cachedBitmap,
                CapSettings.getSaveQuality(),
                CapSettings.getSaveFormat());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This visibility event pairs with the true event posted in show.
        EventBus.getDefault().post(new VisibilityEvent(false));
        shutterSound.restoreVolume();
    }

    @Override
    public int getDisplayCutoutMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        return 1;
    }

    public View createContentView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.act_cap_save, null);
        imageView = (ImageView) root.findViewById(com.briviren.torderia.cn.R.id.image);
        imageView.setImageBitmap(AppUtils.cachedBitmap);
        return root;
    }

    public void show() {
        super.show();
        EventBus.getDefault().post(new VisibilityEvent(true));
        shutterSound.playShutter();
        // Posted so the animation starts after the view's pending work, when getRight and
        // getBottom are read.
        imageView.post(new Runnable() {
            public void run() {
                if (CapSettings.isThumbnailShown()) {
                    PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0f, 0.25f});
                    PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0f, 0.25f});
                    ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, xHolder, yHolder);
                    // The pivot sits float_cap_margin from the left and cap_ad_height above the
                    // screen bottom, so the quarter-size image ends near that corner.
                    imageView.setPivotX((float) context.getResources().getDimensionPixelSize(R.dimen.float_cap_margin));
                    imageView.setPivotY((float) (ScreenUtils.getScreenHeight(context) - context.getResources().getDimensionPixelSize(R.dimen.cap_ad_height)));
                    animator.setInterpolator(Interpolators.INTERPOLATOR);
                    animator.setDuration(600);
                    animator.addListener(new ViewHideEndListener(CapSavePopup.this));
                    animator.start();
                    return;
                }
                PropertyValuesHolder xHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[]{1.0f, 0.8f});
                PropertyValuesHolder yHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[]{1.0f, 0.8f});
                ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(imageView, xHolder2, yHolder2);
                // Moves the image left by the view's right edge and down by its bottom edge, which
                // takes the 0.8-scaled image off the screen toward the bottom-left.
                PropertyValuesHolder leftHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[]{(float) (-imageView.getRight())});
                PropertyValuesHolder topHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[]{(float) imageView.getBottom()});
                ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(imageView, leftHolder, topHolder);
                AnimatorSet animatorSet = new AnimatorSet();
                // setDuration on the set gives each child 500 ms. after() runs the scale first, so
                // the whole exit takes 1000 ms.
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(Interpolators.INTERPOLATOR);
                animatorSet.play(animator2).after(animator1);
                animatorSet.addListener(new ShrinkEndListener(CapSavePopup.this));
                animatorSet.start();
            }
        });
    }

    public int getGravity() {
        return 8388659;
    }
}
