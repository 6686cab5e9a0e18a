package com.briviren.lib.common.floatdlg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that hands every key event it dispatches to a callback first, so floating windows
 * can react to the back key.
 */
public class KeyLinearLayout extends LinearLayout {
    public KeyEventCallback keyEventCallback;

    public KeyLinearLayout(Context context) {
        super(context);
    }

    public KeyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyEventCallback(KeyEventCallback callback) {
        this.keyEventCallback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventCallback != null) {
            keyEventCallback.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public interface KeyEventCallback {
        void onKeyEvent(KeyEvent event);
    }
}
