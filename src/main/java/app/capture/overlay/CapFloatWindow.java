/*
 * Floating thumbnail window shown after a capture, with share, edit, long-shot, delete and close
 * buttons beside the image. The constructor inflates the view and builds the window params but
 * does not add the window; CapSaveLauncher attaches it. Until an ImageSavedEvent with the same
 * path arrives on the EventBus, the cover stays up and the toolbar stays dimmed and disabled;
 * after that a 4 s auto-dismiss is armed. Every exit goes through dismissWithReason, which slides
 * the window off to the left and then removes it. The reason decides whether the guide runnable is
 * posted afterwards.
 */
package app.capture.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.gallery.ImagePageActivity;
import com.briviren.torderia.screenshot.CapEditActivity;
import com.briviren.torderia.widget.FloatScrollLinearLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.action.ActionHelper;
import app.ads.RemoteConfig;
import app.touch.modules.capture.events.ImageSavedEvent;
import app.touch.main.longshot.LongShotController;
import app.misc.AppHelper;
import app.popup.WindowTypes;
import app.syvatra.SyvaTraConditions;
import app.share.SharePanel;
import app.anim.Interpolators;
import app.ui.display.StorageUtils;
import app.util.AppUtils;

public class CapFloatWindow implements View.OnClickListener {
    /**
     * Main-looper handler shared by the auto-dismiss and guide runnables, so removeCallbacks on it
     * cancels either of them.
     */
    public Handler handler;
    /**
     * Cover fade started by handleCapSaveEvent. It is kept so removeWindow can cancel it if the
     * window goes first.
     */
    public Animator fadeAnimator;
    /**
     * The current slide-out. While it runs, further dismiss calls are ignored, so removeWindow
     * runs once, with the first reason given.
     */
    public Animator slideAnimator;
    public Animator resetAnimator;
    public FloatScrollLinearLayout container;
    public WindowManager.LayoutParams layoutParams;
    public Context context;
    public WindowManager windowManager;
    public ImageView imageView;
    public View imageContainer;
    public LinearLayout toolbar;
    public View cover;
    /**
     * Slide reference distance in pixels: 400 dp, e.g. 1200 px at density 3. It turns a velocity
     * into a duration.
     */
    public int slideDistance;
    /**
     * Path of the saved image, which may be null. It is matched against ImageSavedEvent.path and
     * used by every toolbar action.
     */
    public String filePath;
    /**
     * Time of the last accepted image tap, used for the 500 ms debounce.
     */
    public long lastClickTime;
    public FloatScrollLinearLayout.ScrollCallback scrollCallback = new ScrollListener();

    /**
     * Receives the drags of the window's FloatScrollLinearLayout.
     */
    public class ScrollListener implements FloatScrollLinearLayout.ScrollCallback {
        public final CapFloatWindow window = CapFloatWindow.this;

        /**
         * Dragging stops the auto-dismiss countdown. Only leftward movement is kept because a
         * positive translation is clamped to zero: from 0, a drag of +30 stays at 0, while a drag
         * of -30 moves to -30.
         */
        public void onScroll(int delta_x, int delta_y) {
            AppUtils.logWithCaller("fuckscroll onScroll");
            handler.removeCallbacks(autoDismissTask);
            float newTx = container.getTranslationX() + (float) delta_x;
            if (newTx > 0) {
                newTx = 0.0f;
            }
            container.setTranslationX(newTx);
        }
    }

    /**
     * A drag taken away by the system: the window goes back in place and the auto-dismiss is
     * armed again.
     */
    public void onDragCancel() {
        container.setTranslationX(0);
        scheduleAutoDismiss();
    }

    public CapFloatWindow(Context anyContext, String path) {
        filePath = path;
        // Registered here and unregistered in removeWindow. handleCapSaveEvent depends on this
        // registration to see the save finish.
        EventBus.getDefault().register(this);
        context = anyContext;
        slideDistance = (int) (context.getResources().getDisplayMetrics().density * 400);
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) anyContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(anyContext.getApplicationContext());
        container = (FloatScrollLinearLayout) inflater.inflate(R.layout.cap_save_win, null);
        container.setCallback(scrollCallback);
        imageContainer = container.findViewById(R.id.image_container);
        cover = container.findViewById(R.id.cover);
        toolbar = (LinearLayout) container.findViewById(R.id.toolbar);
        toolbar.setEnabled(false);
        toolbar.setAlpha(0.5f);
        toolbar.findViewById(R.id.share).setOnClickListener(this);
        toolbar.findViewById(R.id.edit).setOnClickListener(this);
        toolbar.findViewById(R.id.longshot).setOnClickListener(this);
        toolbar.findViewById(R.id.delete).setOnClickListener(this);
        toolbar.findViewById(R.id.close).setOnClickListener(this);
        imageContainer.setOnClickListener(this);
        imageView = (ImageView) container.findViewById(com.briviren.torderia.cn.R.id.image);
        imageView.setCropToPadding(true);
        // Takes over the bitmap left in AppUtils.cachedBitmap and then clears the static. The
        // caller must store the bitmap there before constructing, and a later window finds null.
        imageView.setImageBitmap(AppUtils.cachedBitmap);
        AppUtils.cachedBitmap = null;
        layoutParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams lp = layoutParams;
        lp.format = 1;
        context.getApplicationContext();
        lp.type = WindowTypes.getOverlayType();
        //FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL | FLAG_LAYOUT_NO_LIMITS | FLAG_FULLSCREEN | FLAG_HARDWARE_ACCELERATED
        lp.flags |= 0x1000628;
        if (Build.VERSION.SDK_INT >= 28) {//WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
            lp.flags |= 1;
        }
        // Anchored at the top-left with x = 0 and a wrap-content size. CapSaveLauncher sets y and
        // uses the container's left padding for the horizontal offset.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = 0;
        lp.width = -2;
        lp.height = -2;
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /**
     * Posts the auto-dismiss 4 s out. An earlier pending post is not removed here, but slideOut
     * and onScroll remove every queued copy.
     */
    public void scheduleAutoDismiss() {
        handler.postDelayed(autoDismissTask, 4000);
    }

    public Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            AppUtils.logWithCaller("cap auto dismiss");
            dismissWithReason(4);
            ActionHelper.trackEvent("cap_AutoDismiss", null);
        }
    };

    /**
     * Animates translationX from its current value to minus the view width, then removes the
     * window. It acts only when the container is attached and no slide is running, so a second
     * dismiss during the slide is dropped. Any pending auto-dismiss is cancelled first, even when
     * nothing else happens.
     */
    public final void slideOut(float velocity, final int dismissReason) {
        handler.removeCallbacks(autoDismissTask);
        if (container != null && container.getParent() != null) {
            if (slideAnimator == null || !slideAnimator.isRunning()) {
                // Pushes an extra window flag before the slide starts. updateViewLayout needs the
                // view to be attached, hence the parent check.
                layoutParams.flags |= 0x10;
                if (container.getParent() != null) {
                    windowManager.updateViewLayout(container, layoutParams);
                }
                ValueAnimator animator = ValueAnimator.ofFloat(
                        container.getTranslationX(), (float) (-container.getWidth()));
                animator.setInterpolator(Interpolators.INTERPOLATOR);
                // Duration is slideDistance / |velocity| × 300 ms, with a 60 ms floor.
                // dismissWithReason passes slideDistance itself, which gives 300 ms; a velocity
                // four times that gives 75 ms, and anything faster stays at 60 ms.
                int duration = Math.round(((float) slideDistance) / Math.abs(velocity) * 300);
                if (duration < 60) {
                    duration = 60;
                }
                animator.setDuration(duration);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float x = (Float) animation.getAnimatedValue();
                        container.setTranslationX(x);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removal waits for the end of the slide, and the reason given to slideOut
                        // reaches removeWindow here.
                        removeWindow(dismissReason);
                    }
                });
                slideAnimator = animator;
                slideAnimator.start();
            }
        }
    }

    /**
     * Common exit for every button and for the auto-dismiss. It passes slideDistance as the
     * velocity, so the slide takes 300 ms.
     */
    public void dismissWithReason(int reason) {
        slideOut((float) slideDistance, reason);
    }

    /**
     * Unregisters from the EventBus even when the view is already detached. Reasons 1, 7 and 8
     * (share, edit and long shot in onClick) skip the guide. All other reasons, including 5 from
     * CapSaveLauncher replacing this window, post vipGuideRunnable 50 ms later.
     */
    public void removeWindow(int reason) {
        EventBus.getDefault().unregister(this);
        if (container.getParent() == null) {
            return;
        }
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
        try {
            // A failure to remove the view is only logged, and the guide step below still runs.
            windowManager.removeViewImmediate(container);
        } catch (Throwable e) {
            AppUtils.logError(e);
        }
        if (reason != 1 && reason != 7 && reason != 8) {
            handler.postDelayed(vipGuideRunnable, 50); //vip引导
        }
    }

    //vip引导逻辑
    public Runnable vipGuideRunnable =new Runnable() {
        @Override
        public void run() {
            if(SyvaTraConditions.shouldShow()){
                AppHelper.showSyvaTra(1);
            }else {
                RemoteConfig.getInt("vip_guide_enable", 1);
            }
        }
    };

    /**
     * Delivered on the main thread, so the views can be touched directly. TextUtils.equals treats
     * two nulls as equal, so a window with a null path also reacts to an event whose path is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSaveEvent(ImageSavedEvent event) {
        if (TextUtils.equals(event.path, filePath)) {
            // The toolbar is enabled at once. The cover fades to transparent over 260 ms and is
            // then hidden, and only then is the auto-dismiss armed, so the 4 s count starts after
            // the reveal.
            toolbar.setEnabled(true);
            toolbar.setAlpha(1.0f);
            Animator hideCoverAnimator = ObjectAnimator.ofFloat(cover, View.ALPHA, new float[]{0});
            hideCoverAnimator.setDuration(260);
            hideCoverAnimator.setInterpolator(Interpolators.INTERPOLATOR);
            hideCoverAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cover.setVisibility(View.INVISIBLE);
                    scheduleAutoDismiss();
                }
            });
            fadeAnimator = hideCoverAnimator;
            fadeAnimator.start();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismissWithReason(6);
                ActionHelper.trackEvent("cap_ClickClose", null);
                return;
            case R.id.delete:
                // Deletion goes through StorageUtils, and the toast shows only when it reports
                // success. Any error is swallowed, so the window still closes with reason 2.
                if (filePath != null) {
                    File file = new File(filePath);
                    try {
                        if (StorageUtils.deleteFile(context, filePath)) {
                            AppUtils.showToastRes(context, R.string.cap_deleted, Toast.LENGTH_SHORT);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                dismissWithReason(2);
                ActionHelper.trackEvent("cap_ClickDelete", null);
                return;
            case R.id.edit:
                // Both branches close with reason 7, which skips the guide. With a path, the
                // cached bitmap is cleared and the editor opens on the saved file.
                if (filePath == null) {
                    dismissWithReason(7);
                } else {
                    dismissWithReason(7);
                    AppUtils.cachedBitmap = null;
                    CapEditActivity.startWithFile(context, filePath, false);
                }
                ActionHelper.trackEvent("cap_ClickEdit", null);
                return;
            case R.id.image_container:
                long currentTime = System.currentTimeMillis();
                // Taps less than 500 ms apart skip the dismiss and the viewer launch, but every
                // tap is still tracked. For taps at t=1000 and t=1300, the second is dropped; the
                // first tap always passes because lastClickTime starts at 0.
                if (currentTime - lastClickTime >= 500) {
                    lastClickTime = currentTime;
                    handler.removeCallbacks(vipGuideRunnable);
                    dismissWithReason(5);
                    String str = filePath;
                    if (str != null) {
                        ImagePageActivity.startWithFile(context, str, false);
                    }
                }
                ActionHelper.trackEvent("cap_ClickImage", null);
                return;
            case R.id.longshot:
                // Reason 8 skips the guide. The long-shot controller is shown and given the saved
                // file.
                dismissWithReason(8);
                if (filePath != null) {
                    LongShotController.Holder.instance.show(context);
                    LongShotController.Holder.instance.addImage(filePath);
                }
                ActionHelper.trackEvent("longshot_clickThumbBtn", null);
                return;
            case R.id.share:
                // Reason 1 skips the guide. The share panel opens only for an existing regular
                // file.
                dismissWithReason(1);
                if (filePath != null) {
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        new SharePanel(context,"image/*",file,context.getString(R.string.share_cap)).dialog.show();
                    }
                }
                ActionHelper.trackEvent("cap_ClickShare", null);
                return;
            default:
                return;
        }
    }
}
