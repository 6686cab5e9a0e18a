/*
 * Lets a touch on one list item also reach the image layout of the item just above it.
 * dispatchTouchEvent finds the previous view holder through the hooker's holder, copies the event,
 * maps the copy into that image layout's coordinates and dispatches it there before normal
 * dispatch. None of this happens without a touch hooker, and the hooker must be an
 * EditItemHolder.ItemTouchHooker or the cast throws.
 */
package com.briviren.torderia.longshot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briviren.torderia.longshot.ui.LongShotEditActivity;


import java.util.Stack;

public class LongShotItemLayout extends LinearLayout {
    public TouchHooker touchHooker;

    public LongShotItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (touchHooker != null) {
            // Also hands the event to the previous item's image layout, mapped into its coordinates
            LongShotEditActivity.EditItemHolder holder =
                    ((LongShotEditActivity.EditItemHolder.ItemTouchHooker) touchHooker).holder;
            LongShotEditActivity.EditItemHolder previous = null;
            if (holder.activity.imageAdapter != null) {
                int position = holder.getAdapterPosition();
                // A position of -1 means the holder has no adapter position, and the previous
                // holder is null when that item is not laid out; either way nothing is forwarded.
                if (position != -1) {
                    int previousPosition = position - 1;
                    if (previousPosition >= 0) {
                        previous = (LongShotEditActivity.EditItemHolder) holder.activity.mImageRecycler
                                .findViewHolderForAdapterPosition(previousPosition);
                    }
                }
            }
            if (previous != null && previous.imageLayout.getVisibility() == View.VISIBLE) {
                ViewGroup parent = (ViewGroup) holder.itemView.getParent();
                View current = parent;
                MotionEvent forwarded = MotionEvent.obtain(ev);
                // First moves the point from this item's coordinates into the parent's by adding
                // the item's left and top and removing the parent's scroll.
                forwarded.offsetLocation(holder.itemView.getLeft() - parent.getScrollX(),
                        holder.itemView.getTop() - parent.getScrollY());
                View target = previous.imageLayout;
                // Collects the views from the target up to the parent, then pops them top-down,
                // each step subtracting the child's position and adding the current container's
                // scroll. The target uses getX and getY so its translation counts: with this item
                // at top 300, the previous item at 0 and its image layout at y 40, a touch at y 10
                // maps to 10 + 300 - 0 - 40 = 270.
                Stack<View> path = new Stack<>();
                for (View view = target; view != current && view != null; view = (View) view.getParent()) {
                    path.push(view);
                }
                while (!path.isEmpty()) {
                    View child = path.pop();
                    float x;
                    float y;
                    if (child == target) {
                        x = child.getX();
                        y = child.getY();
                    } else {
                        x = child.getLeft();
                        y = child.getTop();
                    }
                    forwarded.offsetLocation(current.getScrollX() - x, current.getScrollY() - y);
                    current = child;
                }
                previous.imageLayout.dispatchTouchEvent(forwarded);
                // The copy is recycled after dispatch, the original event then goes through normal
                // dispatch, and the method reports it as handled whatever the children return.
                forwarded.recycle();
            }
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void setTouchHooker(TouchHooker touchHooker) {
        this.touchHooker = touchHooker;
    }

    public static interface TouchHooker {
        boolean onHookTouch(MotionEvent event);
    }
}
