/*
 * Runs the floating touch dot and its menu panel as one shared controller, reached through
 * SharedHolder and its aliases. createDot and initController build the dot window and the menu
 * panel. showDot, showDotSafely and hideDotAnimated animate the dot in and out, and a main-looper
 * handler fades an idle dot to 30% alpha 2.5 s after it appears or is dragged (message 1) and
 * closes the recording popup 3 s after it opens (message 2). Taps, double taps and long presses on
 * the dot read their configured actions from TouchSettings and dispatch them through
 * CommonUtils.handleAction, except while a screen recording runs. When the menu panel closes,
 * actionListener uses the reason code to decide whether the dot returns or a capture or recording
 * starts, and EventBus subscribers bring the dot back after capture events and retint it as the
 * recording state changes.
 */
package app.chooser;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.briviren.lib.common.viewpager.MyViewPager;
import com.briviren.torderia.app.TouchApp;
import com.briviren.torderia.guide.SilentPerGuideActivity;
import com.briviren.torderia.widget.TouchDotLayout;

import app.action.ActionHelper;
import app.capture.overlay.ScreenCapture;
import app.capture.overlay.CapSettings;
import app.event.FavItemClickEvent;
import app.event.GotoSilentPerEvent;
import app.tortemex.menu.BaseWindow;
import app.tortemex.menu.DragTargetWindow;
import app.tortemex.menu.FloatManager;
import app.tortemex.menu.FloatPanelBase;
import app.tortemex.menu.HideOnEndListener;
import app.tortemex.menu.LayerTypeResetListener;
import app.tortemex.menu.MenuSubWindow;
import app.tortemex.menu.MenuPanel;
import app.tortemex.menu.PendingDotAction;
import app.tortemex.menu.SrOperationWindow;
import app.tortemex.menu.TouchDotWindow;
import app.tortemex.menu.VolumeWindow;
import app.gesture.overlay.TouchEdgeManager;
import app.menu.ActionType;
import app.permission.PermissionUtils;
import app.syvatra.SyvaTraConditions;
import app.screenrecord.recorder.FloatWindowTask;
import app.screenrecord.recorder.RecordSettings;
import app.screenrecord.recorder.RecordStateEvent;
import app.screenrecord.recorder.ScreenRecorder;
import app.settings.AppSettings;
import app.util.system.AppUtils;
import app.lifecycle.PrefsStore;
import app.lifecycle.WeakCallbackHandler;
import app.anim.Interpolators;
import app.ui.display.DensityUtils;
import app.ui.display.ScreenUtils;
import app.popup.BasePopup;
import lib.module.capture.CapEditEvent;
import lib.module.capture.CapSavePageEvent;
import lib.module.capture.CapShareEvent;
import app.screenrecord.RecordController;
import app.util.CommonUtils;

import java.util.List;

import androidx.core.graphics.ColorUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Handler.Callback for messages 1 (fade the idle dot) and 2 (close the recording
 * popup), and BoundsListener to track whether the status and navigation bars are hidden.
 */
public class FloatDotManager implements Handler.Callback, BoundsListener {

    /**
     * Milliseconds within which a second dot click counts as a double click; it is also the delay
     * before a lone click is handled as a single tap.
     */
    public int doubleClickTimeout;
    /**
     * Passed to the panel's setLayoutMode in initController; in showPanel, when set in portrait,
     * it chooses centred placement over placement next to the dot.
     */
    public boolean keepOnTop;
    /**
     * Time of the last handled dot tap; taps within 500 ms after it are only tracked as fast taps
     * and do not move it.
     */
    public long lastTapTime;
    /**
     * Time of the previous dot click, updated after every click, used to measure the double-click
     * interval.
     */
    public long lastClickTime;
    /**
     * Main-looper handler for the idle fade (message 1), the popup timeout (message 2) and delayed
     * single taps; showDotSafely and postRefresh create it when it is still null.
     */
    public Handler handler;
    public ContentObserver settingsObserver;
    /**
     * Gives a 60 ms vibration for tap, long press and double click when their bit is set in the
     * dot feedback setting.
     */
    public Vibrator vibrator;
    public AppOpsManager appOpsManager;
    public AppOpsManager.OnOpChangedListener opChangeListener;
    /**
     * Held as DotOverlay but cast to TouchDotWindow at every use in this class.
     */
    public DotOverlay dotView;
    /**
     * The menu panel. menuView always holds the same panel; both are set together.
     */
    public MenuView panel;
    public MenuView menuView;
    /**
     * Recording controls popup opened by a dot tap while recording; a new one is built whenever
     * none is showing.
     */
    public SrOperationWindow popupWindow;
    public boolean started;
    /**
     * Dot colour while recording; dotOption is the normal dot colour, restored when recording
     * stops.
     */
    public int lastSrState;
    public int dotOption;
    /**
     * Window shown while the auto-crop mode is non-zero; kept after dismissal so the next show
     * reuses the same instance.
     */
    public ObserverWindow dotOverlay;
    /**
     * windowManager and displayMetrics must be set before onBoundsChanged or refreshMetrics run,
     * since both read the display metrics through them.
     */
    public WindowManager windowManager;
    public DisplayMetrics displayMetrics;
    public boolean statusBarHidden;
    public boolean navBarHidden;
    /**
     * Drag target shown during a dot drag; dismissed and cleared at drag end and by clearState.
     */
    public DragTargetWindow dragTargetWindow;
    public List<StateListener> stateListeners;
    /**
     * One-shot action run when the current drag ends, then cleared.
     */
    public PendingDotAction pendingDismiss;
    public List<DotListener> listeners;
    /**
     * Default dot size, 50 dp converted to pixels (150 px at density 3), used as the dot width
     * when the panel opens from an edge gesture.
     */
    public int dotSize = DensityUtils.dpToPxInt(50.0F);

    /**
     * Kept as one instance so the click listener can cancel a pending single tap with
     * removeCallbacks when a second click arrives.
     */
    public Runnable singleTapRunnable = new Runnable() {
        @Override
        public void run() {
            onDotTap(FloatDotManager.this);
        }
    };
    public TouchDotWindow.DragListener dragListener = new DotDragHandler() {

        @Override
        public void onDragEnd() {
            // The drag target goes away with the drag; the next drag builds a fresh, unhighlighted
            // one.
            if (dragTargetWindow != null) {
                dragTargetWindow.dismiss();
                dragTargetWindow = null;
            }
            // Restarts the 2.5 s idle timer so the dot fades only after it has rested; removing
            // first keeps a single pending fade.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2500);

            // A drag that ends with the dot over the drag target turns the "app_switch" setting
            // off. After that, showDotSafely keeps the dot hidden.
            if (overTarget) {
                AppSettings.putBooleanSetting("app_switch", false);
                ActionHelper.trackEvent("dragHideDot", null);
            }
            // Cleared after running so it executes once per drag.
            PendingDotAction pending = pendingDismiss;
            if (pending != null) {
                pending.execute();
                pendingDismiss = null;
            }

            // Reset so the next drag starts with no target hit.
            overTarget = false;
        }
    };
    public MenuPanel.DismissListener actionListener = new MenuDismissHandler() {
        @Override
        public void onMenuDismissed(int causeCode, Object extra) {
            // Reason codes without a case leave the dot as it is; codes 2 and 3 start a recording
            // or screenshot without calling showDotSafely here, unlike 0, 6, 22 and 23.
            switch (causeCode) {
                case 0:
                    showDotSafely();
                    // The SyvaTra runnable is posted 50 ms later, after the dot has been asked to
                    // show.
                    if (SyvaTraConditions.shouldShow()) {
                        handler.postDelayed(new SyvaTraRunnable(FloatDotManager.this), 50);
                    }
                    break;
                case 6:
                    showDotSafely();
                    // Same shape as code 22: show the dot, then run the action for this code with
                    // 6 as the second argument and the panel's extra.
                    CommonUtils.handleAction(6, 6, extra);
                    break;
                case 2: {
                    ScreenRecorder recorder = ScreenRecorder.Holder.instance;
                    int countdown = RecordSettings.getVideoRecordCounter();
                    // With a countdown of 0 the capture is requested at once and the dot is not
                    // shown again; otherwise hideDotAnimated receives the task and runs it
                    // directly if the dot is not showing.
                    if (countdown == 0) {
                        recorder.requestCapture();
                    } else {
                        // hide the dot first, then start recording after the countdown
                        SharedHolder.instance.hideDotAnimated(new FloatWindowTask(recorder, countdown));
                    }
                    break;
                }
                case 3:
                    ScreenCapture.SingletonHolder.instance.requestCapture(null);
                    break;
                case 22:
                    showDotSafely();
                    CommonUtils.handleAction(22, 6, extra);
                    break;
                case 23:
                    showDotSafely();
                    break;
            }
        }
    };

    public FloatDotManager() {}

    /**
     * Handles one single tap: while a recording runs it stops it or opens the recording controls,
     * otherwise it runs the configured tap action; feedback follows in both cases, but not for
     * fast taps.
     */
    public static void onDotTap(FloatDotManager manager) {
        AppUtils.logActiveAction(5);
        long diff = System.currentTimeMillis() - manager.lastTapTime;
        // Example: taps at 1000, 1300 and 1600 ms. The second gives a diff of 300 and is only
        // tracked; the third gives 600 against the unchanged 1000 and is handled. A diff of 0 or
        // less is handled too.
        if (diff > 0 && diff < 500) {
            ActionHelper.trackEvent("fast_tap", null);
        } else {
            manager.lastTapTime = System.currentTimeMillis();
            // While recording, the configured tap action never runs; with the click-stop setting
            // on the tap stops the recording, otherwise it opens the controls popup.
            if (ScreenRecorder.Holder.instance.recording) {
                boolean clickStop = RecordSettings.isClickStopEnabled();
                if (!clickStop) {
                    BasePopup popup = manager.popupWindow;
                    // A popup already showing is left alone, so repeated taps don't stack popups,
                    // and the 3 s timeout starts only for a new one.
                    if (popup == null || !popup.isShowing()) {
                        SrOperationWindow window = new SrOperationWindow(manager.getAppContext(),
                                new HideTimerCallback(manager));
                        manager.popupWindow = window;

                        RecordController engine = ScreenRecorder.Holder.instance.recorder;
                        // The start/pause button is visible only when a recorder engine exists and
                        // reports itself available.
                        if (engine != null && engine.isAvailable()) {
                            window.startPauseButton.setVisibility(View.VISIBLE);
                        } else {
                            window.startPauseButton.setVisibility(View.GONE);
                        }

                        manager.popupWindow.show();
                        // Clearing message 2 first means only the newest popup's 3 s timeout is
                        // pending.
                        manager.handler.removeMessages(2);
                        manager.handler.sendEmptyMessageDelayed(2, 3000);
                        if (manager.dotView != null) {
                            ObjectAnimator slideAnimator = ((TouchDotWindow) manager.dotView).slideAnimator;
                            if (slideAnimator != null) {
                                slideAnimator.cancel();
                            }
                        }
                    }
                } else {
                    ScreenRecorder.Holder.instance.stopRecord();
                }
            } else {
                // ActionType.valueOf throws IllegalArgumentException unless the stored setting is
                // an exact constant name. The action runs with source 3, against 4 for double
                // click and 5 for long press.
                ActionType action = ActionType.valueOf(TouchSettings.getDotTapAction());
                Bundle bundle = new Bundle();
                bundle.putString("item_name", action.name());
                ActionHelper.trackEvent("dot_tap", bundle);
                CommonUtils.handleAction(action.keyCode, 3, null);
            }
            // Feedback bits: 1 for tap, 2 for long press, 4 for double click; each gives a 60 ms
            // vibration.
            if ((TouchSettings.getDotFeedback() & 1) != 0) {
                manager.vibrator.vibrate(60);
            }
        }
    }

    /**
     * On the main thread the edge gesture manager is refreshed directly; from other threads a
     * DeferredRunnable for this manager is posted to the main-looper handler, which is created
     * first if needed.
     */
    public static void postRefresh(FloatDotManager manager) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TouchEdgeManager.SingletonHolder.instance.refreshAll();
        } else {
            if (manager.handler == null) {
                manager.handler = new WeakCallbackHandler<>(manager, Looper.getMainLooper());
            }
            manager.handler.post(new DeferredRunnable(manager));
        }
    }

    @Override
    public void onBoundsChanged(Rect bounds, int navBarHeight) {
        // Bounds starting at y 0 mean nothing sits above the window, so the status bar is taken as
        // hidden.
        statusBarHidden = bounds.top == 0;
        // -1 means no nav bar flag was given, so it is inferred from the bounds exceeding the
        // display metrics. For example, bounds 1080x2340 against metrics 1080x2214 gives navBarHidden
        // = true. Otherwise bit 2 of the value decides.
        if (navBarHeight == -1) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            navBarHidden = bounds.width() - displayMetrics.widthPixels > 0
                    || bounds.height() - displayMetrics.heightPixels > 0;
        } else {
            navBarHidden = (navBarHeight & 2) == 2;
        }
    }

    public final void updateQuickPanel() {
        // Mode 0 turns the observer window off but keeps the instance. Any other mode creates it
        // once, passing this manager, which implements BoundsListener, and shows it.
        int autoCropMode = CapSettings.getAutoCropMode();
        if (autoCropMode == 0) {
            if (dotOverlay != null)
                dotOverlay.dismiss();
            return;
        }
        if (dotOverlay == null) {
            dotOverlay = new ObserverWindow(getAppContext(), this);
        }
        dotOverlay.show();
    }

    /**
     * Always the application context of TouchApp, so the windows built here are not tied to an
     * activity.
     */
    public final Context getAppContext() {
        return TouchApp.instance.getApplicationContext();
    }

    /**
     * Shrinks the dot to 30% scale and fades it out over 200 ms, handing onEndRunnable to the
     * animator's HideOnEndListener. If the dot is missing or not showing, no animation starts and
     * onEndRunnable runs at once.
     */
    public void hideDotAnimated(final Runnable onEndRunnable) {
        if (dotView != null && ((TouchDotWindow) dotView).isShowing()) {
            TouchDotWindow window = (TouchDotWindow) dotView;
            Animator showAnimator = window.showAnimator;
            // Running show and fade animators are cancelled first so they don't keep writing scale
            // or alpha while the hide animation runs.
            if (showAnimator != null && showAnimator.isRunning()) {
                window.showAnimator.cancel();
            }
            ValueAnimator alphaAnimator = window.alphaAnimator;
            if (alphaAnimator != null && alphaAnimator.isRunning()) {
                window.alphaAnimator.cancel();
            }
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0F, 0.3F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0F, 0.3F);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, 0.0F);
            window.hideAnimator = ObjectAnimator.ofPropertyValuesHolder(window.dotView, scaleX, scaleY, alpha);
            window.hideAnimator.setInterpolator(Interpolators.DEFAULT);
            window.hideAnimator.setDuration(200);
            window.hideAnimator.addListener(new HideOnEndListener(window, onEndRunnable));
            window.hideAnimator.start();
        } else if (onEndRunnable != null) {
            onEndRunnable.run();
        }
    }

    /**
     * Dismisses with no end action; with a null panel nothing happens.
     */
    public void dismissPanel() {
        if (panel != null) {
            ((MenuPanel) panel).dismissAnimated(null);
        }
    }

    /**
     * Builds the dot once; later calls return while dotView is set. dotView must be assigned
     * before applyDotStyle, which casts and reads it.
     */
    public final void createDot() {
        if (dotView != null) {
            return;
        }
        dotView = new TouchDotWindow(getAppContext(), dragListener);
        // Colour and alpha come from separate settings and are merged with setAlphaComponent.
        int color = ColorUtils.setAlphaComponent(TouchSettings.getDotColor(), TouchSettings.getDotAlpha());
        ((TouchDotWindow) dotView).dotView.setColor(color);
        applyDotStyle(TouchSettings.getDotStyle());
        ((TouchDotWindow) dotView).dotView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The double action is read on each click. With NONE every click is a tap at once;
                // otherwise a first click waits doubleClickTimeout for a second one.
                ActionType action = ActionType.valueOf(TouchSettings.getDotDoubleAction());
                if (action == ActionType.NONE) {
                    onDotTap(FloatDotManager.this);
                } else {
                    handler.removeCallbacks(singleTapRunnable);
                    long diff = System.currentTimeMillis() - lastClickTime;
                    CommonUtils.logWithCaller("interval=" + diff + ",mDoubleClickTimeout=" + doubleClickTimeout);
                    // Example with a 300 ms timeout: a click at 0 posts the tap for 300; a click
                    // at 200 removes it, sees 200 < 300 and runs the double action with source 4
                    // instead.
                    if (diff < doubleClickTimeout) {
                        if (action == null) {
                            action = ActionType.valueOf(TouchSettings.getDotDoubleAction());
                        }
                        CommonUtils.handleAction(action.keyCode, 4, null);
                        Bundle bundle = new Bundle();
                        bundle.putString("item_name", action.name());
                        ActionHelper.trackEvent("dot_double_click", bundle);
                        AppUtils.logActiveAction(7);
                        if ((TouchSettings.getDotFeedback() & 4) != 0) {
                            vibrator.vibrate(60);
                        }
                    } else {
                        // wait for a possible second click before treating it as a single tap
                        handler.postDelayed(singleTapRunnable, doubleClickTimeout);
                    }

                }
                // Updated on every click, the NONE branch included.
                lastClickTime = System.currentTimeMillis();
            }
        });

        ((TouchDotWindow) dotView).dotView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppUtils.logActiveAction(6);
                if (!ScreenRecorder.Holder.instance.recording) {
                    ActionType action = ActionType.valueOf(TouchSettings.getDotLongAction());
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", action.name());
                    ActionHelper.trackEvent("dot_longclick", bundle);
                    CommonUtils.handleAction(action.keyCode, 5, null);
                    if ((TouchSettings.getDotFeedback() & 2) != 0) {
                        vibrator.vibrate(60);
                    }
                    Bundle bundleContent = new Bundle();
                    bundleContent.putString("item_id", "3");
                    bundleContent.putString("item_name", action.toString());
                    ActionHelper.trackEvent("select_content", bundleContent);
                }
                return true;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapEditEvent(CapEditEvent event) {
        // Each capture event brings the dot back on the main thread unless its consumed flag is
        // set.
        if (!event.consumed) {
            SharedHolder.instance.showDotSafely();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapSavePageEvent(CapSavePageEvent event) {
        if (!event.consumed) {
            SharedHolder.instance.showDotSafely();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapShareEvent(CapShareEvent event) {
        if (!event.consumed) {
            SharedHolder.instance.showDotSafely();
        }
    }

    /**
     * With no thread mode EventBus calls this on the posting thread, so the dismiss runs there
     * too.
     */
    @Subscribe
    public void handleFavItemClickEvent(FavItemClickEvent event) {
        if (panel == null) {
            return;
        }
        ((MenuPanel) panel).dismissAnimated(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGotoSilentPerEvent(GotoSilentPerEvent event) {
        if (panel != null) {
            ((MenuPanel) panel).dismissAnimated(null);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Message 1 fades the dot and message 2 closes the recording popup; other values are
        // ignored but still reported handled by returning true.
        int what = message.what;
        if (what != 1) {
            // 2: close the recording operation popup
            if (what == 2) {
                BasePopup popup = popupWindow;
                if (popup != null && popup.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        } else {
            // 1: fade the idle dot
            DotOverlay dot = this.dotView;
            if (dot != null) {
                TouchDotWindow window = (TouchDotWindow) dot;
                // No fade while the dot is dragged or the recording popup is up; message 1 is not
                // re-sent here, so the dot stays bright until something schedules it again.
                if (!window.dragging) {
                    BasePopup popup = SharedHolder.instance.popupWindow;
                    if (!(popup != null && popup.isShowing())) {
                        ValueAnimator alphaAnimator = window.alphaAnimator;
                        if (alphaAnimator != null && alphaAnimator.isRunning()) {
                            window.alphaAnimator.cancel();
                        }
                        // An alpha of exactly 0.3 means the fade already ended, so no new animator
                        // is made; otherwise alpha goes from its current value to 0.3 over 600 ms.
                        if (window.dotView.getAlpha() != 0.3F) {
                            window.alphaAnimator = ObjectAnimator.ofFloat(window.dotView, View.ALPHA.getName(), 0.3F);
                            window.alphaAnimator.setDuration(600);
                            window.alphaAnimator.setInterpolator(Interpolators.DEFAULT);
                            window.alphaAnimator.start();
                        }
                    }
                }
            }
        }
        return true;
    }

    public final void initController(Context context) {
        // panel and menuView get the same MenuPanel built on the application context; keepOnTop is
        // read once here for its layout mode.
        panel = menuView = new MenuPanel(context.getApplicationContext(), actionListener);
        ((MenuPanel) panel).setLayoutMode(keepOnTop);
        MenuPanel menuPanel = (MenuPanel) panel;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        // The panel's ringerReceiver is registered for ringer mode changes on the panel's own
        // context, on every call.
        menuPanel.context.registerReceiver(menuPanel.ringerReceiver, filter);
    }

    /**
     * Puts the dot back on screen with a 200 ms grow-and-fade-in, then restarts the 2.5 s idle
     * fade timer. Returns without effect if createDot has not run.
     */
    public void showDot() {
        DotOverlay dot = this.dotView;
        if (dot == null) {
            return;
        }
        TouchDotWindow window = (TouchDotWindow) dot;
        Animator hideAnimator = window.hideAnimator;
        if (hideAnimator != null && hideAnimator.isRunning()) {
            window.hideAnimator.cancel();
        }
        boolean added;
        // A view with no parent is not attached: any stale registration is removed first, with
        // errors ignored, then the view is added. If adding fails, only the idle timer is
        // rescheduled and the method returns.
        if (window.dotView.getParent() == null) {
            try {
                window.windowManager.removeViewImmediate(window.dotView);
            } catch (Throwable ignored) {}
            try {
                window.windowManager.addView(window.dotView, window.layoutParams);
                added = true;
            } catch (Throwable t) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 2500);
                return;
            }
        } else {
            added = false;
        }
        // An attached, already visible dot gets no animation; a freshly added or invisible one
        // animates from 30% scale and zero alpha.
        if (!added && window.dotView.getVisibility() == View.VISIBLE) {
            window.dotView.setVisibility(View.VISIBLE);
        } else {
            window.dotView.setVisibility(View.VISIBLE);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3F, 1.0F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3F, 1.0F);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0.0F, 1.0F);
            window.showAnimator = ObjectAnimator.ofPropertyValuesHolder(window.dotView, scaleX, scaleY, alpha);
            window.showAnimator.setInterpolator(Interpolators.DEFAULT);
            window.showAnimator.setDuration(200);
            window.showAnimator.start();
        }
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2500);
    }

    /**
     * Shows the dot only when the app switch setting is on and the dot is not meant to hide during
     * a running recording. It always acts on the SharedHolder instance, posting to the main looper
     * when called from another thread.
     */
    public void showDotSafely() {
        boolean appSwitchEnabled = TouchSettings.isAppSwitchEnabled();
        if (!appSwitchEnabled) {
            return;
        }
        boolean hidden = RecordSettings.isDotHiddenWhenRecording()
                && ScreenRecorder.Holder.instance.recording;
        if (hidden) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SharedHolder.instance.showDot();
        } else {
            if (handler == null) {
                handler = new WeakCallbackHandler<>(this, Looper.getMainLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SharedHolder.instance.showDot();
                }
            });
        }
    }

    /**
     * Opens the menu panel next to the dot, or where an edge gesture last touched. A call while
     * the panel's show animation is still running does nothing.
     */
    public void showPanel(int source) {
        if (panel == null) {
            return;
        }
        int dotWidth;
        int dotX;
        int dotY;
        // Source 2 keeps the dot's x but puts y at 90% of the screen height minus half the panel
        // height: a 2000 px screen and a 600 px panel give 1800 - 300 = 1500. Other non-edge
        // sources use the dot's position, or 0 with no dot.
        if (source != 9 && source != 10 && source != 11) {
            if (source == 2) {
                DotOverlay dot = this.dotView;
                if (dot != null) {
                    dotWidth = ((TouchDotWindow) dot).getDotSize();
                    dotX = ((TouchDotWindow) this.dotView).layoutParams.x;
                } else {
                    dotWidth = 0;
                    dotX = 0;
                }
                dotY = Math.round(ScreenUtils.getScreenHeight(getAppContext()) * 0.9F)
                        - ((MenuPanel) panel).getHeight() / 2;
            } else {
                DotOverlay dot = this.dotView;
                if (dot != null) {
                    dotWidth = ((TouchDotWindow) dot).getDotSize();
                    dotX = ((TouchDotWindow) this.dotView).layoutParams.x;
                    dotY = ((TouchDotWindow) this.dotView).layoutParams.y;
                } else {
                    dotWidth = 0;
                    dotX = 0;
                    dotY = 0;
                }
            }
        } else {
            // edge gestures open the panel at the last edge touch point
            dotWidth = dotSize;
            TouchEdgeManager edgeManager = TouchEdgeManager.SingletonHolder.instance;
            dotX = edgeManager.lastTouchX;
            dotY = edgeManager.lastTouchY;
        }
        boolean keepOnTop = this.keepOnTop;
        MenuPanel menuPanel = (MenuPanel) panel;
        Animator runningAnimator = menuPanel.showAnimator;
        // The current pager page is saved before the panel shows again.
        if (runningAnimator == null || !runningAnimator.isRunning()) {
            MyViewPager viewPager = menuPanel.pager;
            if (viewPager != null) {
                menuPanel.currentPage = viewPager.getCurrentItem();
            }
            int layerType = menuPanel.rootLayout.getLayerType();
            // The hardware layer is meant for the animation only; LayerTypeResetListener receives
            // the previous layer type.
            menuPanel.rootLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            menuPanel.setShowing(true);
            Bundle bundle = new Bundle();
            bundle.putString("item_id", "1");
            bundle.putString("item_name", "float_win");
            // guideWindow is null while the main menu page is switched off.
            MenuSubWindow menuPage = menuPanel.guideWindow == null ? null : menuPanel.guideWindow.menuWindow;
            MenuSubWindow.MenuAdapter adapter;
            int itemCount;
            if (menuPage != null && (adapter = menuPage.adapter) != null) {
                itemCount = adapter.getItemCount();
            } else {
                itemCount = 0;
            }
            bundle.putInt("item_count", itemCount);
            ActionHelper.trackEvent("view_item", bundle);
            AppUtils.logActiveAction(3);
            int rotation = ScreenUtils.getScreenRotation(menuPanel.context);
            boolean portrait;
            // Rotations 0 and 2 count as portrait; 1, 3 and any other value count as landscape.
            if (rotation != 0 && rotation != 2) {
                portrait = false;
            } else {
                portrait = true;
            }
            // Three layouts: portrait without keepOnTop centres the panel vertically on the dot,
            // landscape puts it beside the dot on the dot's half of the screen, and portrait with
            // keepOnTop centres it on screen.
            if (!keepOnTop && portrait) {
                menuPanel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                DotOverlay dot = SharedHolder.instance.dotView;
                TouchDotWindow dotWindow;
                int halfDot;
                if (dot != null && (dotWindow = (TouchDotWindow) dot).isShowing()) {
                    halfDot = dotWindow.getDotSize() / 2;
                } else {
                    halfDot = 0;
                }
                // The panel's middle meets the dot's middle: dotY 1500, panel height 600 and a 100
                // px dot give 1500 - 300 + 50 = 1250; a y below edgePadding is raised to
                // edgePadding.
                menuPanel.setY(dotY - menuPanel.getHeight() / 2 + halfDot);
                int y = menuPanel.layoutParams.y;
                int margin = menuPanel.edgePadding;
                if (y < margin) {
                    menuPanel.setY(margin);
                } else {
                    int maxY = menuPanel.screenWidth - margin - menuPanel.rootLayout.getHeight();
                    if (menuPanel.layoutParams.y > maxY) {
                        menuPanel.setY(maxY);
                    }
                }
                menuPanel.setX(0);
                menuPanel.updateLayout();
            } else if (!portrait) {
                // A dot left of the screen middle puts the panel on the left edge; x then shifts
                // it past the dot by dotWidth + edgeGap.
                if (dotX < menuPanel.screenWidth / 2) {
                    menuPanel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    menuPanel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                menuPanel.setY(0);
                menuPanel.setX(dotWidth + menuPanel.edgeGap);
                menuPanel.updateLayout();
            } else if (menuPanel.layoutParams.gravity != Gravity.CENTER) {
                menuPanel.setGravity(Gravity.CENTER);
                menuPanel.setPosition(0, 0);
                menuPanel.updateLayout();
            }
            // Pages get onAttached only when the root is newly added; a failed add is ignored and
            // the pages are still made visible and told onShown.
            if (menuPanel.rootLayout.getParent() == null) {
                try {
                    menuPanel.windowManager.addView(menuPanel.rootLayout, menuPanel.layoutParams);
                    List<BaseWindow> pages = menuPanel.getItems();
                    if (pages != null) {
                        for (BaseWindow page : pages) {
                            page.onAttached();
                        }
                    }
                } catch (Throwable ignored) {}
            }
            menuPanel.rootLayout.setVisibility(View.VISIBLE);
            List<BaseWindow> pages = menuPanel.getItems();
            if (pages != null) {
                for (BaseWindow page : pages) {
                    page.onShown();
                }
            }
            // Scale grows from 70% and alpha animates from its current value to 1, over the
            // panel's own animDuration.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.7F, 1.0F);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.7F, 1.0F);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(menuPanel.rootLayout, alpha, scaleX, scaleY);
            animator.setInterpolator(Interpolators.DEFAULT);
            animator.setDuration(menuPanel.animDuration);
            animator.addListener(new LayerTypeResetListener(menuPanel, layerType));
            menuPanel.showAnimator = animator;
            animator.start();
            MenuPanel.DismissListener listener = menuPanel.dismissListener;
            // The dot is hidden while the panel shows whenever a dismiss listener is set; the
            // listener's show-dot cases bring it back.
            if (listener != null) {
                hideDotAnimated(null);
            }
            menuPanel.messageHandler.sendEmptyMessage(1);
            menuPanel.messageHandler.sendEmptyMessageDelayed(512, 300);
        }
    }

    /**
     * Without the silent permission, the panel is dismissed with a runnable that starts the guide
     * activity; with no panel nothing happens. With it, the panel opens with source 0 and a
     * VolumeWindow is pushed onto guideWindow unless its top window already is one.
     */
    public void openPanel() {
        if (!PermissionUtils.isSilentPermissionGranted(getAppContext())) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AppUtils.startComponent(getAppContext(), SilentPerGuideActivity.class);
                }
            };
            if (panel != null) {
                ((MenuPanel) panel).dismissAnimated(runnable);
            }
            return;
        }
        if (panel != null) {
            boolean found = false;
            showPanel(0);
            FloatManager manager = ((MenuPanel) panel).guideWindow;
            if (manager != null) {
                List<FloatPanelBase> windows = manager.windows;
                if (windows != null && windows.size() > 0
                        && manager.windows.get(manager.windows.size() - 1).getClass() == VolumeWindow.class) {
                    found = true;
                }
            }
            if (!found) {
                MenuPanel menuPanel = (MenuPanel) panel;
                List<BaseWindow> pages = menuPanel.getItems();
                if (pages != null) {
                    FloatManager current = menuPanel.guideWindow;
                    if (current != null) {
                        // The pager moves to the guideWindow page before the new VolumeWindow is
                        // added to it.
                        int indexOf = pages.indexOf(current);
                        if (indexOf != -1) {
                            menuPanel.pager.setCurrentItem(indexOf);
                        }
                    }
                }
                VolumeWindow volumeWindow = new VolumeWindow(getAppContext());
                FloatManager target = ((MenuPanel) panel).guideWindow;
                if (target != null) {
                    target.addWindow(volumeWindow);
                }
            }
        }
    }

    /**
     * The style argument comes from the "dot_style_arg" preference resolved for this style;
     * dotView must already be set, since it is cast before the null check on its layout.
     */
    public final void applyDotStyle(int style) {
        Object styleArg = TouchSettings.resolveResourceValue(style, PrefsStore.getString("dot_style_arg", null));
        TouchDotLayout layout = ((TouchDotWindow) dotView).dotView;
        if (layout != null) {
            layout.setStyle(style, styleArg);
        }
    }

    /**
     * Event states map to dot record states 1→2, 2→3 and 3→1; any other state is ignored. No
     * thread mode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onSrStateEvent(RecordStateEvent event) {
        int state = event.state;
        switch (state) {
            // Tints the dot with the recording colour, which loadState must have set beforehand,
            // then shows it.
            case 1:
                if (dotView != null) {
                    ((TouchDotWindow) dotView).setTintColor(lastSrState);
                    ((TouchDotWindow) dotView).setRecordState(2);
                }
                showDotSafely();
                break;
            case 2:
                if (dotView != null) {
                    ((TouchDotWindow) dotView).setRecordState(3);
                }
                break;
            case 3:
                showDotSafely();
                if (dotView != null) {
                    ((TouchDotWindow) dotView).setTintColor(dotOption);
                    ((TouchDotWindow) dotView).setRecordState(1);
                }
                // showDotSafely does nothing while the setting is off, so a dot still visible
                // after the recording is hidden explicitly.
                if (!TouchSettings.isAppSwitchEnabled()) {
                    hideDotAnimated(null);
                }
                break;
        }
    }

    public interface DotListener {
        void onDotChanged();
    }

    /**
     * Told when the "app_switch" setting (dot shown or not) changes.
     */
    public interface StateListener {
        void onStateChanged();
    }

    /**
     * Dismiss listener of the menu panel; the panel reports the dismiss reason and its extra.
     */
    public abstract class MenuDismissHandler implements MenuPanel.DismissListener {
        /**
         * Reference to the outer manager for subclasses.
         */
        public FloatDotManager dotManager = FloatDotManager.this;

        public abstract void onMenuDismissed(int causeCode, Object extra);
    }

    /**
     * Drag listener of the dot window. The window keeps the drag-target hit test state here.
     */
    public abstract class DotDragHandler implements TouchDotWindow.DragListener {
        public FloatDotManager manager = FloatDotManager.this;
        public int[] location;
        public Rect dotRect;
        public Rect targetRect;
        /**
         * Read and reset by onDragEnd; true there turns the dot setting off.
         */
        public boolean overTarget;

        public abstract void onDragEnd();
    }

    public final Context getContext() {
        return getAppContext();
    }

    public final void refreshMetrics() {
        // Refreshes displayMetrics in place from the default display.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Loads the dot colour used while recording: red with the dot's alpha.
     */
    public final void loadState() {
        // The alpha byte of the constant is replaced by the dot alpha setting.
        lastSrState = ColorUtils.setAlphaComponent(0xFFFF3B30, TouchSettings.getDotAlpha());
    }

    /**
     * Creates the dot and the menu panel. Showing the dot is left to updateVisibility.
     */
    public final void initViews(Context context) {
        // createDot runs first, then initController builds the panel, so both exist before
        // updateVisibility is called.
        createDot();
        initController(context);
    }

    /**
     * Shows or hides the dot for the current settings and starts or stops the auto-crop observer
     * window.
     */
    public void updateVisibility() {
        // The observer window is updated before the dot, whatever the app switch setting is.
        updateQuickPanel();
        if (TouchSettings.isAppSwitchEnabled()) {
            showDotSafely();
        } else {
            hideDotAnimated(null);
        }
    }

    /**
     * Drops what belongs to the old dot and panel before both are built again: pending fades, the
     * recording controls and the drag target.
     */
    public final void clearState() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
            // A pending single tap is removed so it cannot fire for the old dot.
            handler.removeCallbacks(singleTapRunnable);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (dragTargetWindow != null) {
            dragTargetWindow.dismiss();
            dragTargetWindow = null;
        }
    }

    /**
     * Runs when the panel starts its dismiss animation, so the dot comes back while the panel
     * fades.
     */
    public void prepareDismiss() {
        showDotSafely();
    }

    /**
     * Brings the dot back once a screenshot has been taken or has failed.
     */
    public void reset() {
        showDotSafely();
    }

    /**
     * The holder class is initialized on first access, so the single instance is created lazily
     * and once. The other holders hand out the same instance.
     */
    public static class SharedHolder {
        /**
         * Methods such as showDotSafely and the capture handlers act on this object even when
         * called on another FloatDotManager.
         */
        public static final FloatDotManager instance = new FloatDotManager();
        public static final FloatDotManager INSTANCE = instance;
        public static final FloatDotManager mainTabsHolder = instance;
    }

    public static class Holder {
        /**
         * Aliases only; reading any of them initializes SharedHolder and returns its instance.
         */
        public static final FloatDotManager INSTANCE = SharedHolder.instance;
        public static final FloatDotManager instance = SharedHolder.instance;
    }

    public static class InstanceHolder {
        public static final FloatDotManager instance = SharedHolder.instance;
    }

    public static class SingletonHolder {
        public static final FloatDotManager INSTANCE = SharedHolder.instance;
    }
}
