/*
 * Draws one dot per adapter page of the attached pager and fills the dot of the selected page.
 * setViewPager registers this view as the pager's page-change listener and reads the current item.
 * onPageSelected then updates currentPage and redraws, and every pager callback is also passed on
 * to the optional listener. getCount feeds both onMeasure and onDraw, so the size and the dots
 * follow the adapter's page count.
 */
package app.ui.pager.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.briviren.lib.common.viewpager.ViewPager;

/**
 * Row of dots under a pager, one per page, with the current page's dot filled. Page changes are
 * passed on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPagerIndicator {
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener listener;
    /**
     * Index of the filled dot, taken from the pager on attach and on each selection.
     */
    public int currentPage;
    /**
     * Dot radius in pixels: 3dp converted with the display density, so 6px at density 2. Spacing
     * and measured size are both derived from it.
     */
    public float radius;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Unselected dots use translucent white, so the opaque white selected dot stands out.
     */
    public Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        fillPaint.setColor(0xFFFFFFFF);
        pagePaint.setColor(0x66FFFFFF);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager first, so that pager no longer drives this view.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Page count and selection may differ on the new pager, so the view is remeasured and
        // redrawn.
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public final int getCount() {
        // Zero when there is no pager or no adapter, so drawing before attach draws nothing.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots are 2r wide with 2r gaps. Example with r = 6 and 3 pages: 36 + 24 + 1 = 61 plus
        // padding, and height 12 + 1 = 13 plus padding. The +1 absorbs truncation to int.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page shows no dots.
        if (count <= 1) {
            return;
        }
        float step = radius * 4;
        // Centres the row at a step of 4r. Example with width 61, r = 6 and 3 pages: startX = 30.5
        // − 24 = 6.5, so the centres are at 6.5, 30.5 and 54.5.
        float startX = getWidth() / 2f - step * (count - 1) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }
}
