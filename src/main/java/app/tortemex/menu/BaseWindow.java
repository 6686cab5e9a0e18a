package app.tortemex.menu;

import android.content.Context;
import android.view.View;

/**
 * Lifecycle base of the menu panel's pages. visible follows onShow and onHide (page selected or
 * left); active is set by onResume (panel shown) and cleared by onStart (panel dismissed).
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

    public View createView() {
        return null;
    }

    public View getView() {
        return getContentView();
    }

    public View getContentView() {
        return createView();
    }

    /** The page's view was added to the pager; its views exist from here on. */
    public void onViewAdded() {
        onStart2();
        onHide2();
    }

    /** The page's view was removed from the pager. */
    public void onDestroyView() {
        onInit();
        onResume2();
    }

    /** The panel window was added to the window manager. */
    public void onAttached() {
        onStart3();
    }

    /** The panel window was removed from the window manager. */
    public void onRemoved() {
    }

    /** The panel was shown. */
    public void onShown() {
        onResume();
        onActive();
    }

    /** The panel finished its dismiss animation. */
    public void onDismiss() {
        onStart();
        onInactive();
    }

    public void onHide2() {
    }

    public void onResume2() {
    }

    public void onStart2() {
    }

    public void onStart3() {
    }

    public void onActive() {
    }

    public void onInactive() {
    }

    public void onVisible() {
    }

    public void onHidden() {
    }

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
        onVisible();
    }

    public void onHide() {
        getClass().getSimpleName();
        visible = false;
        onHidden();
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
