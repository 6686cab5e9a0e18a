/*
 * ImageView that scales itself to 0.9 on press and back to 1 on release or cancel, then lets
 * ImageView handle the event as usual.
 */
package com.briviren.torderia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Button image of the recording controls; it shrinks slightly while pressed.
 */
public class TouchImageView extends ImageView {
    public TouchCallback touchCallback;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallback(TouchCallback callback) {
        this.touchCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.9f);
                setScaleY(0.9f);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores the size, so a gesture taken over by a parent does not leave
            // the image shrunk.
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
        }
        // Passing the event on keeps normal click handling.
        return super.onTouchEvent(event);
    }

    /**
     * Owner of the buttons, the recording controls window.
     */
    public interface TouchCallback {
    }
}
