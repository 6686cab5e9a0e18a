/*
 * Item decoration that draws the theme's listDivider drawable after rows. getItemOffsets reserves
 * a strip the size of that drawable on each child's bottom edge (vertical) or right edge
 * (horizontal), and onDraw paints the drawable into that strip. The bounds rect is reused as
 * scratch space for each child's decorated bounds. Orientation is fixed at construction to 0 or 1.
 */
package app.recycler.touch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	public final Rect bounds = new Rect();

	/**
	 * Read once in the constructor; index 0 is listDivider.
	 */
	public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

	public Drawable divider;

	// 0 = horizontal, 1 = vertical
	public int orientation;

    /**
     * Pixels trimmed from the left and right of vertical-list dividers, and only when the parent
     * clips to padding; horizontal lists ignore both insets.
     */
    public int insetStart;

    public int insetEnd;

	public DividerItemDecoration(Context context, int orientation) {
		// Reads the theme's listDivider; a null result is allowed and makes getItemOffsets reserve no space and
		// onDraw draw nothing.
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		divider = a.getDrawable(0);
		if (divider == null) {
			Log.w("DividerItem",
					"@android:attr/listDivider was not set in the theme used for this "
							+ "DividerItemDecoration. Please set that attribute all call setDrawable()");
		}
		a.recycle();
		// Any value other than 0 or 1 is rejected, after the drawable has been read.
		if (orientation != 0 && orientation != 1) {
			throw new IllegalArgumentException(
					"Invalid orientation. It should be either HORIZONTAL or VERTICAL");
		}
		this.orientation = orientation;
	}


	@Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (divider == null) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		if (orientation == 1) {
			// The strip is added below every child, the last one included.
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Without a layout manager there are no laid-out children to decorate.
		if (parent.getLayoutManager() == null || divider == null) {
			return;
		}
		if (orientation == 1) {
			// The save/restore pair keeps the clip from affecting anything drawn on the canvas
			// afterwards.
			c.save();
			final int left;
			final int right;
			// insetStart and insetEnd apply only when the parent clips to padding; otherwise the
			// divider spans the full width.
			if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft() + insetStart;
                right = parent.getWidth() - parent.getPaddingRight() - insetEnd;
                c.clipRect(left, parent.getPaddingTop(), right,
						parent.getHeight() - parent.getPaddingBottom());
			} else {
				left = 0;
				right = parent.getWidth();
			}

			// childCount counts attached children only, so the skipped last index is the last
			// visible row, not necessarily the adapter's last item.
			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {

				// no divider after the last child
				if(i == childCount-1){
					continue;
				}
				final View child = parent.getChildAt(i);

				parent.getDecoratedBoundsWithMargins(child, bounds);

				// Adding the translation keeps the divider on an animating row; for example,
				// bounds.bottom 300 and translationY 4.6 give bottom 305 and, with a 2 px
				// drawable, top 303.
				final int bottom = bounds.bottom + Math.round(child.getTranslationY());
				final int top = bottom - divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
			c.restore();
		} else {
			c.save();
			final int top;
			final int bottom;
			if (parent.getClipToPadding()) {
				top = parent.getPaddingTop();
				bottom = parent.getHeight() - parent.getPaddingBottom();
				c.clipRect(parent.getPaddingLeft(), top,
						parent.getWidth() - parent.getPaddingRight(), bottom);
			} else {
				top = 0;
				bottom = parent.getHeight();
			}

			final int childCount = parent.getChildCount();
			for (int i = 0; i < childCount; i++) {

				// no divider after the last child
				if(i == childCount-1){
					continue;
				}

				final View child = parent.getChildAt(i);
				parent.getDecoratedBoundsWithMargins(child, bounds);
				// Same placement along x: the drawable fills the right end of the decorated
				// bounds, shifted by the row's translation.
				final int right = bounds.right + Math.round(child.getTranslationX());
				final int left = right - divider.getIntrinsicWidth();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
			c.restore();
		}
    }
}
