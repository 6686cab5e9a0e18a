/*
 * Arranges up to nine item views, supplied by an adapter, in fixed slots around the edges of the
 * padded content area, with one hand-written arrangement for each child count from one to nine. An
 * Adapter creates the child views and owns an AdapterDataObservable. setAdapter registers this
 * layout's AdapterDataObserverImpl with that observable, so its notify calls rebuild, append,
 * replace or remove children. onMeasure has to run before onLayout, because every slot is computed
 * from the children's measured sizes. Clicks and long clicks on a child are passed to the optional
 * listeners with the child's current index.
 */
package com.briviren.torderia.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.action.ActionHelper;
import app.ui.display.DensityUtils;
import app.util2.ViewStringUtils;

public class MenuLayout extends ViewGroup {
    /**
     * Source of child views; null until setAdapter is called, and addItem or addAllItems
     * dereference it without a check.
     */
    public Adapter adapter;
    /**
     * One observer instance per layout, so setAdapter can unregister from the old adapter exactly
     * the object it registered.
     */
    public AdapterDataObserver adapterDataObserver = new AdapterDataObserverImpl();
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * Picks between the two seven-child arrangements in onLayout; change it through
     * setSeventhCenter so that a relayout is requested.
     */
    public boolean seventhCenter = true;

    public MenuLayout(Context context) {
        super(context);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the adapter's view for position index and inserts it at the same child index, so
     * adapter positions and child indices stay aligned as long as callers insert in order.
     */
    public final void addItem(final int index) {
        final View child = adapter.createView(this, index);
        // The listener looks up indexOfChild(child) at click time, not the creation-time index, so
        // the reported position stays correct after earlier children are inserted or removed.
        child.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(indexOfChild(child), child, MenuLayout.this);
                }
            }
        });
        // Returning true consumes the long press even when no listener is set, so the view does
        // not treat that touch as a click.
        child.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null)
                    onItemLongClickListener.onItemLongClick(indexOfChild(child), child, MenuLayout.this);
                return true;
            }
        });
        addView(child, index);
    }

    /**
     * Appends one child per adapter item, from 0 to getItemCount() - 1; it does not clear existing
     * children, so callers rebuilding from scratch call removeAllViews first.
     */
    public final void addAllItems() {
        int n = adapter.getItemCount();
        for (int i = 0; i < n; i++) {
            addItem(i);
        }
    }

    /**
     * Children added without layout params get this class's LayoutParams, which
     * getChildDrawingOrder casts to.
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * The framework consults this only when children drawing order is enabled. It returns each
     * child's drawingOrder field (0 unless set) as the index of the child to draw at step i.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
        return lp.drawingOrder;
    }

    /**
     * Positions children by count alone: each case places child 0 first, then the others in fixed
     * edge slots, using measured sizes, padding and the content size from getViewWidth and
     * getViewHeight.
     */
    @Override
    public void onLayout(boolean u, int l, int t, int r, int b) {
        int n = getChildCount();
        // At most nine arrangements exist, so a larger count is reported through trackEvent and
        // clamped to 9; children from index 9 on are never laid out.
        if (n > 9) {
            ActionHelper.trackEvent("menu_layout_error", null);
            n = 9;
        }
        View child = null;
        View child1 = null;
        View child2 = null;
        View child3 = null;
        View child4 = null;
        View child5 = null;
        View child6 = null;
        View child7 = null;
        View child8 = null;
        // With zero children there is nothing to place.
        switch (n) {
            case 0:
                break;
            // A single child is centred vertically in the content area. For example, height 300
            // with padding 20 top and 10 bottom gives a content height of 270, so a 50 px tall
            // child gets top = 20 + (270 - 50) / 2 = 130.
            case 1: {
                child = getChildAt(0);
                final int w1 = ViewStringUtils.computeHorizontalGap(child, getViewWidth(), 2);
                final int left1 = (getPaddingLeft() + w1);
                final int top = getPaddingTop() + (getViewHeight() - child.getMeasuredHeight()) / 2;
                ViewStringUtils.layoutWithHeight(child, top, left1, top, left1 + child.getMeasuredWidth());
                break;
            }
            // Two children share one row: the first against the left padding, the second flush
            // with the right padding.
            case 2: {
                child = getChildAt(0);
                child1 = getChildAt(1);

                int left2 = getPaddingLeft();
                int top2 = (getViewHeight() - child.getMeasuredHeight()) / 2;
                child.layout(left2, top2, left2 + child.getMeasuredWidth(), top2 + child.getMeasuredHeight());
                int right2 = getWidth() - getPaddingRight();
                ViewStringUtils.layoutWithHeight(child1, top2, right2 - child1.getMeasuredWidth(), top2, right2);
                break;
            }
            // The first child sits at the top; the other two share a row 6 dp below its bottom
            // edge, one at the left padding and one at the right padding.
            case 3: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);


                int left3 = getViewWidth();
                int span3 = ViewStringUtils.computeHorizontalGap(child, left3, 2);
                left3 = (getPaddingLeft() + span3);
                int top3 = getPaddingTop();
                child.layout(left3, top3, left3 + child.getMeasuredWidth(), top3 + child.getMeasuredHeight());

                int bottom31 = child.getBottom();
                int left31 = getPaddingLeft();
                // The 6 dp gap is converted to pixels through DensityUtils, so the spacing follows
                // screen density.
                bottom31 = bottom31 + DensityUtils.dpToPxInt(6.0F);
                child1.layout(left31, bottom31, left31 + child1.getMeasuredWidth(), bottom31
                        + child1.getMeasuredHeight());

                int left32 = getWidth() - getPaddingRight();
                int bottom32 = bottom31;
                ViewStringUtils.layoutWithHeight(child2, bottom32, left32 - child2.getMeasuredWidth(), bottom32, left32);
                break;
            }
            // Four children: top, left middle, bottom and right middle, with the middle ones
            // vertically centred in the content area.
            case 4: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);
                child3 = getChildAt(3);


                int left41 = getViewWidth();
                int span41 = ViewStringUtils.computeHorizontalGap(child, left41, 2);
                left41 = (getPaddingLeft() + span41);
                int top41 = getPaddingTop();
                child.layout(left41, top41, left41 + child.getMeasuredWidth(), top41 + child.getMeasuredHeight());
                int left42 = getPaddingLeft();
                int top42 = (getViewHeight() - child1.getMeasuredHeight()) / 2;
                top42 += getPaddingTop();
                ViewStringUtils.layoutWithHeight(child1, top42, left42, top42, left42 + child1.getMeasuredWidth());

                int left43 = getViewWidth();
                int span43 = ViewStringUtils.computeHorizontalGap(child3, left43, 2);
                left43 = (getPaddingLeft() + span43);
                int bottom43 = getHeight() - getPaddingBottom();
                child2.layout(left43, bottom43 - child3.getMeasuredHeight(), left43 + child3.getMeasuredWidth(), bottom43);

                int right42 = getWidth() - getPaddingRight();
                int top43 = (getViewHeight() - child2.getMeasuredHeight()) / 2;
                top43 += getPaddingTop();
                int left44 = right42;
                child3.layout(left44 - child2.getMeasuredWidth(), top43, left44, top43 + child2.getMeasuredHeight());
                break;
            }
            // Five children: top, left middle, bottom left corner, bottom right corner, and right
            // middle.
            case 5: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);
                child3 = getChildAt(3);
                child4 = getChildAt(4);

                final int left5 = getViewWidth();
                final int span5 = ViewStringUtils.computeHorizontalGap(child, left5, 2);
                final int left51 = (getPaddingLeft() + span5);
                final int top51 = getPaddingTop();
                child.layout(left51, top51, left51 + child.getMeasuredWidth(), top51 + child.getMeasuredHeight());
                final int left5c = getPaddingLeft();
                int top5c = (getViewHeight() - child1.getMeasuredHeight()) / 2;
                top5c += getPaddingTop();
                child1.layout(left5c, top5c, left5c + child1.getMeasuredWidth(), top5c + child1.getMeasuredHeight());
                final int bottom5c = getHeight() - getPaddingBottom();
                final int left5e = getPaddingLeft();
                child2.layout(left5e, bottom5c - child3.getMeasuredHeight(), left5e + child3.getMeasuredWidth(), bottom5c);
                final int right5e = getWidth() - getPaddingRight();
                child3.layout(right5e - child4.getMeasuredWidth(), bottom5c - child4.getMeasuredHeight(), right5e, bottom5c);
                final int right5f = getWidth() - getPaddingRight();
                int top5f = (getViewHeight() - child2.getMeasuredHeight()) / 2;
                top5f += getPaddingTop();
                child4.layout(right5f - child2.getMeasuredWidth(), top5f, right5f, top5f + child2.getMeasuredHeight());
                break;
            }
            // Six children: one at the top, a stacked pair on each side, and one at the bottom.
            case 6: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);
                child3 = getChildAt(3);
                child4 = getChildAt(4);
                child5 = getChildAt(5);

                final int left = getViewWidth();
                final int span = ViewStringUtils.computeHorizontalGap(child, left, 2);
                final int left6 = getPaddingLeft() + span;
                int top6 = getPaddingTop();
                child.layout(left6, top6, left6 + child.getMeasuredWidth(), top6 + child.getMeasuredHeight());

                // Vertical gap between the two children of each side pair, converted from 18 dp.
                final int margin = DensityUtils.dpToPxInt(18.0F);
                final int left66 = getPaddingLeft();
                // Centres the pair plus its gap as one block. For example, with content height
                // 270, two 60 px children and a 54 px gap, top66 = (270 - 60 - 60 - 54) / 2 = 48,
                // plus the top padding.
                int top66 = (getViewHeight() - child1.getMeasuredHeight() - child2.getMeasuredHeight() - margin) / 2;
                top66 += getPaddingTop();
                child1.layout(left66, top66, left66 + child1.getMeasuredWidth(), top66 + child1.getMeasuredHeight());
                // The lower child of each pair starts one gap below the upper one. The right side
                // reuses top66 and top661, so both pairs line up row for row.
                int top661 = child1.getBottom() + margin;
                ViewStringUtils.layoutWithHeight(child2, top661, left66, top661, left66 + child2.getMeasuredWidth());

                final int left67 = getViewWidth();
                final int span67 = ViewStringUtils.computeHorizontalGap(child3, left67, 2);
                final int left68 = getPaddingLeft() + span67;
                final int bottom68 = getHeight() - getPaddingBottom();
                child3.layout(left68, bottom68 - child3.getMeasuredHeight(), left68 + child3.getMeasuredWidth(), bottom68);

                final int right69 = getWidth() - getPaddingRight();
                child4.layout(right69 - child4.getMeasuredWidth(), top661, right69, top661 + child4.getMeasuredHeight());
                ViewStringUtils.layoutWithHeight(child5, top66, right69 - child5.getMeasuredWidth(), top66, right69);
                break;
            }

            // Seven children, with two arrangements chosen by seventhCenter.
            case 7: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);
                child3 = getChildAt(3);
                child4 = getChildAt(4);
                child5 = getChildAt(5);
                child6 = getChildAt(6);

                // Same slots as the six-child case, plus child 6 centred on the view's midpoint.
                if (seventhCenter) {
                    final int left7c = getViewWidth();
                    final int left71 = ViewStringUtils.computeHorizontalGap(child, left7c, 2);
                    final int top7 = getPaddingLeft() + left71;
                    final int top7c = getPaddingTop();
                    child.layout(top7, top7c, top7 + child.getMeasuredWidth(), top7c + child.getMeasuredHeight());
                    final int margin7c = DensityUtils.dpToPxInt(18.0F);
                    final int left7e = getPaddingLeft();
                    int top7e = (getViewHeight() - child1.getMeasuredHeight() - child2.getMeasuredHeight() - margin7c) / 2;
                    top7e += getPaddingTop();
                    child1.layout(left7e, top7e, left7e + child1.getMeasuredWidth(), top7e + child1.getMeasuredHeight());
                    int top7f = child1.getBottom() + margin7c;
                    ViewStringUtils.layoutWithHeight(child2, top7f, left7e, top7f, left7e + child2.getMeasuredWidth());

                    final int left7f = getViewWidth();
                    final int left71f = ViewStringUtils.computeHorizontalGap(child3, left7f, 2);
                    final int top71f = getPaddingLeft() + left71f;
                    final int bottom71f = getHeight() - getPaddingBottom();
                    child3.layout(top71f, bottom71f - child3.getMeasuredHeight(), top71f + child3.getMeasuredWidth(), bottom71f);
                    final int right71f = getWidth() - getPaddingRight();
                    child4.layout(right71f - child4.getMeasuredWidth(), top7f, right71f, top7f + child4.getMeasuredHeight());
                    child5.layout(right71f - child5.getMeasuredWidth(), top7e, right71f, top7e + child5.getMeasuredHeight());

                    // The centre uses the full width and height, not the padded area, so unequal
                    // padding moves child 6 away from the content-area centre.
                    int cx = getWidth() / 2;
                    int cy = getHeight() / 2;
                    final int top = cx - child.getMeasuredWidth() / 2;
                    final int top6 = cy - child.getMeasuredHeight() / 2;
                    child6.layout(top, top6, top + child.getMeasuredWidth(), top6 + child.getMeasuredHeight());
                } else {
                    // Three-row grid: left column top to bottom, child 0 at the top centre, and
                    // the right column filled from bottom to top.
                    final int left7 = getPaddingLeft();
                    // Spare height split into two gaps between three equal rows, based on child
                    // 0's height. For example, content height 270 with 70 px rows gives (270 -
                    // 210) / 2 = 30 px gaps.
                    final int margin = (getViewHeight() - child.getMeasuredHeight() * 3) / 2;
                    final int top7 = getPaddingTop();
                    final int left7c = getViewWidth();
                    final int left71 = ViewStringUtils.computeHorizontalGap(child3, left7c, 2);
                    final int top7c = getPaddingLeft() + left71;
                    child.layout(top7c, top7, top7c + child3.getMeasuredWidth(), top7 + child3.getMeasuredHeight());
                    child1.layout(left7, top7, left7 + child.getMeasuredWidth(), top7 + child.getMeasuredHeight());
                    final int top7e = child.getBottom() + margin;
                    child2.layout(left7, top7e, left7 + child1.getMeasuredWidth(), top7e + child1.getMeasuredHeight());
                    final int top7f = child2.getBottom() + margin;
                    child3.layout(left7, top7f, left7 + child2.getMeasuredWidth(), top7f + child2.getMeasuredHeight());
                    final int right80 = getWidth() - getPaddingRight();
                    child4.layout(right80 - child4.getMeasuredWidth(), top7f, right80, top7f + child4.getMeasuredHeight());
                    child5.layout(right80 - child5.getMeasuredWidth(), top7e, right80, top7e + child5.getMeasuredHeight());
                    ViewStringUtils.layoutWithHeight(child6, top7, right80 - child6.getMeasuredWidth(), top7, right80);
                }
                break;
            }
            // Eight children on a three-by-three grid with the centre cell empty: left column top
            // to bottom, top and bottom of the centre column, then the right column from bottom to
            // top.
            case 8: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);
                child3 = getChildAt(3);
                child4 = getChildAt(4);
                child5 = getChildAt(5);
                child6 = getChildAt(6);
                child7 = getChildAt(7);

                final int left = getPaddingLeft();
                // Row spacing uses the three-equal-rows rule; rows start at the top padding, then
                // child 0's bottom + margin8, then child 2's bottom + margin8.
                final int margin8 = (getViewHeight() - child.getMeasuredHeight() * 3) / 2;
                final int top8 = getPaddingTop();
                final int left81 = getViewWidth();
                final int span8 = ViewStringUtils.computeHorizontalGap(child3, left81, 2);
                final int top81 = getPaddingLeft() + span8;
                child.layout(top81, top8, top81 + child7.getMeasuredWidth(), top8 + child7.getMeasuredHeight());
                child1.layout(left, top8, left + child.getMeasuredWidth(), top8 + child.getMeasuredHeight());
                // Each row's top depends on the previous row's bottom, so child 0 and then child 2
                // must be laid out before the next row is computed.
                int top82 = child.getBottom() + margin8;
                child2.layout(left, top82, left + child1.getMeasuredWidth(), top82 + child1.getMeasuredHeight());
                int top83 = child2.getBottom() + margin8;
                child3.layout(left, top83, left + child2.getMeasuredWidth(), top83 + child2.getMeasuredHeight());
                child4.layout(top81, top83, top81 + child3.getMeasuredWidth(), top83 + child3.getMeasuredHeight());
                int right84 = getWidth() - getPaddingRight();
                child5.layout(right84 - child4.getMeasuredWidth(), top83, right84, top83 + child4.getMeasuredHeight());
                child6.layout(right84 - child5.getMeasuredWidth(), top82, right84, top82 + child5.getMeasuredHeight());
                child7.layout(right84 - child6.getMeasuredWidth(), top8, right84, top8 + child6.getMeasuredHeight());
                break;
            }

            // Nine children: the eight-child grid plus child 8 in the centre cell, on the middle
            // row at the centre column's left edge.
            case 9: {
                child = getChildAt(0);
                child1 = getChildAt(1);
                child2 = getChildAt(2);
                child3 = getChildAt(3);
                child4 = getChildAt(4);
                child5 = getChildAt(5);
                child6 = getChildAt(6);
                child7 = getChildAt(7);
                child8 = getChildAt(8);

                final int left91 = getPaddingLeft();
                final int margin91 = (getViewHeight() - child.getMeasuredHeight() * 3) / 2;
                final int top91 = getPaddingTop();
                final int left92c = getViewWidth();
                final int left92 = ViewStringUtils.computeHorizontalGap(child3, left92c, 2);
                final int top92c = getPaddingLeft() + left92;
                child.layout(top92c, top91, top92c + child7.getMeasuredWidth(), top91 + child7.getMeasuredHeight());
                child1.layout(left91, top91, left91 + child.getMeasuredWidth(), top91 + child.getMeasuredHeight());
                int top92 = child.getBottom() + margin91;
                child2.layout(left91, top92, left91 + child1.getMeasuredWidth(), top92 + child1.getMeasuredHeight());
                int top92a = child2.getBottom() + margin91;
                child3.layout(left91, top92a, left91 + child2.getMeasuredWidth(), top92a + child2.getMeasuredHeight());
                child4.layout(top92c, top92a, top92c + child3.getMeasuredWidth(), top92a + child3.getMeasuredHeight());
                int right84 = getWidth() - getPaddingRight();
                child5.layout(right84 - child4.getMeasuredWidth(), top92a, right84, top92a + child4.getMeasuredHeight());
                child6.layout(right84 - child5.getMeasuredWidth(), top92, right84, top92 + child5.getMeasuredHeight());
                child7.layout(right84 - child6.getMeasuredWidth(), top91, right84, top91 + child6.getMeasuredHeight());

                ViewStringUtils.layoutWithHeight(child8, top92, top92c, top92, top92c + child8.getMeasuredWidth());
                break;
            }

        }
    }

    /**
     * Content height inside vertical padding. For example, 300 px tall with 20 and 10 px padding
     * gives 270; it can be negative if the padding exceeds the height.
     */
    private int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Content width inside horizontal padding, the span passed to computeHorizontalGap for the
     * centre-column cases.
     */
    private int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The base call sets this view's own size from the specs. measureChildren then measures every
     * non-GONE child against the same specs, minus padding, so the measured sizes read in onLayout
     * are current.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Unregisters from the previous adapter before registering with the new one, so one layout
     * never gets events from two adapters. Passing null detaches and leaves the layout empty.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregister(adapterDataObserver);
        }
        if (adapter != null) {
            adapter.observable.register(adapterDataObserver);
        }
        // Old children always come from the old adapter, so they are dropped before the new
        // adapter's items are added.
        removeAllViews();
        this.adapter = adapter;
        if (this.adapter != null) {
            addAllItems();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Requests a layout only on an actual change; the layout depends on this flag only when there
     * are exactly seven children.
     */
    public void setSeventhCenter(boolean seventhCenter) {
        if (this.seventhCenter != seventhCenter) {
            this.seventhCenter = seventhCenter;
            requestLayout();
        }
    }

    /**
     * Static wrapper used by the observer; it appends at position without removing anything.
     */
    public static void insertView(MenuLayout menuLayout, int position) {
        menuLayout.addItem(position);
    }

    /**
     * Static wrapper that appends every adapter item; the caller must clear the children first to
     * avoid duplicates.
     */
    public static void reloadViews(MenuLayout menuLayout) {
        menuLayout.addAllItems();
    }


    /**
     * Margin-capable params carrying drawingOrder, the value getChildDrawingOrder returns for each
     * child.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int arg0, int arg1) {
            super(arg0, arg1);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Position at which the framework draws this child when custom drawing order is enabled;
         * defaults to 0.
         */
        public int drawingOrder;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }


    public class AdapterDataObserverImpl extends AdapterDataObserver {
        /**
         * Full rebuild: remove every child, then recreate one per adapter item.
         */
        @Override
        public void onChanged() {
            removeAllViews();
            reloadViews(MenuLayout.this);
        }

        /**
         * Assumes one item was appended to the adapter and adds a view for its last position. For
         * example, a count that grows from 4 to 5 creates and adds the view for position 4.
         */
        @Override
        public void onInvalidated() {
            addItem(adapter.getItemCount() - 1);
        }

        /**
         * Replaces the child at index with a freshly created view for that adapter position,
         * keeping the child count the same.
         */
        @Override
        public void onItemRangeInserted(int index) {
            removeViewAt(index);
            insertView(MenuLayout.this, index);
        }

        /**
         * Drops the child at index so the following children shift down by one, matching an
         * adapter whose item there was removed.
         */
        @Override
        public void onItemRangeRemoved(int index) {
            removeViewAt(index);
        }
    }

    /**
     * Implementations create a view per position and report the item count; each adapter owns one
     * observable that layouts attach to through setAdapter.
     */
    public static abstract class Adapter {
        public AdapterDataObservable observable = new AdapterDataObservable();

        public abstract View createView(ViewGroup parent, int pos);

        public abstract int getItemCount();
    }

    /**
     * Callbacks are empty by default, so subclasses override only the events they handle.
     */
    public static abstract class AdapterDataObserver {

        public void onChanged() {
        }

        public void onInvalidated() {
        }

        public void onItemRangeInserted(int index) {
        }

        public void onItemRangeRemoved(int index) {
        }
    }

    /**
     * Each notify method walks the observer list from last to first, so an observer that
     * unregisters itself during its callback does not cause another observer to be skipped.
     */
    public static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        public void notifyItemChanged(int key) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(key);
            }
        }

        public void notifyInvalidated() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onInvalidated();
            }
        }

        public void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public void notifyItemRangeRemoved(int key) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(key);
            }
        }

        /**
         * The base Observable throws on a null or already registered observer; the exception is
         * caught, so a duplicate registration leaves one entry and is otherwise a no-op.
         */
        public void register(AdapterDataObserver observer) {
            try {
                registerObserver(observer);
            } catch (Exception e) {
            }
        }

        /**
         * The base Observable throws for null or for an observer that was never registered; the
         * exception is caught, so unregistering twice is harmless.
         */
        public void unregister(AdapterDataObserver observer) {
            try {
                unregisterObserver(observer);
            } catch (Exception e) {
            }
        }

        /**
         * The override also swallows the base class's exceptions, so direct callers get the same
         * silent behaviour as register.
         */
        @Override
        public void registerObserver(AdapterDataObserver observer) {
            try {
                super.registerObserver(observer);
            } catch (Exception e) {
            }
        }

        @Override
        public void unregisterObserver(AdapterDataObserver observer) {
            try {
                super.unregisterObserver(observer);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Receives the child's index at click time, the clicked view and this layout.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, View v, MenuLayout parent);
    }

    /**
     * Called on long press with the same arguments as a click; the press is consumed whether or
     * not this listener is set.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(int pos, View v, MenuLayout parent);
    }

}
