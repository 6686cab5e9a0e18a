/*
 * Hosts an ObserverView in a popup window and forwards its frame and visibility reports to the
 * listener given here. The window's layout params come from the view itself, so createContentView
 * must have run before createLayoutParams. The window takes no keys and may use the short-edge
 * cutout areas.
 */
package app.chooser;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import app.popup.BasePopup;

public class ObserverWindow extends BasePopup {
    public ObserverView observerView;
    public BoundsListener listener;

    public ObserverWindow(Context context, BoundsListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // observerView is assigned only in createContentView, so calling this earlier throws a
        // NullPointerException.
        return observerView.getWindowLayoutParams();
    }

    @Override
    public View createContentView(Context context) {
        observerView = new ObserverView(context, new BoundsListener() {
            @Override
            public void onBoundsChanged(Rect visibleFrame, int systemUiVisibility) {
                // The field is read on each report, so a listener set after construction still
                // receives it, and a null listener simply drops the report.
                BoundsListener listener = ObserverWindow.this.listener;
                if (listener != null) {
                    listener.onBoundsChanged(visibleFrame, systemUiVisibility);
                }
            }
        });
        return observerView;
    }

    @Override
    public boolean shouldHandleKeys() {
        return false;
    }

    @Override
    @TargetApi(28)
    public int getDisplayCutoutMode() {
        return WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
