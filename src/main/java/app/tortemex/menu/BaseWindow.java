package app.tortemex.menu;

import android.content.Context;
import android.view.View;

/**
 * Lifecycle base. visible follows onShow and onHide; active is set by onResume and cleared by
 * onStart.
 */
public abstract class BaseWindow {

    public Context context;
    public boolean visible;
    public boolean active;
    public int windowType;

    public BaseWindow(Context context, int windowType) {
        this.context = context;
        this.windowType = windowType;
    }

    public void onInit() {
        getClass().getSimpleName();
    }

    public abstract View createView();

    public void onStart() {
        getClass().getSimpleName();
        // Cleared on start, so only a later onResume marks the window active.
        active = false;
    }

    public void onStop() {
        getClass().getSimpleName();
    }

    public void onShow() {
        getClass().getSimpleName();
        visible = true;
    }

    public void onHide() {
        getClass().getSimpleName();
        visible = false;
    }

    public void onResume() {
        getClass().getSimpleName();
        active = true;
    }

    public void onResumeWindow() {
        getClass().getSimpleName();
    }

    public void onDestroy() {
        getClass().getSimpleName();
    }

}
