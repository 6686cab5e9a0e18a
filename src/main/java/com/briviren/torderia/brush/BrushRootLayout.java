/*
 * Lets the user drag the toolbar child around this FrameLayout through a ViewDragHelper that
 * receives every intercepted and direct touch event. The callback captures and hit-tests only the
 * toolbar, keeps it inside the layout and records its bounds after each move; onLayout re-applies
 * those bounds after FrameLayout has placed the children, so a relayout does not return the
 * toolbar to its original spot. A drag is refused while the toolbar lies wholly inside the visible
 * style menu.
 */
package com.briviren.torderia.brush;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.briviren.torderia.cn.R;

import androidx.customview.widget.ViewDragHelper;

public class BrushRootLayout extends FrameLayout {
    public View toolbar, styleMenu;
    public ViewDragHelper dragHelper;
    public boolean hasSavedBounds;
    public int savedLeft;
    public int savedRight;
    public int savedTop;
    public int savedBottom;

    public BrushRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DragCallback dragCallback = new DragCallback();
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        toolbar = findViewById(R.id.toolbar);
        styleMenu = findViewById(R.id.style_menu);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout has just placed the toolbar by its layout params; once it has been dragged,
        // the saved bounds override that.
        if (hasSavedBounds) {
            toolbar.setLeft(savedLeft);
            toolbar.setTop(savedTop);
            toolbar.setRight(savedRight);
            toolbar.setBottom(savedBottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the gesture's later events coming here so the helper can follow the
        // whole drag.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // the toolbar can't be dragged while it lies inside the visible style menu
            boolean contained = styleMenu != null && styleMenu.getVisibility() == VISIBLE
                    && toolbar != null
                    && toolbar.getLeft() >= styleMenu.getLeft()
                    && toolbar.getTop() >= styleMenu.getTop()
                    && toolbar.getRight() <= styleMenu.getRight()
                    && toolbar.getBottom() <= styleMenu.getBottom();
            if (contained) {
                return false;
            }
            return child.getId() != R.id.toolbar ? false : true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            // The left edge stays between paddingLeft and width minus child width, e.g. 0..880 for
            // a 200 px toolbar in a 1080 px layout without padding; the right side ignores
            // padding.
            final int rightBound = getWidth() - child.getWidth();
            final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
            return newLeft;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - child.getHeight();

            final int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A positive range is what the helper's touch-slop check needs before it starts a
            // vertical drag during interception.
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {

            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == toolbar) {
                hasSavedBounds = true;
                savedLeft = changedView.getLeft();
                savedTop = changedView.getTop();
                savedRight = changedView.getRight();
                savedBottom = changedView.getBottom();
            }
        }

        @Override
        public int getOrderedChildIndex(int index) {
            // Every index maps to the toolbar's index, so the helper's search for the child under
            // a touch only ever tests the toolbar.
            return indexOfChild(toolbar);
        }

        private DragCallback() {
            super();
        }
    }
}
