/*
 * Wraps another PagerAdapter and adds one extra virtual page before and after the real ones so a
 * ViewPager can wrap around. Virtual positions are mapped to real ones by toRealPosition, except
 * when the delegate is a FragmentPagerAdapter. When loopEnabled is set, the pages at the first and
 * last real slots are held in cachedItems instead of being destroyed, and instantiateItem hands
 * them back once. All other PagerAdapter callbacks pass straight to the delegate, and
 * notifyDataSetChanged empties the cache.
 */
package h.d.e.i0.j.cache;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

/**
 * 实现如下功能特征:
 * 1、用于ViewPager加载数据
 * 2、实现无限循环列表
 * <p>
 * 注意：传进来的pagerAdapter不能为空(为了实现循环)
 */

public class LoopPagerAdapter extends PagerAdapter {

    /**
     * When false, edge pages are neither kept in destroyItem nor reused in instantiateItem.
     */
    public boolean loopEnabled;
    public PagerAdapter delegate;
    /**
     * Keyed by virtual position.
     */
    public SparseArray<CachedItem> cachedItems = new SparseArray<>();

    public LoopPagerAdapter(PagerAdapter pagerAdapter) {
        delegate = pagerAdapter;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final int left = 1;
        // With 3 real pages, left is 1 and right is 3; these virtual positions map to real 0 and
        // 2.
        final int right = getRealCount() + left - 1;
        // A FragmentPagerAdapter delegate gets the virtual position unchanged.
        int realPosition = delegate instanceof FragmentPagerAdapter ? position : toRealPosition(position);
        // items at the first and last virtual positions are kept instead of being destroyed
        if (this.loopEnabled && (position == left || position == right)) {
            cachedItems.put(position, new CachedItem(container, realPosition,
                    object));
        } else {
            delegate.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public int getCount() {
        // Two virtual pages are added. For example, 3 real pages give a count of 5, and virtual
        // positions 0 to 4 map to real 2, 0, 1, 2, 0.
        return delegate.getCount() + 2;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = delegate instanceof FragmentPagerAdapter ? position : toRealPosition(position);
        if (loopEnabled) {
            // A kept page is returned once and removed from the cache, so the delegate is not
            // asked to build it again.
            CachedItem item = cachedItems.get(position);
            if (item != null) {
                cachedItems.remove(position);
                return item.item;
            }
        }
        return delegate.instantiateItem(container, realPosition);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before super.notifyDataSetChanged runs, so no earlier item is reused after this call.
        cachedItems = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        delegate.restoreState(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }


    public int getRealCount() {
        return delegate.getCount();
    }

    /**
     * 将虚拟索引转换成实际的索引
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // Returning 0 for an empty delegate avoids a modulo by zero.
        if (realCount == 0) {
            return 0;
        }
        // The shift by 1 and the wrap of negative values make position 0 map to the last real
        // page. For example, with 3 pages, (0-1)%3 is -1, which becomes 2; position 4 gives 3%3,
        // which is 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    /**
     * Holds the container and the page object for a page kept in destroyItem.
     */
    public static class CachedItem {
        public ViewGroup container;
        public Object item;

        public CachedItem(ViewGroup container, int position, Object item) {
            this.container = container;
            this.item = item;
        }
    }

}
