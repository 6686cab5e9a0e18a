/*
 * Starts a recording countdown drawn over other apps. With overlay permission it adds a
 * CountdownOverlay whose completion calls requestCapture on the recorder; without that permission
 * it opens the float guide activity instead.
 */
package app.screenrecord.recorder;

import com.briviren.torderia.ui.FloatGuideActivity;

import app.screenrecord.CountdownOverlay;
import app.ui.display.IntentUtils;
import app.popup.WindowTypes;

public class FloatWindowTask implements Runnable {

    public final ScreenRecorder screenRecorder;
    public final int mode;

    public FloatWindowTask(ScreenRecorder screenRecorder, int mode) {
        this.screenRecorder = screenRecorder;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (WindowTypes.canDrawOverlays(ScreenRecorder.getContext(screenRecorder))) {
            CountdownOverlay overlay = new CountdownOverlay(ScreenRecorder.getContext(screenRecorder), mode, new CountdownOverlay.CountdownListener() {
                @Override
                public void countdownCompleted() {
                    screenRecorder.requestCapture();
                }
            });
            // The view is added only when it has no parent, so it is never added twice; a window
            // manager failure is swallowed and the countdown just does not appear.
            if (overlay.rootView.getParent() == null) {
                try {
                    overlay.windowManager.addView(overlay.rootView, overlay.layoutParams);
                    overlay.showCount(overlay.count);
                } catch (Throwable e) {
                }
            }
        } else {
            IntentUtils.launchActivity(ScreenRecorder.getContext(screenRecorder), FloatGuideActivity.class);
        }
    }
}
