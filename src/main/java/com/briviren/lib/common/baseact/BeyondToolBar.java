/*
 * A platform Toolbar that remembers the system window insets and replaces visibility changes with
 * a 250 ms vertical slide. When the owning activity uses a translucent status or navigation bar,
 * it moves that activity's content frame below the top inset. Until dispatchApplyWindowInsets
 * runs, both stored insets are 0, so onSizeChanged applies no offset.
 */
package com.briviren.lib.common.baseact;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import app.lifecycle.BaseActivity;

public class BeyondToolBar extends Toolbar {


    public int systemInsetTop;
    public int systemInsetBottom;
    public boolean visible=true;
    public Animator showAnimator;
    public Animator hideAnimator;
    public BeyondToolBar(Context context) {
        super(context);
    }

    public BeyondToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @TargetApi(20)
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        // Stored for onSizeChanged, which reads them on the next size change.
        systemInsetTop = insets.getSystemWindowInsetTop();
        systemInsetBottom=insets.getSystemWindowInsetBottom();
        return super.dispatchApplyWindowInsets(insets);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    public int getVisibility() {
        return super.getVisibility();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int t = systemInsetTop;
        int b=systemInsetBottom;
        if (insetsListener != null) {
            // The listener has to be a BaseActivity, as the cast throws otherwise, and its content
            // frame must use FrameLayout.LayoutParams.
            BaseActivity activity=(BaseActivity)insetsListener;
            if(activity.contentFrame!=null){
                if(activity.isTranslucentStatusBar()||activity.isTranslucentNavigationBar()){
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.contentFrame.getLayoutParams();
                    layoutParams.topMargin = t;
                    activity.contentFrame.requestLayout();
                    // Both insets are handed on through a runnable queued on the frame after its
                    // top margin is set.
                    activity.contentFrame.post(new ApplyInsetsRunnable(activity,t,b));
                }
            }
        }
    }

    public InsetsListener insetsListener;

    public void setInsetsListener(InsetsListener insetsListener) {
        this.insetsListener = insetsListener;
    }

    /**
     * Declares no methods; only the object's type matters to onSizeChanged.
     */
    public interface InsetsListener {

    }

    // 通过平移动画显示/隐藏工具栏
    @Override
    public void setVisibility(int visibility) {
        // The visible flag makes repeated calls for the same state return at once.
        if(visibility==VISIBLE){
            if(visible){
                return;
            }
            visible=true;
            showAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0).setDuration(250);
            setVisibility(VISIBLE);
            showAnimator.start();
        }else{
            if(!visible){
                return;
            }
            visible=false;
            // Hiding slides the bar up by its bottom coordinate, so its lower edge ends at the
            // parent's top; showing slides it back to translation 0.
            hideAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -(getBottom())).setDuration(250);
            hideAnimator.start();
        }
    }
}
