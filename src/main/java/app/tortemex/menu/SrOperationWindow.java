/*
 * Shows a dimmed popup of four screen-recording buttons (stop, brush, camera, start/pause) fanned
 * on an arc beside the floating dot. createContentView inflates the arc and routes each button's
 * clicks and touches back to this window. show registers on EventBus and places the arc next to
 * the dot after layout; dismiss unregisters before closing. RecordStateEvent posts, including the
 * ones the start/pause button sends, refresh the play icon through handleSrStateEvent. The showing
 * flag, cleared by PopupDismissCallback, keeps a second brush panel from opening.
 */
package app.tortemex.menu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briviren.torderia.cn.R;
import com.briviren.torderia.support.widget.arclayout.ArcLayout;
import com.briviren.torderia.widget.TouchImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.action.ActionHelper;
import h.d.e.brush.BrushPanel;
import app.camera.SrCameraWindow;
import app.chooser.DotOverlay;
import app.chooser.FloatDotManager;
import app.chooser.HideTimerCallback;
import app.anim.Interpolators;
import app.popup.BasePopup;
import app.screenrecord.RecordController;
import app.screenrecord.recorder.RecordStateEvent;
import app.screenrecord.recorder.ScreenRecorder;
import app.support.widget.shape.Arc;

import java.util.ArrayList;
import java.util.List;

public class SrOperationWindow extends BasePopup implements View.OnClickListener,
    TouchImageView.TouchCallback {

    public ArcLayout arcLayout;
    public TouchImageView stopButton;
    public TouchImageView brushButton;
    public TouchImageView cameraButton;
    public TouchImageView startPauseButton;

    /**
     * True while the brush panel opened from here is up; PopupDismissCallback clears it.
     */
    public boolean showing;
    /**
     * Told through scheduleRefresh when the window closes without animation; it is cast to
     * HideTimerCallback first, so it must be one.
     */
    public Listener listener;

    public SrOperationWindow(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    // lets the hide animation listener finish the dismissal without animating again
    public static void callSuperDismiss(SrOperationWindow window) {
        window.superDismiss();
    }

    /**
     * Re-reads ScreenRecorder's state and picks the icon: ic_sr_start while it reports recording,
     * ic_sr_pause otherwise.
     */
    public final void updatePlayIcon() {
        ScreenRecorder.SingletonHolder.INSTANCE.isRecording();
        if (ScreenRecorder.SingletonHolder.INSTANCE.isRecording()) {
            startPauseButton.setImageResource(R.drawable.ic_sr_start);
        } else {
            startPauseButton.setImageResource(R.drawable.ic_sr_pause);
        }
    }

    @Override
    public boolean shouldDismissOnTouchOutside() {
        return true;
    }

    @Override
    public void show() {
        // EventBus throws when the same subscriber registers twice; the catch keeps a repeated
        // show from failing.
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignored) {
        }
        // Kept invisible until the arc has been placed next to the dot, so it never appears at its
        // unplaced position.
        contentView.setVisibility(View.INVISIBLE);
        super.show();
        // Posting waits for layout, so the arc and content sizes read below are measured values
        // rather than zero.
        arcLayout.post(new Runnable() {
            @Override
            public void run() {
                DotOverlay overlay = FloatDotManager.SingletonHolder.INSTANCE.dotView;
                // With no floating dot there is nothing to anchor to, so placement stops here.
                if (overlay == null) {
                    return;
                }
                // The dot overlay must be a TouchDotWindow; its docked side and its layout
                // position decide where the arc opens.
                final TouchDotWindow tabsWin = (TouchDotWindow) overlay;
                int x, y;
                // Dot docked left: the arc starts just past the dot's right edge, x = dot x + dot
                // size; for example, a dot at x 0 with size 60 gives 60.
                if (tabsWin.dockedLeft) {
                    //左侧展开
                    arcLayout.setArc(Arc.LEFT);
                    arcLayout.setReverseAngle(false);
                    x = tabsWin.layoutParams.x + tabsWin.getDotSize();
                } else {
                    arcLayout.setArc(Arc.RIGHT);
                    arcLayout.setReverseAngle(true);
                    // Dot docked right: the arc uses reversed angle order and starts half its own
                    // width to the left of the dot's x.
                    x = tabsWin.layoutParams.x - arcLayout.getWidth() / 2;
                }
                // Centres the content vertically on the dot: dot y 500, dot size 60 and content
                // height 300 give 500 - 150 + 30 = 380, putting both centres at 530.
                y = tabsWin.layoutParams.y - contentView.getHeight() / 2 + tabsWin.getDotSize() / 2;
                setXAndUpdate(x, false);
                setYAndUpdate(y, false);

                updateLayout();
                // The reveal and the animation wait one more pass of the UI queue, after the
                // position update has been applied.
                arcLayout.getChildAt(arcLayout.getChildCount() - 1).post(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.VISIBLE);
                        List<Animator> animators = new ArrayList<>(arcLayout.getChildCount());
                        // One animator is requested per child and only non-null ones are kept;
                        // when none are kept, the content simply appears without animating.
                        for (int i = 0; i < arcLayout.getChildCount(); i++) {
                            View view = arcLayout.getChildAt(i);
                            Animator anim = buildShowAnimator();
                            if (anim != null) {
                                animators.add(anim);
                            }
                        }
                        if (!animators.isEmpty()) {
                            AnimatorSet set = new AnimatorSet();
                            set.setInterpolator(Interpolators.decelerate);
                            // All children animate together over 200 ms with deceleration.
                            set.setDuration(200);
                            set.playTogether(animators);
                            set.start();
                        }
                    }
                });
            }
        });

    }

    /**
     * Unsubscribes first, so no RecordStateEvent reaches a window that is closing. The animated
     * path finishes through DismissAnimListener; otherwise the window closes at once and listener
     * is told.
     */
    @Override
    public void dismiss() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }

        // Same per-child collection as in show. When any hide animator exists, the close is
        // deferred to the end of the animation, so this branch must return before super.dismiss.
        List<Animator> animators = new ArrayList<>(arcLayout.getChildCount());
        for (int i = 0; i < arcLayout.getChildCount(); i++) {
            View view = arcLayout.getChildAt(i);
            Animator anim = buildHideAnimator();
            if (anim != null) {
                animators.add(anim);
            }
        }
        if (!animators.isEmpty()) {
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(Interpolators.decelerate);
            set.setDuration(200);
            set.playTogether(animators);
            set.addListener(new DismissAnimListener(SrOperationWindow.this));
            set.start();
            return;
        } else {
            super.dismiss();
            if (listener != null) {
                ((HideTimerCallback) listener).scheduleRefresh();
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View createContentView(Context context) {
        // Inflated with no parent; the four buttons are then looked up inside it by id, so all
        // four must exist in sr_op_win.
        arcLayout = (ArcLayout) LayoutInflater.from(context).inflate(R.layout.sr_op_win, null);
        stopButton = (TouchImageView) arcLayout.findViewById(R.id.stop);
        brushButton = (TouchImageView) arcLayout.findViewById(R.id.brush);
        cameraButton = (TouchImageView) arcLayout.findViewById(R.id.camera);
        startPauseButton = (TouchImageView) arcLayout.findViewById(R.id.start_pause);

        stopButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        startPauseButton.setOnClickListener(this);

        stopButton.setTouchCallback(this);
        brushButton.setTouchCallback(this);
        cameraButton.setTouchCallback(this);
        startPauseButton.setTouchCallback(this);
        // Sets the icon from the recorder's current state before the window is first seen.
        updatePlayIcon();
        return arcLayout;
    }

    @Override
    public boolean isDimBehind() {
        return true;
    }

    @Override
    public int getWindowFlags() {
        return 16778496;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.START;
    }

    @Override
    public int getWidth() {
        // Both dimensions wrap content, so the window takes the arc layout's own size, which show
        // reads for positioning.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.float_dlg_anim;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stop: {
                ScreenRecorder.SingletonHolder.INSTANCE.stopRecord();
                dismiss();
            }
            break;
            case R.id.brush:
                // showing blocks a second panel until the brush panel is dismissed.
                if (!showing) {
                    Context ctx = v.getContext();
                    // A live BrushPanel.instance is reused; a new panel is built only when none
                    // exists.
                    BrushPanel wrapper = BrushPanel.instance;
                    if (wrapper == null) {
                        wrapper = new BrushPanel(ctx);
                    }
                    wrapper.dismissCallback = new PopupDismissCallback(this);
                    wrapper.show();
                    ActionHelper.trackEvent("brush_show_sr", null);
                    // This window closes behind the brush panel, and showing stays true until that
                    // panel goes away.
                    dismiss();
                    showing = true;
                }
                break;
            case R.id.camera: {
                SrCameraWindow.show(context);
                dismiss();
            }
            break;
            case R.id.start_pause: {
                ScreenRecorder instance = ScreenRecorder.SingletonHolder.INSTANCE;
                if (instance.isRecording()) {
                    RecordController recorder = instance.recorder;
                    // A missing or unavailable recorder ends the click here, and the window stays
                    // open.
                    if (recorder == null || !recorder.isAvailable()) {
                        return;
                    }
                    // While ScreenRecorder reports recording, only a paused recorder is acted on:
                    // it resumes, and RecordStateEvent(1) is posted.
                    if (recorder.isPaused()) {
                        recorder.resume();
                        // This window registered in show, so the post comes back to
                        // handleSrStateEvent and redraws the icon.
                        EventBus.getDefault().post(new RecordStateEvent(1));
                    }
                } else {
                    RecordController recorder = instance.recorder;
                    if (recorder == null || !recorder.isAvailable()) {
                        return;
                    }
                    // While it reports not recording, only an unpaused recorder is acted on: it
                    // pauses, and RecordStateEvent(2) is posted.
                    if (!recorder.isPaused()) {
                        recorder.pause();
                        EventBus.getDefault().post(new RecordStateEvent(2));
                    }
                }
            }
        }
    }

    public final Animator buildShowAnimator() {
        return null;
    }

    public final Animator buildHideAnimator() {
        return null;
    }

    public interface Listener {
        void scheduleRefresh();
    }

    @Subscribe
    public void handleSrStateEvent(RecordStateEvent event) {
        int state = event.state;
        // The icon comes from ScreenRecorder's current state, not from the event's state field.
        updatePlayIcon();
    }

    /**
     * Private route to BasePopup.dismiss; from outside it is reached only through
     * callSuperDismiss, which skips the animated override.
     */
    private void superDismiss() {
        super.dismiss();
    }
}
