/*
 * A view that can swallow touches and tint itself dark, each switched on and off separately.
 */
package com.briviren.lib.cap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CoverView extends View {

    public boolean blockEnabled;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockEnabled(boolean vis) {
        this.blockEnabled=vis;
    }

    public void setDimEnabled(boolean dim) {
        // Black at alpha 0x50, about 31 percent; 0 removes the tint.
        setBackgroundColor(dim?0x50000000:0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the touch so views behind get nothing; false lets it pass.
        return blockEnabled;
    }
}
