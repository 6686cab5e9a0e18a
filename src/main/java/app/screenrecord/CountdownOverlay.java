/*
 * Shows a countdown number in a non-interactive floating window and tells a listener when it ends.
 * The constructor inflates the view and builds its window parameters but does not add it to the
 * window. Each showCount call sets the number and scales it in over one second. The animation's
 * end callback then shows the next lower number, until 1 finishes and the view is removed if
 * attached.
 */
package app.screenrecord;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.imagecapture.LayoutIds;
import app.anim.Interpolators;
import app.popup.WindowTypes;

public class CountdownOverlay {

    public View rootView;
    private TextView counterText;

    private CountdownListener listener;
    public int count;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public CountdownOverlay(Context context, int count, CountdownListener listener) {
        this.count = count;
        this.listener = listener;

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        rootView = LayoutInflater.from(context).inflate(LayoutIds.float_record_counter, null);
        // The cast requires the inflated layout's root to be a TextView itself.
        counterText = (TextView)rootView;;

        layoutParams = new WindowManager.LayoutParams();
        // The window takes neither focus nor touches, so input reaches whatever lies beneath it
        // during the countdown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.type = WindowTypes.overlayType();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
    }

    public final void showCount(final int number) {
        counterText.setText(String.valueOf(number));

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(rootView, scaleXHolder, scaleYHolder);
        animator.setInterpolator(Interpolators.SCALE_IN);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The chain ends only at 1, so callers start at 1 or more. Starting at 3 shows 3,
                // 2 and 1 and completes after about three seconds.
                if (number == 1) {
                    if (rootView.getParent() != null) {
                        try {
                            // Removal errors are swallowed so the listener is still notified.
                            windowManager.removeViewImmediate(rootView);
                        } catch (Throwable ignored) {
                        }
                    }

                    if (listener != null) {
                        listener.countdownCompleted();
                    }

                } else {
                    showCount(number - 1);
                }
            }
        });
        animator.start();
    }

    public interface CountdownListener {

        void countdownCompleted();
    }
}
