/*
 * Base panel that holds a context and a lifecycle of empty hooks for subclasses to override.
 * onStart runs onAttach and then onShow; onStop runs the reverse, onHide and then onDetach.
 */
package app.tortemex.menu;

import android.content.Context;
import android.view.View;

/**
 * Base of the windows FloatManager stacks inside the menu page. addWindow calls onStart and
 * removeWindow calls onStop; by default these attach and show the window, and hide and detach it.
 */
public abstract class FloatPanelBase {

    public Context context;

    public FloatPanelBase(Context context) {
        this.context = context;
    }

    /**
     * The view FloatManager adds to its container. Windows return it from getContentView,
     * getContainer or getView.
     */
    public View getContentView() {
        return getContainer();
    }

    public View getContainer() {
        return getView();
    }

    public View getView() {
        return null;
    }

    public void onStart() {
        onAttach();
        onShow();
    }

    public void onStop() {
        onHide();
        onDetach();
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDismiss() {
    }
}
