/*
 * Hosts an image and two crop handles and lets the user drag the handles vertically through a
 * ViewDragHelper. Children are picked up by id as they are added. Touch events go to the drag
 * helper, which keeps each handle between the content edges and the other handle. Every handle
 * move refreshes the image shadows and reports the handle's top through LayoutCallback, and
 * adjustCropTop and adjustCropBottom turn the current handle positions into new crop bounds on the
 * image view.
 */
package com.briviren.torderia.longshot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import app.longshot.LayoutUpdater;
import com.briviren.torderia.cn.R;

public class LongShotImageLayout extends FrameLayout {

    public ViewDragHelper dragHelper;
    public CropHandleView topHandle;
    public CropHandleView bottomHandle;
    public LayoutCallback callback;
    public LongShotImageView imageView;
    /**
     * These flags gate dragging and hit testing; the show setters record them even while the
     * matching handle is still null.
     */
    public boolean topHandleShown;
    public boolean bottomHandleShown;

    public LongShotImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 2.0f, new DragCallback());//half the touch slop
    }

    public class DragCallback extends ViewDragHelper.Callback {
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == topHandle) {
                int minTop = getContentTop();
                if (top < minTop) {
                    top = minTop;
                } else if (topHandle.getHandleHeight() + top > bottomHandle.getVisibleTop()) {
                    top = bottomHandle.getVisibleTop() - topHandle.getHandleHeight();
                }
            } else if (child == bottomHandle) {
                // The bottom handle may not extend past the content bottom, and its part outside
                // the handle may not rise above the top handle's visible bottom: a height of 60, a
                // handle height of 40 and a top-handle visible bottom of 200 give a minimum top of
                // 180.
                int maxBottom = getContentBottom();
                if (top + child.getHeight() > maxBottom) {
                    top = maxBottom - child.getHeight();
                } else if (top + child.getHeight() - bottomHandle.getHandleHeight() < topHandle.getVisibleBottom()) {
                    top = topHandle.getVisibleBottom() - (child.getHeight() -bottomHandle.getHandleHeight());
                }
            }
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning 0 pins every captured view to x = 0, so handles move only vertically and
            // stay flush with the layout's left edge.
            return 0;
        }

        /**
         * Shadows are refreshed before the callback, so the shading already matches the new
         * position; the reported y is the handle's top in this layout's coordinates.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx,
                      int dy) {
            //拖动handle，更新阴影区域
            updateShadows();
            // The callback stores the handle position on the bound item.
            if (changedView == topHandle) {
                if (callback != null) {
                    // 驱动裁剪位置缓存
                    callback.onTopHandlePosChanged(LongShotImageLayout.this, changedView.getTop());
                }
            } else if (changedView == bottomHandle) {
                if (callback != null) {
                    callback.onBottomHandlePosChanged(LongShotImageLayout.this, changedView.getTop());
                }
            }

        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a handle whose shown flag is set can be captured, so a hidden handle cannot be
            // dragged even when it lies under the touch.
            return (topHandleShown && child == topHandle) || (bottomHandleShown &&
                    child == bottomHandle);
        }
    }

    // Moves the handle so its top is at the given position; -1 puts it at its edge of the layout.
    public static void moveHandle(LongShotImageLayout layout, View handle, int top) {
        // For -1, the top handle goes to 0 and the bottom handle goes where its bottom meets the
        // layout height; any other handle keeps -1 as its target. offsetTopAndBottom shifts by the
        // difference without a layout pass, so a move from 120 to 300 offsets by 180.
        if (handle != null) {
            if (top == -1) {
                if (handle == layout.topHandle) {
                    top = 0;
                } else if (handle == layout.bottomHandle) {
                    top = layout.getHeight() - layout.bottomHandle.getHeight();
                }
            }
            handle.offsetTopAndBottom(top - handle.getTop());
        }
    }

    /**
     * Padding counts toward the content edges only while clipChildren is on; otherwise handles may
     * be dragged up to the raw view edges.
     */
    private int getContentBottom() {
        int c = getHeight();
        if (getClipChildren()) {
            c -= getPaddingBottom();
        }
        return c;
    }

    private int getContentTop() {
        int t = 0;
        if (getClipChildren()) {
            t += getPaddingTop();
        }
        return t;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Children are recognized only when added through this two-argument overload, which layout
        // inflation uses; a matching id on a view of another type throws ClassCastException at the
        // cast.
        super.addView(child, params);
        if (child.getId() == R.id.top_handle) {
            topHandle = (CropHandleView) child;
        } else if (child.getId() == R.id.bottom_handle) {
            bottomHandle = (CropHandleView) child;
        } else if (child.getId() == com.briviren.torderia.cn.R.id.image) {
            imageView = (LongShotImageView) child;
        }
    }

    public final boolean hitTestHandle(View handle, int x, int y) {
        if (handle == null) {
            return false;
        }
        if (!topHandleShown && handle == topHandle) {
            return false;
        }
        if (!bottomHandleShown && handle == bottomHandle) {
            return false;
        }
        if (handle.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Bounds are inclusive and in this layout's coordinates, the same space as the touch point
        // onTouchEvent passes in.
        return x >= handle.getLeft() && x <= handle.getRight() && y >=handle.getTop() && y <=
                handle.getBottom();
    }

    /**
     * Turns the distance between the image bottom and the bottom handle's visible bottom into a
     * cut: an image height of 1000, a visible bottom of 800 and a crop bottom of 1500 give 1500 -
     * 200 = 1300. An unset crop bottom (-1) counts as the full drawable height, and -1 is returned
     * when the image or the handle is missing.
     */
    public int adjustCropBottom() {
        if (imageView != null && bottomHandle != null) {
            // 计算当前底部距离
            int currentBottomPadding = imageView.getHeight() - bottomHandle.getVisibleBottom();
            // 获取当前的裁剪底部位置
            int cropBottomNow = imageView.getCropBottom();
            // 如果当前未裁剪，获取图像的高度
            if (cropBottomNow == -1) {
                cropBottomNow = imageView.getDrawableHeight();
            }
            int newBottom = cropBottomNow - currentBottomPadding;
            imageView.getCropBottom();
            imageView.setCropBottom(newBottom);

            return newBottom;
        }
        return -1;
    }

    /**
     * Moves the crop top down by the top handle's visible top: a crop top of 100 and a visible top
     * of 50 give 150. An unset crop top (-1) starts from 0, and -1 is returned when a view is
     * missing.
     */
    public int adjustCropTop() {
        if (imageView != null && topHandle != null) {
            // 计算当前顶部距离
            int currentTopPadding = topHandle.getVisibleTop();
            // 获取当前的裁剪顶部位置
            int cropTopNow = imageView.getCropTop();
            // 如果当前未裁剪，从图像顶部开始
            if (cropTopNow == -1) {
                cropTopNow = 0;
            }
            // 计算新的裁剪顶部位置
            int newTop = cropTopNow + currentTopPadding;
            // 执行裁剪顶部边缘
            imageView.setCropTop(newTop);

            return newTop;
        }
        return -1;
    }

    /**
     * The image shades everything above the top handle's visible top and below the bottom handle's
     * visible bottom; nothing happens until all three children exist.
     */
    public final void updateShadows() { //更新顶部和底部阴影区域
        if (imageView != null && topHandle != null && bottomHandle != null) {
            imageView.setTopShadow(topHandle.getVisibleTop());
            imageView.setBottomShadow(bottomHandle.getVisibleBottom());
        }
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take the gesture away from children once a drag on a capturable
        // handle begins.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super so the shadows use the handle positions of the finished layout pass.
        updateShadows();
        if (bottomHandle != null) {
            bottomHandle.getBottom();
            hashCode();
            getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {//ACTION_MASK 掩码
            // Rounds the point to the nearest pixel; asking parents not to intercept, only for a
            // down on a shown handle, keeps a scrolling parent from taking over the drag.
            int x = (int) (event.getX() + 0.5f);
            int y = (int) (event.getY() + 0.5f);
            if (hitTestHandle(topHandle, x, y) || hitTestHandle(bottomHandle, x, y)) {
                // 防止父布局拦截事件(父布局可以是可滚动的)
                requestDisallowInterceptTouchEvent(true);
            }
        }
        dragHelper.processTouchEvent(event);
        // Returning true for every event keeps the rest of the gesture coming here, so the drag
        // helper also sees the moves and the up.
        return true;
    }

    /**
     * The move is posted to the handle's message queue through LayoutUpdater, so it runs later on
     * the UI thread rather than during this call.
     */
    public void setBottomHandlePos(int pos) {
        if (bottomHandle != null) {
            bottomHandle.post(new LayoutUpdater(this, bottomHandle, pos));
        }
    }


    /**
     * INVISIBLE hides the handle but keeps its space; a repeated value is ignored, and the flag
     * changes even when the handle is absent.
     */
    public void setBottomHandleShow(boolean show) {
        if (bottomHandleShown != show) {
            bottomHandleShown = show;
            if (bottomHandle == null) {
                return;
            }
            if (show) {
                bottomHandle.setVisibility(View.VISIBLE);
            } else {
                bottomHandle.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setCallback(LayoutCallback callback) {
        this.callback = callback;
    }

    public void setCropBottom(int cropBottom) {
        if (imageView != null) {
            imageView.setCropBottom(cropBottom);
        }
    }

    public void setCropTop(int cropTop) {
        if (imageView != null) {
            imageView.setCropTop(cropTop);
        }
    }

    public void setTopHandlePos(int pos) {
        if (topHandle != null) {
            topHandle.post(new LayoutUpdater(this, topHandle, pos));
        }
    }

    public void setTopHandleShow(boolean show) {
        if (topHandleShown != show) {
            topHandleShown = show;
            if (topHandle == null) {
                return;
            }
            if (show) {
                topHandle.setVisibility(View.VISIBLE);
            } else {
                topHandle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each drag step reports the handle's new top in layout coordinates.
     */
    public static interface LayoutCallback {
        void onTopHandlePosChanged(LongShotImageLayout layout, int y);

        void onBottomHandlePosChanged(LongShotImageLayout layout, int y);
    }
}
